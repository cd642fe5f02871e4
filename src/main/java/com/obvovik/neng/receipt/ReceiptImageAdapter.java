/*
 * Feeds the detail screen's image grid with one cell per entry in its images list, each showing
 * the getiUrl value of the image at that position in the activity's questionDetails through the
 * shared ImageLoader and display options. Cells are recycled with an ImageViewHolder kept in the
 * view tag. ReceiptDetailActivity.refreshImages replaces images and calls notifyDataSetChanged
 * after a new load.
 */
package com.obvovik.neng.receipt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvovik.neng.R;
import com.obvovik.neng.question.models.QuestionImg;

import java.util.ArrayList;

class ReceiptImageAdapter extends BaseAdapter {
    final ReceiptDetailActivity activity;

    private Context context;

    ArrayList<QuestionImg> images;

    public ReceiptImageAdapter(ReceiptDetailActivity activity, Context context, ArrayList list) {
        this.activity = activity;
        this.context = context;
        this.images = list;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 cells.
        int count = 0;
        if (images != null && images.size() != 0) {
            count = images.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId carry no data; clicks are handled by position in
        // ImageItemClickListener.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        // A new cell is inflated only when there is no view to reuse; a reused view already
        // carries its holder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_receipt_image, parent, false);
            holder = new ImageViewHolder(this);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.item_receipt_image);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        for (int i = 0; i < activity.questionDetails.getImages().size(); i ++) {
            QuestionImg img = activity.questionDetails.getImages().get(position);
            activity.imageLoader.displayImage(img.getiUrl(),
                    holder.imageView, activity.displayOptions);
        }

        return convertView;
    }

}
