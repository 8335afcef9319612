/*
 * Supplies six tab pages to a pager: the constructor loads six localized tab titles from string
 * resources, getCount reports the title count, and getItem creates a fresh fragment for each
 * position in the same order as the titles. Adding a tab means extending both the title array and
 * the position checks in getItem together.
 */
package org.valvovo.ultimatefishingknots;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

class Main_Adapter extends FragmentStatePagerAdapter {
    /**
     * Indexed by page position, so its length also sets how many pages exist.
     */
    String[] TITLES;

    public Main_Adapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);

        TITLES = new String[6];
        TITLES[0] = context.getResources().getString(R.string.main_tab_favorites);
        TITLES[1] = context.getResources().getString(R.string.main_tab_damil);
        TITLES[2] = context.getResources().getString(R.string.main_tab_horog);
        TITLES[3] = context.getResources().getString(R.string.main_tab_egyeb);
        TITLES[4] = context.getResources().getString(R.string.main_tab_tenger);
        TITLES[5] = context.getResources().getString(R.string.main_tab_csonak);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to 5 throws ArrayIndexOutOfBoundsException.
        return TITLES[position];
    }

    @Override
    public Fragment getItem(int position) {

        // Stays null for any position outside 0 to 5, which is then returned as is.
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
    public int getCount()
    {
        // Tied to the title array, so the page count and titles cannot drift apart.
        return TITLES.length;
    }
}
