/*
 * Builds the three pages for Vegfulek. Positions 0, 1 and 2 each get a knot_fragment with knot_id
 * 1, 2 or 3 in its arguments. It also holds the tab captions set by the activity through
 * set_titles and read by the tab mediator through get_titles. getItemCount is the caption array's
 * length, so that length and the createFragment branches must stay in step.
 */
package org.valvovo.ultimatefishingknots;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

class Vegfulek_Adapter extends FragmentStateAdapter {

    //Have an array of titles
    String[] TITLES = new String[3];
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

    public Vegfulek_Adapter(FragmentManager fm, Lifecycle lifecycle){
        super(fm, lifecycle);
    }

    @Override
    public Fragment createFragment(int position) {

        // Putting the id in the arguments lets a fragment restored from saved state still read it.
        Bundle bundle = new Bundle();

        Fragment fragment = null;
        if (position == 0) {

            fragment = new knot_fragment();
            bundle.putInt("knot_id", 1);
            fragment.setArguments(bundle);

        }

        if (position == 1) {

            fragment = new knot_fragment();
            bundle.putInt("knot_id", 2);
            fragment.setArguments(bundle);

        }

        if (position == 2) {

            fragment = new knot_fragment();
            bundle.putInt("knot_id", 3);
            fragment.setArguments(bundle);

        }

        // ViewPager2 asks only for positions below getItemCount, 0 to 2, so one branch sets the
        // fragment each time.
        return fragment;

    }


    @Override
    public int getItemCount() {
        return TITLES.length;
    }

}
