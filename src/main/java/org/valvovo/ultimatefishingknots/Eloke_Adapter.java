/*
 * Supplies the three pages of the Eloke pager and holds their tab titles. Each position builds a
 * knot_fragment carrying a "knot_id" argument that selects the knot shown.
 */
package org.valvovo.ultimatefishingknots;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

class Eloke_Adapter extends FragmentStateAdapter {

    //this is for the titles
    String[] TITLES = new String[3];

    public Eloke_Adapter(FragmentManager fm, Lifecycle lifecycle) {
        super(fm, lifecycle);

    }


    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }


    public void set_titles(int pos, String title){
        // pos must be 0 to 2; any other value throws ArrayIndexOutOfBoundsException.
        TITLES[pos]=title;
    }

    public String get_titles(int pos){
        return TITLES[pos];
    }


    @Override
    public Fragment createFragment(int i) {

        Bundle args = new Bundle();
        Fragment mfragment1 = null;

        // Positions 0, 1 and 2 give knot ids 10, 11 and 12; any other position returns null.
        if (i == 0) {
            mfragment1 = new knot_fragment();
            args.putInt("knot_id", 10);
            mfragment1.setArguments(args);
        }


        if (i == 1) {
            mfragment1 = new knot_fragment();
            args.putInt("knot_id", 11);
            mfragment1.setArguments(args);
        }


        if (i == 2) {
            mfragment1 = new knot_fragment();
            args.putInt("knot_id", 12);
            mfragment1.setArguments(args);
            return mfragment1;
        }
        return  mfragment1;
    }



@Override
public int getItemCount(){
        // The page count comes from the title array length, three, even before titles are set.
        return TITLES.length;
}
}
