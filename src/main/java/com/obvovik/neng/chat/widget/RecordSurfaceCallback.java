/*
 * Ties the camera preview to the SurfaceHolder lifecycle: when previewEnabled is set, the preview
 * starts once the surface exists and stops before it goes away.
 */
package com.obvovik.neng.chat.widget;

import android.view.SurfaceHolder;

import java.io.IOException;

class RecordSurfaceCallback implements SurfaceHolder.Callback {

    final RecordVideo video;

    RecordSurfaceCallback(RecordVideo video) {
        this.video = video;
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (video.previewEnabled) {
            try {
                video.startPreview();
            } catch (IOException e) {
                // An IOException from starting the preview is only printed, leaving no preview.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        if (video.previewEnabled) {
            video.stopPreview();
        }
    }
}
