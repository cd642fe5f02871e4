/*
 * Base fragment that calls loadData every time setUserVisibleHint reports it visible, so repeated
 * visibility reloads the data. It keeps the latest hint in visible.
 */
package com.obvovik.neng.common;

import android.support.v4.app.Fragment;

public abstract class LazyFragment extends Fragment {

    protected boolean visible;

    protected abstract void loadData();

    /**
     * 可见
     */
    protected void onVisible() {
        loadData();
    }

    /**
     * Hook for subclasses; it does nothing by default.
     */
    protected void onInvisible() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            visible = true;
            onVisible();
        } else {
            visible = false;
            onInvisible();
        }
    }
}
