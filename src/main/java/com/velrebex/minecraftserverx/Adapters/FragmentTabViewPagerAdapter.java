/*
 * Supplies a fixed list of fragments to a pager, one page per list entry, with page titles taken
 * from a separate array.
 */
package com.velrebex.minecraftserverx.Adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentTabViewPagerAdapter
        extends FragmentStatePagerAdapter {
    private Context context;

    private List<Fragment> listFragment;
    private String[] titles;

    public FragmentTabViewPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.context = context;
        this.listFragment = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return listFragment.get(position);
    }

    @Override
    public int getCount() {
        return listFragment.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles wrap by modulo, so the array may be shorter than the page list; with three
        // titles, page 4 gets titles[1].
        return titles[position % titles.length];
    }
}
