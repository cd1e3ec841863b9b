/*
 * Inflates the support_us layout and reports a "Support Us" screen view each time the page
 * resumes.
 */
package com.norneza.incradioapp.revamp.menus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norneza.incradioapp.NorneZa;
import com.norneza.incradioapp.R;

/**
 * The fourth page: a short message asking listeners to support the station.
 */
public class Support_Us extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.support_us, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so coming back to the page counts as another view. It relies
        // on the application's onCreate having already set the instance.
        NorneZa.getmInstance().trackScreenView("Support Us");
    }
}
