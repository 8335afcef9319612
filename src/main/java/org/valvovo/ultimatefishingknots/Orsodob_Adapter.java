/*
 * Supplies a ViewPager2 with three pages, each a new knot_fragment whose argument bundle carries
 * knot_id 33, 34 or 35 for positions 0, 1 and 2. Page titles live in a three-slot array that
 * set_titles fills and getPageTitle or get_titles read back.
 */
package org.valvovo.ultimatefishingknots;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

class Orsodob_Adapter extends FragmentStateAdapter
{

    /**
     * The fixed length of 3 is also the page count. Slots stay null until set_titles fills them,
     * and an index of 3 or more throws ArrayIndexOutOfBoundsException.
     */
    String TITLES[] = new String[3];

public Orsodob_Adapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        }

public CharSequence getPageTitle(int position)
        {
        return TITLES[position];
        }

        public void set_titles(int position, String s)
        {
                TITLES[position] = s;
        }

public String get_titles(int position)
{
        return TITLES[position];
}

@Override
public Fragment createFragment(int position) {

        // A position outside 0 to 2 matches no branch and returns null, but getItemCount keeps
        // ViewPager2 within 0 to 2.
        Fragment fragment = null;
        Bundle args = new Bundle();


        if (position == 0) {
                fragment = new knot_fragment();
                args.putInt("knot_id", 33);
                fragment.setArguments(args);
        }
        if (position == 1) {
                fragment = new knot_fragment();
                args.putInt("knot_id", 34);
                fragment.setArguments(args);
        }
        if (position == 2) {
                fragment = new knot_fragment();
                args.putInt("knot_id", 35);
                fragment.setArguments(args);
        }
        return fragment;
        }

@Override
public int getItemCount() {
        return TITLES.length;
        }
        }
