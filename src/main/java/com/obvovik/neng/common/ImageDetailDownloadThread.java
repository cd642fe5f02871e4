/*
 * Background thread that saves the image at the activity's current pager position. It reads that
 * index when the thread runs, not when it is built.
 */
package com.obvovik.neng.common;

class ImageDetailDownloadThread extends Thread {
    final ImageDetailSaveListener listener;

    ImageDetailDownloadThread(ImageDetailSaveListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        super.run();
        //保存图片
        listener.activity.saveImage(listener.activity.imageUrls.get(listener.activity.currentPosition));
    }
}
