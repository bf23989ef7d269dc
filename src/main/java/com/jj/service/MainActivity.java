package com.jj.service;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Main screen after sign-in: one tab each for the vehicles, the notes and sharing.
 */
public class MainActivity extends AppCompatActivity {

    private PagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Initializing Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final int[] titles = {R.string.my_vehicles, R.string.notes, R.string.share};
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new MyVehiclesFragment();
                } else if (position == 1) {
                    return new NotesFragment();
                }
                return new ShareFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }

            // Pages are rebuilt on notifyDataSetChanged, so each loads what the database holds now
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        };

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    /**
     * Back from adding a vehicle or a note: the share tab's vehicles and notes are loaded only when
     * its view is made, so every page is made again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        pagerAdapter.notifyDataSetChanged();
    }
}
