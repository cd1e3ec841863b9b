/*
 * Supplies a ViewPager with five pages, built in order as live video, podcast, live audio, support
 * and favorites, each a new fragment instance. getItemPosition returns POSITION_NONE, so
 * notifyDataSetChanged makes the pager drop and rebuild every page.
 */
package com.norneza.incradioapp.revamp.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norneza.incradioapp.revamp.menus.Favorites;
import com.norneza.incradioapp.revamp.menus.Live_Audio;
import com.norneza.incradioapp.revamp.menus.Live_Video;
import com.norneza.incradioapp.revamp.menus.Podcast;
import com.norneza.incradioapp.revamp.menus.Support_Us;

public class MenuAdapter extends FragmentStatePagerAdapter {
    public MenuAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return new Live_Video();
            case 1:
                return new Podcast();
            case 2:
                return new Live_Audio();
            case 3:
                return new Support_Us();
            case 4:
                return new Favorites();
            default:
                // Positions outside 0..4 give null; getCount keeps the pager inside that range.
                return null;
        }
    }

    @Override
    public int getCount() {
        // Must equal the number of cases in getItem.
        return 5;
    }

    @Override
    public int getItemPosition(Object object) {
        // Treats every page as gone after notifyDataSetChanged, so fresh fragments are created
        // instead of reusing existing ones.
        return POSITION_NONE;

    }
}
