/*
 * Checks that bottom navigation swaps the fragment held in R.id.frame between HomeFragment and
 * BanderasFragment_Television, and that MainActivity's static CURRENT_TAG and the fragment's own
 * tag follow each switch. Each step selects an item and idles the main looper before it reads the
 * fragment manager.
 */
package com.obtenia.neex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obtenia.neex.ui.home.HomeFragment;
import com.obtenia.neex.ui.television.banderas.BanderasFragment_Television;

import org.junit.Test;

public class MainActivityTest extends WithContentServer {

    @Test
    public void navigationSwitchesBetweenHomeAndFlags() {
        MainActivity activity = startMain();
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        assertTrue(shown(activity) instanceof HomeFragment);
        assertEquals(MainActivity.TAG_HOME, MainActivity.CURRENT_TAG);

        navigation.setSelectedItemId(R.id.navigation_television);
        // Runs the main looper's pending work so the change the selection triggers is applied
        // before the checks read it.
        idle();
        assertTrue(shown(activity) instanceof BanderasFragment_Television);
        assertEquals(MainActivity.TAG_TELEVISION, MainActivity.CURRENT_TAG);
        assertEquals(MainActivity.TAG_TELEVISION, shown(activity).getTag());

        navigation.setSelectedItemId(R.id.navigation_home);
        idle();
        assertTrue(shown(activity) instanceof HomeFragment);
        assertEquals(MainActivity.TAG_HOME, MainActivity.CURRENT_TAG);
    }

    /**
     * Returns whatever fragment currently sits in the frame container, or null if there is none.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }
}
