/*
 * Provides the pages for Oldalfulek's pager. Each position creates a new knot_fragment whose
 * argument bundle holds a "knot_id" value, and the TITLES length fixes the count at three. The
 * activity fills titles with set_titles, and the tab mediator reads them back with get_titles.
 */
package org.valvovo.ultimatefishingknots;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

class Oldalfulek_Adapter extends FragmentStateAdapter {
    /**
     * Its length is the page count, so positions passed to createFragment stay within 0 to 2.
     * Slots are null until set_titles fills them.
     */
    String[] TITLES=new String[3];

    public Oldalfulek_Adapter(FragmentManager fm, Lifecycle lifecycle) {
        super(fm, lifecycle);
    }

    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    public void set_titles(int position, String title) {
        TITLES[position]=title;
    }

    public String get_titles(int position) {
        return TITLES[position];
    }

    @Override
    public Fragment createFragment(int position) {
        Fragment fragment = null;

        Bundle bundle = new Bundle();
        if (position == 0) {
            fragment = new knot_fragment();
            bundle.putInt("knot_id", 7);
            fragment.setArguments(bundle);
        }
        if (position == 1) {
            fragment = new knot_fragment();
            bundle.putInt("knot_id", 8);
            fragment.setArguments(bundle);
        }
        if (position == 2) {
            fragment = new knot_fragment();
            bundle.putInt("knot_id", 9);
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    @Override
    public int getItemCount() {
        return TITLES.length;
    }

    }
