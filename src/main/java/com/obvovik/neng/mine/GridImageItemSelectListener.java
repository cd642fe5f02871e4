/*
 * Opens ImageDetailActivity for an image-only grid row when one of its cells is tapped. It
 * collects each image's full URL from the topic at the captured position and sends them as "data".
 * The tapped cell index goes as "position", and "source" is set to "skill".
 */
package com.obvovik.neng.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obvovik.neng.common.ImageDetailActivity;
import com.obvovik.neng.question.models.QuestionImg;

import java.util.ArrayList;
import java.util.Iterator;

class GridImageItemSelectListener implements android.widget.AdapterView.OnItemClickListener {

    final MiTopicAdapter adapter;
    final int position;

    GridImageItemSelectListener(MiTopicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        Intent intent = new Intent(adapter.activity, ImageDetailActivity.class);
        ArrayList urls = new ArrayList();
        Iterator iterator = adapter.topics.get(this.position).getImageUrl().iterator();
        // URLs are added in the order of getImageUrl, one per image, with the same indices as that
        // list.
        do {
            if (!iterator.hasNext()) {
                break;
            }
            QuestionImg image = (QuestionImg) iterator.next();
            urls.add(image.getfUrl());
        } while (true);
        intent.putExtra("data", urls);
        // The grid cell index i is the viewer's starting index; tapping the first cell passes 0.
        intent.putExtra("position", i);
        intent.putExtra("source", "skill");
        adapter.activity.startActivity(intent);
    }
}
