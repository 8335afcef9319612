/*
 * Supplies the three pager pages. Each one is a new knot_fragment whose arguments carry an int
 * under "knot_id": 48, 49 and 50 for positions 0, 1 and 2. The page count comes from the length of
 * TITLES, and the activity's tab mediator reads back the labels stored with set_titles.
 */
package org.valvovo.ultimatefishingknots;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

class Sea_oldaleloke_Adapter extends FragmentStateAdapter {
	
	/**
	 * Its size of 3 fixes getItemCount. Entries stay null until set_titles fills them, and any
	 * index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
	 */
	String[] TITLES = new String[3];
	
	public Sea_oldaleloke_Adapter(FragmentManager fm, Lifecycle lifecycle) {
		super(fm, lifecycle);
	}
	
	public void set_titles (int position, String title) {
		TITLES[position] = title;
	}
	public String get_titles (int position) {
		return TITLES[position];
	}
	
	public CharSequence getPageTitle(int position) {
		return TITLES[position];
	}
	
	@Override
	public Fragment createFragment(int position) {
		Fragment fragment = null;
		// A new Bundle is made on each call, so no two fragments share arguments.
		Bundle args = new Bundle();
		
		if (position == 0) {
			fragment = new knot_fragment();
			int knot = 48;
			args.putInt("knot_id", knot);
			fragment.setArguments(args);
		}
		
		if (position == 1) {
			fragment = new knot_fragment();
			int knot = 49;
			args.putInt("knot_id", knot);
			fragment.setArguments(args);
		}
		
		if (position == 2) {
			fragment = new knot_fragment();
			int knot = 50;
			args.putInt("knot_id", knot);
			fragment.setArguments(args);
		}
		
		return fragment;
	}
	
	@Override
	public int getItemCount() {
		return TITLES.length;
	}
}
