/*
 * Supplies the two settings pages. Position 0 creates settings_settings and position 1 creates
 * settings_changelog, a new fragment on each call. The page count is TITLES.length, which is 2
 * whether or not titles were set, and set_titles and get_titles store and return tab labels by
 * position.
 */
package org.valvovo.ultimatefishingknots;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

class Settings_Adapter extends FragmentStateAdapter {
	
	String[] TITLES = new String[2];
	
	
	public Settings_Adapter(FragmentManager fm, Lifecycle lifecycle) {
		super(fm, lifecycle);
	}
	
	public CharSequence getPageTitle(int position) {
		return TITLES[position];
	}
	
	public void set_titles (int position, String title) {
		TITLES[position] = title;
	}
	public String get_titles (int position) {
		return TITLES[position];
	}
	
	@Override
	public Fragment createFragment(int position) {
		Fragment fragment = null;
		
		if (position == 0) {
			fragment = new settings_settings();
		}
		
		if (position == 1) {
			fragment = new settings_changelog();
		}
		
		return fragment;
	}
	
	@Override
	public int getItemCount() {
		return TITLES.length;
	}
}
