package com.obvovik.neng.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ar;
import android.view.ViewGroup;

import com.obvovik.neng.common.LazyFragment;

import java.util.ArrayList;

/**
 * Keeps a reference to the list passed in, not a copy. That list's order and size decide the pages
 * and their indexes.
 */
class HomePagerAdapter extends ar {
    final HomeActivity activity;
    ArrayList<LazyFragment> fragments;

    public HomePagerAdapter(HomeActivity homeActivity, FragmentManager manager, ArrayList list) {
        super(manager);
        this.activity = homeActivity;
        this.fragments = list;
    }

    @Override
    public Fragment a(int index) {
        return this.fragments.get(index);
    }

    @Override
    public Object a(ViewGroup container, int index) {
        return super.a(container, index);
    }

    @Override
    public int b() {
        return this.fragments.size();
    }
}
