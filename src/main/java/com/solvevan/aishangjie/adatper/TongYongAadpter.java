/*
 * Pages come from two parallel lists, fragments and titles, matched by index. getData swaps in
 * both lists and notifies the pager, and the page count follows the fragment list alone.
 */
package com.solvevan.aishangjie.adatper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的 ViewPager 适配器：一页一个 Fragment，标题给 TabLayout 用
 */
public class TongYongAadpter extends FragmentPagerAdapter {

    /**
     * Both lists start empty, so the pager can be attached before getData is called.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public TongYongAadpter(FragmentManager fm) {
        super(fm);
    }

    public void getData(List<Fragment> fragments, List<String> titles) {
        this.fragments = fragments;
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs an entry for every fragment index, or this lookup throws
        // IndexOutOfBoundsException.
        return titles.get(position);
    }
}
