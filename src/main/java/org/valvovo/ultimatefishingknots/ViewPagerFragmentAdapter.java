/*
 * Maps six pager positions to six different fragment classes, from main_f0_favorites at 0 to
 * main_f5_boating at 5. It also stores the six tab captions for a tab mediator to read through
 * get_titles. The page count equals the caption array's length, so adding a page means growing the
 * array and adding a createFragment branch.
 */
package org.valvovo.ultimatefishingknots;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

class ViewPagerFragmentAdapter extends FragmentStateAdapter {
    //Have an array of titles
    String[] TITLES = new String[6];
    //Get each title by position
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    // Ezzel tölthetjük be a stringekből származó adatokat a TITLES tömbbe
    public void set_titles(int nap, String s) {
        TITLES[nap] = s;
    }

    // Ezzel kérdezhetjük le a TITLES tömbből a dolgokat
    public String get_titles(int nap) {
        return TITLES[nap];
    }

    public ViewPagerFragmentAdapter(FragmentManager fm, Lifecycle lifecycle){
        super(fm, lifecycle);
    }

    @Override
    public Fragment createFragment(int position) {

        // Each call creates a fresh instance without arguments; ViewPager2 requests positions 0 to
        // 5 only, matching the six branches.
        Fragment fragment = null;
        if (position == 0) {
            fragment = new main_f0_favorites();
        }
        if (position == 1) {
            fragment = new main_f1_line();
        }
        if (position == 2) {
            fragment = new main_f2_hook();
        }
        if (position == 3) {
            fragment = new main_f3_misc();
        }

        if (position == 4) {
            fragment = new main_f4_sea_knots();
        }

        if (position == 5) {
            fragment = new main_f5_boating();
        }

        return fragment;

    }


    @Override
    public int getItemCount() {
        return TITLES.length;
    }
}
