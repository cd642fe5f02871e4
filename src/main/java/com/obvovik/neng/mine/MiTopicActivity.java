/*
 * Shows the signed-in user's own posts in a pull-to-refresh list, under a header with their
 * avatar, post count and verified badge. onCreate builds the image options, finds the views, binds
 * the top-bar buttons and sends the first page request. Server replies go to callback objects that
 * receive this activity. Each row's like, delete and copy actions are wired to listener objects
 * that get the topic and its row index. topicList is shared by the load paths as the paging
 * cursor: its last dynamicId tells the server where the next page starts.
 */
package com.obvovik.neng.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.common.network.Result;
import com.obvovik.neng.common.widget.PullToRefreshListView;
import com.obvovik.neng.login.model.User;
import com.obvovik.neng.mine.model.MiTopic;
import com.obvovik.neng.mine.model.MiTopicContent;
import com.obvovik.neng.topic.PublishActivity;
import com.obvovik.neng.utils.AppUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class MiTopicActivity extends BaseActivity {
 
 /**
  * Shared ImageLoader singleton, set in onCreate before any request is sent, so bindHeader can use
  * it whenever a reply arrives.
  */
 ImageLoader imageLoader;
     RelativeLayout networkLayout;
     PullToRefreshListView refreshListView;
     boolean isLoading;
     ListView listView;
     /**
      * Topics loaded so far. loadTopics reads its last element as the paging cursor, and replacing
      * it with an empty list restarts paging from the first page.
      */
     ArrayList<MiTopicContent> topicList = new ArrayList<MiTopicContent>();
     private CircleImageView headerImage;
     TextView dynamicNumberText;
     TextView emptyTipText;
     private View headerView;
     DisplayImageOptions headerOptions;
     /**
      * Placeholder options for avatars: the un_header drawable is shown while loading and when
      * loading fails.
      */
     private DisplayImageOptions itemOptions;
     private ImageView authImage;
     private MiTopicAdapter adapter;
     private ImageView leftImage;
     private TextView titleText;
     boolean likeAllowed = true;
     private TextView sendText;
     
     /**
      * 绑定事件
      */
     private void bindListeners() {
         leftImage.setOnClickListener(new MiTopicCloseListener(this));
         sendText.setOnClickListener(new MiTopicPublishClickListener(this));
     }

     /**
      * header显示数据
      */
     void bindHeader(Result<MiTopic> result) {
         // The avatar uses itemOptions, not headerOptions. The number shown is the amount field
         // from the reply, not the size of topicList.
         imageLoader.displayImage(result.getResults().getHeader(), headerImage, itemOptions);
         dynamicNumberText.setText(String.valueOf(result.getResults().getAmount()));
         // The badge follows the cached User's verify flag, not the reply. Only the value 1 shows
         // it.
         if (User.getInstance().verify == 1) {
             authImage.setVisibility(View.VISIBLE);
         } else {
             authImage.setVisibility(View.GONE);
         }
     }

     /**
      * 获得控件
      */
     void findItemViews(TopicViewHolder holder, View topicItemView) {
         // The holder fields are filled from ids that don't match their names. nameText gets the
         // release time, timeText the like count, avatarImage the like icon and infoText the
         // delete control, which is how bindItem uses them.
         holder.contentText = (TextView) topicItemView.findViewById(R.id.item_topic_circle_content);
         holder.expandButton = (TextView) topicItemView.findViewById(R.id.item_topic_circle_control);
         holder.nameText = (TextView) topicItemView.findViewById(R.id.item_topic_circle_time);
         holder.bottomLayout = (LinearLayout) topicItemView.findViewById(R.id.item_topic_circle_praise);
         holder.timeText = (TextView) topicItemView.findViewById(R.id.item_topic_circle_praise_count);
         holder.avatarImage = (ImageView) topicItemView.findViewById(R.id.item_topic_circle_praise_img);
         holder.infoText = (TextView) topicItemView.findViewById(R.id.item_topic_circle_delete);
     }

     /**
      * 数据适配
      */
     final void bindItem(final TopicViewHolder holder, MiTopicContent topic, int index) {
         holder.nameText.setText(topic.getReleaseTime());
         holder.timeText.setText(String.valueOf(topic.getLikeTotal()));
         // Example: 25000 likes gives 25000 / 10000f = 2.5, which is formatted as "2.50万". 9999
         // and below are shown as plain integers.
         if (topic.getLikeTotal() > 9999) {
             // 超过9999时以万为单位显示，保留两位小数
             double count = topic.getLikeTotal() / 10000f;
             DecimalFormat df = new DecimalFormat("0.00");
             holder.timeText.setText(df.format(count) + "万");
         } else {
             holder.timeText.setText(String.valueOf(topic.getLikeTotal()));
         }

         // A likeFlag of 1 means the user already liked the post. Any other value shows the
         // unliked icon.
         if (topic.getLikeFlag() == 1) {
             holder.avatarImage.setImageResource(R.drawable.skill_circle_praise);
         } else {
             holder.avatarImage.setImageResource(R.drawable.skill_circle_unpraise);
         }
         // New listeners are built on every bind with the current topic and index, so a recycled
         // row never keeps an earlier topic's handlers.
         holder.bottomLayout.setOnClickListener(new MiTopicLikeClickListener(this, topic, index));

         holder.infoText.setOnClickListener(new MiTopicContentClickListener(this, topic, index));

         holder.contentText.setOnLongClickListener(new MiTopicCopyLongClickListener(this, topic));

     }

     /**
      * 点赞
      */
     void toggleLike(MiTopicContent topic, int index) {
         // Requests the opposite of the current state: 1 becomes 0, and any other value becomes 1.
         // The topic itself is not changed here; the row index goes to TopicLikeCallback with the
         // reply.
         int likeFlag = (topic.getLikeFlag() == 1 ? 0 : 1);
         HashMap<String, String> params = AppUtils.getBaseParams();
         params.put("userId", User.getInstance().uid);
         params.put("dynamicId", topic.getDynamicId());
         params.put("likeFlag", "" + likeFlag);
         // The sign is computed from the map after every other entry is in place. A parameter
         // added after this line would not be covered by what getSign saw.
         params.put("sign", AppUtils.getSign(params));

         OkHttpUtils.post().url("http://api.example/webapp/v1/user/dynamicLike.do").params(params).build()
                 .execute(new TopicLikeCallback(this, index));
     }

     void showTopics(ArrayList<MiTopicContent> topics) {
         // A page with zero topics shows the empty tip in the header.
         if (topics.size() == 0) {
             emptyTipText.setVisibility(View.VISIBLE);
         }
         // The first call creates the adapter and attaches it. Later calls swap in the given list
         // and redraw, so the adapter holds whatever list the caller passes, which is not
         // necessarily topicList.
         if (adapter == null) {
             adapter = new MiTopicAdapter(this, this, topics);
             listView.setAdapter(adapter);
         } else {
             adapter.topics = topics;
             adapter.notifyDataSetChanged();
         }
     }

     /**
      * 获取用户动态
      */
     final void loadTopics() {
         HashMap<String, String> params = AppUtils.getBaseParams();
         params.put("userId", User.getInstance().uid);
         // An empty list sends an empty lastRow for the first page. Otherwise the last loaded
         // dynamicId is the cursor, so appending to topicList advances paging.
         if (topicList.size() == 0) {
             params.put("lastRow", "");
         } else {
             params.put("lastRow", topicList.get(topicList.size() - 1).getDynamicId());
         }
         params.put("sign", AppUtils.getSign(params));

         OkHttpUtils.post().params(params).url("http://api.example/webapp/v1/user/getMyDynamic.do").build()
                 .execute(new MiTopicCallback(this));
     }

     /**
      * 删除指定动态
      */
     final void deleteTopic(MiTopicContent topic, int index) {
         // The dialog is built here with its message and handed to TopicDeleteCallback together
         // with the row index. This method does not show it.
         ProgressDialog dialog = new ProgressDialog(this);
         dialog.setMessage("请稍等...");
         HashMap<String, String> params = AppUtils.getBaseParams();
         params.put("userId", User.getInstance().uid);
         params.put("dynamicId", topic.getDynamicId());
         params.put("sign", AppUtils.getSign(params));

         OkHttpUtils.post().url("http://api.example/webapp/v1/user/delDynamicById.do").params(params).build()
                 .execute(new TopicDeleteCallback(this, dialog, index));
     }

     /**
      * Gives each loaded topic its layout type from what it holds. Text counts only when it is
      * non-null and non-empty, images only when the list is non-null and non-empty, and video when
      * getVideoIntro is non-null. Images take priority over video. Example: text with 3 images
      * gives CONTENT_AND_IMAGE_MORE, and no text with 1 image gives ONLY_IMAGE_ONE.
      */
     final void assignContentTypes() {
         for (int i = 0; i < topicList.size(); i++) {
             MiTopicContent content = topicList.get(i);
             if (content.getContent() != null && !content.getContent().equals("")) {
                 if (content.getImageUrl() != null && content.getImageUrl().size() != 0) {
                     if (content.getImageUrl().size() == 1) {
                         content.setType(MiTopic.TYPE_TOPIC_CIRCLE_CONTENT_AND_IMAGE_ONE);
                     } else {
                         content.setType(MiTopic.TYPE_TOPIC_CIRCLE_CONTENT_AND_IMAGE_MORE);
                     }
                 } else {
                     if (content.getVideoIntro() == null) {
                         content.setType(MiTopic.TYPE_TOPIC_CIRCLE_ONLY_CONTENT);
                     } else {
                         content.setType(MiTopic.TYPE_TOPIC_CIRCLE_CONTENT_AND_VIDEO);
                     }
                 }
             } else {
                 if (content.getImageUrl() != null && content.getImageUrl().size() != 0) {
                     if (content.getImageUrl().size() == 1) {
                         content.setType(MiTopic.TYPE_TOPIC_CIRCLE_ONLY_IMAGE_ONE);
                     } else {
                         content.setType(MiTopic.TYPE_TOPIC_CIRCLE_ONLY_IMAGE_MORE);
                     }
                 } else
                     if (content.getVideoIntro() != null) {
                         content.setType(MiTopic.TYPE_TOPIC_CIRCLE_ONLY_VIDEO);
                     }
             }
         }
     }

     private void initViews() {
         refreshListView = (PullToRefreshListView) findViewById(R.id.mi_topic_refresh);
         // BOTH turns on both pull-down and pull-up gestures, which are handled by the refresh
         // listener set in onCreate.
         refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
         // 加载头部
         headerView = LayoutInflater.from(this).inflate(R.layout.my_headview, null);
         headerImage = (CircleImageView) headerView.findViewById(R.id.mi_topic_header);
         dynamicNumberText = (TextView) headerView.findViewById(R.id.mi_topic_dynamic_number);
         emptyTipText = (TextView) headerView.findViewById(R.id.mi_topic_not);
         authImage = (ImageView) headerView.findViewById(R.id.mi_topic_auth);
         listView = (ListView) refreshListView.getRefreshableView();
         // The header is added here, before showTopics sets the adapter. Older Android versions
         // require headers to be added before setAdapter.
         listView.addHeaderView(headerView);
         networkLayout = (RelativeLayout) findViewById(R.id.network_layout);
         leftImage = (ImageView) findViewById(R.id.navbar_image_left);
         titleText = (TextView) findViewById(R.id.navbar_title);
         sendText = (TextView) findViewById(R.id.mi_topic_send);
         sendText.setVisibility(View.VISIBLE);
         // The nickname goes into the title unless it is null, empty or "匿名"; those cases get the
         // plain title.
         if ((User.getInstance().nickName != null) && (!User.getInstance().nickName.equals(""))
                 && (!User.getInstance().nickName.equals("匿名"))) {
             titleText.setText(User.getInstance().nickName + "的技能圈");
         } else {
             titleText.setText("技能圈");
         }

     }

     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         super.onActivityResult(requestCode, resultCode, data);
         // Cancelled or failed results are ignored. requestCode 0 is the image picker, 1 is the
         // video picker and 2 is PublishActivity.
         if (resultCode == RESULT_OK) {
             Intent intent = new Intent(this, PublishActivity.class);
             switch (requestCode) {
             //选择图片返回结果
             case 0:
                     // The picked image paths are forwarded with code "image". Request code 2
                     // makes the publish result come back to case 2.
                     ArrayList<String> pics = data.getStringArrayListExtra("image");
                     intent.putExtra("code", "image");
                     intent.putExtra("images", pics);
                     startActivityForResult(intent, 2);
                 break;
             //选择视频返回结果
             case 1:
                     String path = data.getStringExtra("path");
                     intent.putExtra("code", "video");
                     intent.putExtra("path", path);
                     startActivityForResult(intent, 2);
                 break;
             //刷新发布动态的结果
             case 2:
                 // After a publish, a new empty list makes loadTopics restart from the first
                 // page, as a pull-down does; the adapter keeps the shown list until the reply.
                 topicList = new ArrayList<>();
                 loadTopics();
                 break;
             default:
                 break;
             }
         }
     }
     
     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_mi_topic);
         // The loader and both option sets must exist before loadTopics, because bindHeader uses
         // them when the reply arrives.
         imageLoader = ImageLoader.getInstance();
         headerOptions = new DisplayImageOptions.Builder()
                 .showImageOnLoading(R.drawable.common_loading).showImageOnFail(R.drawable.common_loading)
                 .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
         itemOptions = new DisplayImageOptions.Builder()
                 .showImageOnLoading(R.drawable.un_header).showImageOnFail(R.drawable.un_header)
                 .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
         initViews();
         bindListeners();
         // The first load comes after initViews, since the reply handling uses the list and header
         // views. The refresh listener is attached after it.
         loadTopics();
         refreshListView.setOnRefreshListener(new MiTopicRefreshListener(this));
     }

     @Override
     protected void onDestroy() {
         super.onDestroy();
         AppUtils.removeActivity(this);
     }

     @Override
     protected void onPause() {
         super.onPause();
         // Paired with MobclickAgent.onResume, so the analytics timing covers only the period the
         // screen is visible.
         MobclickAgent.onPause(this);
     }

     @Override
     protected void onResume() {
         super.onResume();
         MobclickAgent.onResume(this);
     }
 }
