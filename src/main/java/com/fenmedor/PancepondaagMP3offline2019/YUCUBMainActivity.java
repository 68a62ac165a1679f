/*
 * Fills a ViewPager with one page per name in the string array tabs, and uses the same names as
 * page titles. Page 0 is the online list and every other page is the offline list.
 */
package com.fenmedor.PancepondaagMP3offline2019;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.fenmedor.PancepondaagMP3offline2019.fragment.FragmentMusic;
import com.fenmedor.PancepondaagMP3offline2019.fragment.FragmentMusicOffline;

/**
 * The main screen: the online and the offline list, one page each, switched by tabs.
 */
public class YUCUBMainActivity extends FragmentActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yucub_main);
        final String[] tabs = getResources().getStringArray(R.array.tabs);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            public Fragment getItem(int position) {
                // Only position 0 gives FragmentMusic. With a tabs array of three names, pages 1
                // and 2 would both be offline lists.
                return position == 0 ? new FragmentMusic() : new FragmentMusicOffline();
            }

            public int getCount() {
                // The page count follows the resource, so adding a name to tabs adds a page
                // without any change here.
                return tabs.length;
            }

            public CharSequence getPageTitle(int position) {
                return tabs[position];
            }
        });
    }
}
