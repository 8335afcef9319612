/*
 * Supplies the three pages for Utkozo. For positions 0, 1 and 2 it creates a knot_fragment whose
 * arguments carry knot_id 4, 5 and 6. It also stores the tab captions that the activity fills
 * through set_titles and reads back through get_titles. The page count is the length of the titles
 * array, so the array size and the createFragment branches must change together.
 */
package org.valvovo.ultimatefishingknots;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

class Utkozo_Adapter extends FragmentStateAdapter {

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

    public Utkozo_Adapter(FragmentManager fm, Lifecycle lifecycle){
        super(fm, lifecycle);
    }

    @Override
    public Fragment createFragment(int position) {

        // The id travels in the fragment arguments, so the fragment gets it back if the framework
        // recreates it from saved state.
        Bundle bundle = new Bundle();

        Fragment fragment = null;
        if (position == 0) {

            fragment = new knot_fragment();
            bundle.putInt("knot_id", 4);
            fragment.setArguments(bundle);

        }

        if (position == 1) {
            fragment = new knot_fragment();
            bundle.putInt("knot_id", 5);
            fragment.setArguments(bundle);
        }

        if (position == 2) {

            fragment = new knot_fragment();
            bundle.putInt("knot_id", 6);
            fragment.setArguments(bundle);

        }

        // ViewPager2 requests only positions below getItemCount, 0 to 2, so each call matches one
        // branch.
        return fragment;

    }


    @Override
    public int getItemCount() {
        return TITLES.length;
    }

}
