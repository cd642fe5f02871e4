/*
 * Supplies topic rows to a ListView, building each row from one of two layouts chosen by the
 * topic's type. getView inflates a row and caches its views in a TopicViewHolder only when no
 * recycled view is passed in. It then lets the activity bind the fields all rows share, and per
 * type hides unused views, loads images through the activity's image loader and attaches click
 * listeners. Rows with text start a DelayedMessageThread, whose handler later checks the line
 * count and shows or hides the expand button. The topic's control flag carries the expanded state
 * between rebinds and toggle taps.
 */
package com.obvovik.neng.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvovik.neng.R;
import com.obvovik.neng.common.widget.MyGridView;
import com.obvovik.neng.mine.model.MiTopic;
import com.obvovik.neng.mine.model.MiTopicContent;

import java.util.List;

class MiTopicAdapter extends BaseAdapter {

    /**
     * The owning screen supplies findItemViews, bindItem, the image loader, the display options
     * and the listView that the collapse listeners scroll.
     */
    final MiTopicActivity activity;
    LayoutInflater inflater;
    Context mContext;
    /**
     * Held as the list passed in; listeners and handlers call topics.get(position) when they fire,
     * so they see the list as it is at that moment.
     */
    List<MiTopicContent> topics;

    /**
     * The raw list's elements must be MiTopicContent, because topics.get in getView is used as
     * that type.
     */
    public MiTopicAdapter(MiTopicActivity activity, Context context, List list)
    {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        mContext = context;
        topics = list;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty and yields 0 rows instead of throwing.
        if (topics != null && topics.size() > 0)
        {
            return topics.size();
        } else
        {
            return 0;
        }
    }

    @Override
    public Object getItem(int i)
    {
        return topics.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // The row position doubles as its id.
        return i;
    }

