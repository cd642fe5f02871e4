package com.obvovik.neng.mine.information;

/**
 * Calls loadInfo for the activity's userId on this thread instead of the caller's.
 */
class InfoLoadThread extends Thread
{
    final EditPersonInfoActivity activity;
    InfoLoadThread (EditPersonInfoActivity activity){
        this.activity=activity;
    }
    @Override
    public void run() {
        super.run();

        activity.loadInfo(activity.userId);
    }
}
