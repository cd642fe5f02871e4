/*
 * Maps the receipt tab's two radio buttons to its child pages: the solving button shows the
 * in-progress list and the finish button shows the completed one, each through switchFragment from
 * the current child.
 */
package com.obvovik.neng.home.adapter;

import android.widget.RadioGroup;

import com.obvovik.neng.R;

class ReceiptCheckListener implements RadioGroup.OnCheckedChangeListener {
    final ReceiptFragment fragment;

    ReceiptCheckListener(ReceiptFragment receiptFragment) {
        this.fragment = receiptFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.receipt_radio_solving:
                this.fragment.switchFragment(this.fragment.currentFragment, this.fragment.solvingFragment);
                break;
            case R.id.receipt_radio_finish:
                this.fragment.switchFragment(this.fragment.currentFragment, this.fragment.finishFragment);
        }

    }
}
