/*
 * Supplies six fragment pages to a ViewPager2, one fixed fragment class per position, with page
 * titles kept in a parallel array that callers fill through set_titles.
 */
package org.valvovo.ultimatefishingknots;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * Viewpager adapter for fishes
 */

class Fishes_Adapter extends FragmentStateAdapter {
	
	String[] TITLES;

	public Fishes_Adapter(FragmentManager fm, Lifecycle lc) {
		super(fm, lc);
		// The array length fixes the page count at six, because getItemCount returns it. Each
		// title stays null until set_titles stores one.
		TITLES = new String[6];
	}
	
	public CharSequence getPageTitle(int position) {
		return TITLES[position];
	}
	
	public void set_titles(int page, String title) {
		TITLES[page] = title;
	}
	
	public String get_titles(int page) {
		return TITLES[page];
	}

	@Override
	public Fragment createFragment(int position) {
	    Fragment fragment = null;
	    // The mapping runs from position 0 to 5. Any other position returns null.
	    if (position==0) fragment = new Fishes_edesvizi();
	    if (position==1) fragment = new Fishes_tengeri();
	    if (position==2) fragment = new Fishes_emlosok();
	    if (position==3) fragment = new Fishes_rak();
	    if (position==4) fragment = new Fishes_kagylo();
	    if (position==5) fragment = new Fishes_fejlabuak();
	    return fragment;
	}

	@Override
	public int getItemCount() {
		return TITLES.length;
	}
	
}
