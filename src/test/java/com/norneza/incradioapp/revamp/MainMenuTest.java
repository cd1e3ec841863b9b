/*
 * Checks the revamp main menu, MainActivity2. It is a ViewPager that opens on page 0 and holds
 * five fragment pages in a fixed order. The Support Us page shows its message and logs a screen
 * view.
 */
package com.norneza.incradioapp.revamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norneza.incradioapp.AppTest;
import com.norneza.incradioapp.R;
import com.norneza.incradioapp.revamp.menus.Favorites;
import com.norneza.incradioapp.revamp.menus.Live_Audio;
import com.norneza.incradioapp.revamp.menus.Live_Video;
import com.norneza.incradioapp.revamp.menus.Podcast;
import com.norneza.incradioapp.revamp.menus.Support_Us;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainMenuTest extends AppTest {

    @Test
    public void fivePagesFromLiveVideoToFavorites() {
        MainActivity2 menu = Robolectric.setupActivity(MainActivity2.class);
        ViewPager pager = menu.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(5, pager.getAdapter().getCount());
        // Page order: 0 live video, 1 podcast, 2 live audio, 3 support us, 4 favorites; the other
        // tests pick pages by these indexes.
        Class<?>[] pages = {Live_Video.class, Podcast.class, Live_Audio.class, Support_Us.class, Favorites.class};
        for (int i = 0; i < pages.length; i++) {
            // The AppTest page helper gets each index with the fragment class expected there.
            page(menu, i, pages[i].asSubclass(Fragment.class));
        }
    }

    @Test
    public void supportUsPageShowsItsMessage() {
        MainActivity2 menu = Robolectric.setupActivity(MainActivity2.class);
        Support_Us page = page(menu, 3, Support_Us.class);
        assertEquals(app.getString(R.string.support_message),
                ((TextView) page.getView().findViewById(R.id.support_message)).getText().toString());
        // Showing the page logs its screen view.
        assertTrue(tracked().contains("screen view: Support Us"));
    }
}
