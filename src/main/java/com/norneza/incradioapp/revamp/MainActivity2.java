/*
 * Inflates activity_main2 and hands its ViewPager a MenuAdapter built on the support fragment
 * manager, which supplies the swiped pages.
 */
package com.norneza.incradioapp.revamp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.norneza.incradioapp.R;
import com.norneza.incradioapp.revamp.adapters.MenuAdapter;

/**
 * The main menu: the five pages of MenuAdapter, paged by swiping.
 */
public class MainActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // This lookup must come after setContentView, because the pager exists only once the
        // layout is inflated.
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new MenuAdapter(getSupportFragmentManager()));
    }
}
