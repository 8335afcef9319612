/*
 * Supplies the pager with three knot pages and their tab labels. Labels are stored by index
 * through set_titles and read back through get_titles or getPageTitle. Because the page count is
 * the array length, positions 0 to 2 each create a knot_fragment whose arguments carry a fixed
 * knot_id.
 */
package org.valvovo.ultimatefishingknots;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

class Univerzalis_Adapter extends FragmentStateAdapter
{

    /**
     * Three slots, null until set_titles fills them. An index outside 0 to 2 throws
     * ArrayIndexOutOfBoundsException.
     */
    String [] TITLES = new String[3];

    public Univerzalis_Adapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle)
    {
        super(fragmentManager, lifecycle);
    }

    public CharSequence getPageTitle(int position)
    {
        return TITLES[position];
    }

    public void set_titles(int id, String title)
    {
        TITLES[id] = title;
    }

    public String get_titles(int id)
    {
        return TITLES[id];
    }

    @NonNull
    @Override
    public Fragment createFragment(int position)
    {
        // Position 1, for example, yields a knot_fragment with knot_id 44 in its arguments bundle.
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        //Each tab shows its own knot
        if(position==0)
        {

            fragment = new knot_fragment();
            bundle.putInt("knot_id", 43);
            fragment.setArguments(bundle);
        }
        if(position==1)
        {
            fragment = new knot_fragment();
            bundle.putInt("knot_id", 44);
            fragment.setArguments(bundle);
        }
        if(position==2)
        {

            fragment = new knot_fragment();
            bundle.putInt("knot_id", 45);
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    @Override
    public int getItemCount()
    {
        // Uses the array length, which is always 3 however many titles were set.
        return TITLES.length;
    }


}
