/*
 * Receipt tab that hosts two child lists, in progress and finished, in one frame and swaps them
 * with hide and show rather than replace, so each child keeps its state. The first child is added
 * lazily once the tab is visible and its view exists; later radio changes go through
 * switchFragment.
 */
package com.obvovik.neng.home.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.obvovik.neng.R;
import com.obvovik.neng.common.LazyFragment;
import com.obvovik.neng.receipt.list.FinishReceiptFragment;
import com.obvovik.neng.receipt.list.SolvingReceiptFragment;

public class ReceiptFragment extends LazyFragment {

    /**
     * 进行中
     */
    Fragment solvingFragment;

    /**
     * 已完成
     */
    Fragment finishFragment;
    private RadioGroup radioGroup;
    private boolean viewCreated;
    private boolean loaded;

    /**
     * The child shown in the frame; set to solvingFragment on first view creation and changed only
     * by switchFragment.
     */
    Fragment currentFragment;

    /**
     * Does nothing when to is already current. Example: with solving current and finish checked,
     * finish is not yet added, so solving is hidden and finish is added; checking solving later
     * hides finish and shows solving.
     */
    final void switchFragment(Fragment from, Fragment to) {
        if (this.currentFragment != to) {
            this.currentFragment = to;
            FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.grab_frame, to);
            } else {
                transaction.hide(from).show(to);
            }

            transaction.commit();
        }
    }


    private void bindViews(View view) {
        radioGroup = (RadioGroup) view.findViewById(R.id.receipt_radiogroup);
    }

    private void setListeners() {
        radioGroup.setOnCheckedChangeListener(new ReceiptCheckListener(this));
    }


    @Override
    protected void loadData() {
        // visible comes from LazyFragment, and loaded makes the first add happen only once,
        // however often loadData is called.
        if (!visible || !viewCreated || loaded) return;
        getChildFragmentManager().beginTransaction().add(R.id.grab_frame, currentFragment).commit();
        loaded = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_grab, container, false);
        // The children are made once; when the view is built again, the child manager puts the
        // ones already added back into it.
        if (currentFragment == null) {
            finishFragment = new FinishReceiptFragment();
            solvingFragment = new SolvingReceiptFragment();
            currentFragment = solvingFragment;
        }
        // Set before loadData so that a tab already visible adds its first child now.
        viewCreated = true;
        bindViews(rootView);
        setListeners();
        loadData();

        return rootView;
    }
}