    @Override
    public int getItemViewType(int i)
    {
        // The topic's type code is the view type, so ListView only hands a recycled view back to a
        // row of the same type. ListView requires these codes to lie between 0 and 6, given
        // getViewTypeCount of 7.
        return topics.get(i).getType();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        MiTopicContent topicContent = topics.get(position);
        int type = topicContent.getType();
        final TopicViewHolder holder;
        // A new row is built only when nothing is recycled. The holder is stored as the view's tag
        // so that a reused view skips the findViewById lookups.
        if (convertView == null)
        {
            holder = new TopicViewHolder();
            switch (type)
            {
            // For a type outside the listed cases, nothing is inflated and convertView stays null.
            default:
                break;

            // The three grid types share item_topic_circle and keep a grid reference. The four
            // single-media types below share item_topic_circle_one_image and keep the single
            // image, the video cover and the play icon.
            case MiTopic.TYPE_TOPIC_CIRCLE_ONLY_CONTENT:
                convertView = inflater.inflate(R.layout.item_topic_circle, parent, false);
                activity.findItemViews(holder, convertView);
                holder.imageGrid = (MyGridView)convertView.findViewById(R.id.item_topic_circle_image_more);
                convertView.setTag(holder);
                break;

            case MiTopic.TYPE_TOPIC_CIRCLE_CONTENT_AND_IMAGE_MORE:
                convertView = inflater.inflate(R.layout.item_topic_circle, parent, false);
                activity.findItemViews(holder, convertView);
                holder.imageGrid = (MyGridView)convertView.findViewById(R.id.item_topic_circle_image_more);
                convertView.setTag(holder);
                break;

            case MiTopic.TYPE_TOPIC_CIRCLE_ONLY_IMAGE_MORE:
                convertView = inflater.inflate(R.layout.item_topic_circle, parent, false);
                activity.findItemViews(holder, convertView);
                holder.imageGrid = (MyGridView)convertView.findViewById(R.id.item_topic_circle_image_more);
                convertView.setTag(holder);
                break;

            case MiTopic.TYPE_TOPIC_CIRCLE_ONLY_IMAGE_ONE:
                convertView = inflater.inflate(R.layout.item_topic_circle_one_image, parent, false);
                activity.findItemViews(holder, convertView);
                holder.firstImage = (ImageView)convertView.findViewById(R.id.item_topic_circle_image_one);
                holder.videoImage = (ImageView)convertView.findViewById(R.id.item_topic_circle_video_image);
                holder.videoPlay = (ImageView)convertView.findViewById(R.id.item_topic_circle_video_play);
                convertView.setTag(holder);
                break;

            case MiTopic.TYPE_TOPIC_CIRCLE_ONLY_VIDEO:
                convertView = inflater.inflate(R.layout.item_topic_circle_one_image, parent, false);
                activity.findItemViews(holder, convertView);
                holder.firstImage = (ImageView)convertView.findViewById(R.id.item_topic_circle_image_one);
                holder.videoImage = (ImageView)convertView.findViewById(R.id.item_topic_circle_video_image);
                holder.videoPlay = (ImageView)convertView.findViewById(R.id.item_topic_circle_video_play);
                convertView.setTag(holder);
                break;

            case MiTopic.TYPE_TOPIC_CIRCLE_CONTENT_AND_IMAGE_ONE:
                convertView = inflater.inflate(R.layout.item_topic_circle_one_image, parent, false);
                activity.findItemViews(holder, convertView);
                holder.firstImage = (ImageView)convertView.findViewById(R.id.item_topic_circle_image_one);
                holder.videoImage = (ImageView)convertView.findViewById(R.id.item_topic_circle_video_image);
                holder.videoPlay = (ImageView)convertView.findViewById(R.id.item_topic_circle_video_play);
                convertView.setTag(holder);
                break;

            case MiTopic.TYPE_TOPIC_CIRCLE_CONTENT_AND_VIDEO:
                convertView = inflater.inflate(R.layout.item_topic_circle_one_image, parent, false);
                activity.findItemViews(holder, convertView);
                holder.firstImage = (ImageView)convertView.findViewById(R.id.item_topic_circle_image_one);
                holder.videoImage = (ImageView)convertView.findViewById(R.id.item_topic_circle_video_image);
                holder.videoPlay = (ImageView)convertView.findViewById(R.id.item_topic_circle_video_play);
                convertView.setTag(holder);
                break;
            }
        } else
        {
            // Recycling is keyed by view type, so the tag holds a holder filled for this same
            // layout.
            holder = (TopicViewHolder)convertView.getTag();
        }
        // Shared fields are bound first. The switch below sets what differs per type.
        activity.bindItem(holder, topicContent, position);
        // The cases below only hide views. A reused view was hidden the same way for its earlier
        // row of the same type, so its visibility already matches.
        switch (type)
        {
        default:
            return convertView;

        case MiTopic.TYPE_TOPIC_CIRCLE_ONLY_CONTENT:
            // Text-only row: the grid is hidden, and TopicTextLinesHandler decides after layout
            // whether the expand button appears.
            holder.imageGrid.setVisibility(View.GONE);
            holder.contentText.setText(topicContent.getContent());
            // the line count is only known after layout, so it is checked after a short delay
            TopicTextLinesHandler handler = new TopicTextLinesHandler(this, holder, position);
            (new DelayedMessageThread(this, handler)).start();
            // Each bind attaches a new listener carrying this position, replacing the one a
            // recycled view held.
            holder.expandButton.setOnClickListener(new ExpandToggleViewListener(this, position, holder));
            return convertView;

        case MiTopic.TYPE_TOPIC_CIRCLE_ONLY_IMAGE_ONE:
            // Single-image row without text: the text, the expand button and both video views are
            // hidden.
            holder.contentText.setVisibility(View.GONE);
            holder.expandButton.setVisibility(View.GONE);
            holder.videoImage.setVisibility(View.GONE);
            holder.videoPlay.setVisibility(View.GONE);
            // get(0) requires at least one image; only the first is shown, and tapping it opens
            // the viewer at index 0.
            activity.imageLoader.displayImage(topicContent.getImageUrl().get(0).getfUrl(), holder.firstImage, activity.headerOptions);
            holder.firstImage.setOnClickListener(new OpenFirstImageClickListener(this, position));
            return convertView;

        case MiTopic.TYPE_TOPIC_CIRCLE_ONLY_IMAGE_MORE:
            holder.contentText.setVisibility(View.GONE);
            holder.expandButton.setVisibility(View.GONE);
            // A new TopicImageAdapter is set on every bind, so a recycled grid shows this row's
            // images rather than the previous row's.
            holder.imageGrid.setAdapter(new TopicImageAdapter(activity, topicContent.getImageUrl(), mContext));
            holder.imageGrid.setOnItemClickListener(new GridImageItemSelectListener(this, position));
            return convertView;

        case MiTopic.TYPE_TOPIC_CIRCLE_ONLY_VIDEO:
            // Video-only row: the text, the button and the single image are hidden, and the cover
            // image is shown in videoImage with the play icon left as it is.
            holder.contentText.setVisibility(View.GONE);
            holder.expandButton.setVisibility(View.GONE);
            holder.firstImage.setVisibility(View.GONE);
            activity.imageLoader.displayImage(topicContent.getVideoImage(), holder.videoImage, activity.headerOptions);
            holder.videoImage.setOnClickListener(new OpenVideoPlayListener(this, position));
            return convertView;

        case MiTopic.TYPE_TOPIC_CIRCLE_CONTENT_AND_IMAGE_ONE:
            // Text plus one image: the video views are hidden, and the line count is checked by
            // TopicTextLinesRefreshHandler.
            holder.videoImage.setVisibility(View.GONE);
            holder.videoPlay.setVisibility(View.GONE);
            holder.contentText.setText(topicContent.getContent());
            TopicTextLinesRefreshHandler handler1 = new TopicTextLinesRefreshHandler(this, holder, position);
            (new DelayedMessageThread(this, handler1)).start();
            holder.expandButton.setOnClickListener(new ExpandToggleCheckListener(this, position, holder));
            // As in the image-only case, get(0) needs a non-empty image list; a tap opens the
            // viewer at index 0.
            activity.imageLoader.displayImage(topicContent.getImageUrl().get(0).getfUrl(), holder.firstImage, activity.headerOptions);
            holder.firstImage.setOnClickListener(new OpenImageListClickListener(this, position));
            return convertView;

        case MiTopic.TYPE_TOPIC_CIRCLE_CONTENT_AND_IMAGE_MORE:
            // Text plus an image grid: this is the only text case that hides no views here,
            // because its layout has no single-image views in the holder.
            holder.contentText.setText(topicContent.getContent());
            TopicTextLinesCheckHandler handler2 = new TopicTextLinesCheckHandler(this, holder, position);
            (new DelayedMessageThread(this, handler2)).start();
            holder.expandButton.setOnClickListener(new ExpandToggleClickListener(this, position, holder));
            holder.imageGrid.setAdapter(new TopicImageAdapter(activity, topicContent.getImageUrl(), mContext));
            holder.imageGrid.setOnItemClickListener(new GridImageItemClickListener(this, position));
            return convertView;

        case MiTopic.TYPE_TOPIC_CIRCLE_CONTENT_AND_VIDEO:
            // Text plus video: the single image is hidden, and a tap on the cover opens the video
            // through OpenVideoClickListener.
            holder.firstImage.setVisibility(View.GONE);
            holder.contentText.setText(topicContent.getContent());
            TopicTextLinesUpdateHandler handler3 = new TopicTextLinesUpdateHandler(this, holder, position);
            (new DelayedMessageThread(this, handler3)).start();
            holder.expandButton.setOnClickListener(new ExpandToggleTapListener(this, position, holder));
            activity.imageLoader.displayImage(topicContent.getVideoImage(), holder.videoImage, activity.headerOptions);
            holder.videoImage.setOnClickListener(new OpenVideoClickListener(this, position));
            return convertView;
        }
    }

    @Override
    public int getViewTypeCount()
    {
        // Seven types match the seven cases in getView; every type code must stay below this
        // count.
        return 7;
    }
}
