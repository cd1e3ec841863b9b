package com.norneza.incradioapp.util;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * One programme's image in MainActivity's flipper.
 */
public class CustomImageView extends AppCompatImageView {

    public CustomImageView(Context context) {
        super(context);
    }
}
