/*
 * Serves the home tabs from the list of fragments built by HomeActivity, so page index i is
 * fragment i of that list and the page count is the list's size.
 */
package com.obvovik.neng.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.obvovik.neng.common.LazyFragment;

import java.util.ArrayList;

class HomePagerAdapter extends FragmentPagerAdapter {
    final HomeActivity activity;
    ArrayList<LazyFragment> fragments;

    public HomePagerAdapter(HomeActivity homeActivity, FragmentManager manager, ArrayList list) {
        super(manager);
        this.activity = homeActivity;
        this.fragments = list;
    }

    /**
     * FragmentPagerAdapter calls this only when its manager holds no fragment for the index, so
     * after recreation it uses the restored fragments instead of the ones in the list.
     */
    @Override
    public Fragment getItem(int index) {
        return this.fragments.get(index);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int index) {
        return super.instantiateItem(container, index);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
