/*
 * Opens ImageDetailActivity when the single image of an image-only row is tapped. It gathers every
 * image's full URL from the topic at the captured position into the "data" list. It sets "source"
 * to "skill" and always starts the viewer at the first image.
 */
package com.obvovik.neng.mine;

import android.content.Intent;
import android.view.View;

import com.obvovik.neng.common.ImageDetailActivity;
import com.obvovik.neng.question.models.QuestionImg;

import java.util.ArrayList;
import java.util.Iterator;

class OpenFirstImageClickListener implements android.view.View.OnClickListener {

    final MiTopicAdapter adapter;
    final int position;

    OpenFirstImageClickListener(MiTopicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, ImageDetailActivity.class);
        ArrayList urls = new ArrayList();
        // The topic is looked up at tap time, and each image in getImageUrl order adds its getfUrl
        // value.
        Iterator iterator = adapter.topics.get(this.position).getImageUrl().iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            QuestionImg image = (QuestionImg) iterator.next();
            urls.add(image.getfUrl());
        } while (true);
        intent.putExtra("data", urls);
        // Index 0 is passed because the row displays getImageUrl().get(0).
        intent.putExtra("position", 0);
        intent.putExtra("source", "skill");
        adapter.activity.startActivity(intent);
    }
}
