/*
 * Swaps the app's two top-level fragments in one container from the bottom navigation. onCreate
 * wires the listener first. It then loads home only when there is no saved state, because after a
 * recreate the fragment manager restores whatever R.id.frame held, and loading home again would
 * replace it. Every switch, whether a tap or that first load, goes through loadFragment, so
 * CURRENT_TAG is set before each replace is committed.
 */
package com.obtenia.neex;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obtenia.neex.ui.home.HomeFragment;
import com.obtenia.neex.ui.television.banderas.BanderasFragment_Television;

/**
 * Launcher screen. Its bottom navigation switches R.id.frame between home and the television
 * flags; CURRENT_TAG is the tag of the fragment shown.
 */
public class MainActivity extends AppCompatActivity {

    public static final String TAG_HOME = "TAG_Home_Fragment";
    public static final String TAG_TELEVISION = "TAG_Banderas_Fragment";
    public static String CURRENT_TAG = TAG_HOME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Returning true lets the bar mark the tapped item as selected; an unknown id
                // returns false and the previous selection stays.
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        loadFragment(new HomeFragment(), TAG_HOME);
                        return true;
                    case R.id.navigation_television:
                        loadFragment(new BanderasFragment_Television(), TAG_TELEVISION);
                        return true;
                }
                return false;
            }
        });

        if (savedInstanceState == null) {
            loadFragment(new HomeFragment(), TAG_HOME);
        }
    }

    private void loadFragment(Fragment fragment, String tag) {
        CURRENT_TAG = tag;
        // replace drops whatever the container held and adds the new fragment under tag. Nothing
        // goes on the back stack, so switching tabs builds no back history, and a fresh fragment
        // is made even when the same tab is chosen again.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment, tag).commit();
    }
}
