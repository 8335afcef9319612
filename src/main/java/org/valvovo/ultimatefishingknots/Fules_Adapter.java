/*
 * Provides a three-page ViewPager2 with knot pages. createFragment makes a new knot_fragment for
 * each page and passes it a fixed integer under "knot_id": 20, 21 and 22 for positions 0 to 2. The
 * owning activity fills TITLES via set_titles, and its tab mediator reads them via get_titles.
 */
package org.valvovo.ultimatefishingknots;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

class Fules_Adapter extends FragmentStateAdapter {
    /**
     * Its length of 3 determines getItemCount and must match the positions handled in
     * createFragment.
     */
    String TITLES[] = new String[3];

    public Fules_Adapter(FragmentManager fm, Lifecycle lifecycle) {
        super(fm, lifecycle);
    }

    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    public void set_titles (int id, String title) {
        TITLES[id] = title;
    }

    public String get_titles (int id) {
        return TITLES[id];
    }


    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // ViewPager2 only asks for positions under getItemCount, which are 0 to 2, and each has a
        // branch here.
        knot_fragment knotfragment = null;
        Bundle bundle = new Bundle();

        if (position == 0) {
            knotfragment = new knot_fragment();
            bundle.putInt("knot_id", 20);
            knotfragment.setArguments(bundle);
        }
        if (position == 1) {
            knotfragment = new knot_fragment();
            bundle.putInt("knot_id", 21);
            knotfragment.setArguments(bundle);
        }
        if (position == 2) {
            knotfragment = new knot_fragment();
            bundle.putInt("knot_id", 22);
            knotfragment.setArguments(bundle);
        }
        return knotfragment;
    }

    @Override
    public int getItemCount() {
        return TITLES.length;
    }
}
