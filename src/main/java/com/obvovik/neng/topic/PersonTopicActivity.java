/*
 * Shows one user's posts as a pull-to-refresh list under a profile header; the target user's id
 * arrives in the "uid" extra. onCreate builds the views and sends the first page request, after
 * which TopicListCallback and PullRefreshListener drive further loading. TopicAdapter draws rows
 * through initViewHolder and bindItem. The topics list is the shared page buffer: requestTopicList
 * reads its last element as the paging cursor, and showTopics hands a list to the adapter. Like
 * taps go out through toggleLike and report back by row index.
 */
package com.obvovik.neng.topic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.common.network.Result;
import com.obvovik.neng.common.widget.PullToRefreshListView;
import com.obvovik.neng.login.model.User;
import com.obvovik.neng.mine.model.MiTopicContent;
import com.obvovik.neng.topic.models.PersonTopic;
import com.obvovik.neng.utils.AppUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class PersonTopicActivity extends BaseActivity {
	// UI references

	PullToRefreshListView refreshList;
	/**
	 * Inner list of refreshList; the profile header is added to it, so list positions include one
	 * header row before the adapter's items.
	 */
	ListView listView;
	private ImageView backButton;
	private TextView titleText;
	private TextView nameText;
	private CircleImageView headerImage;
	LinearLayout emptyLayout;
	private TextView positionText;
	private LinearLayout headContainer;
	private LinearLayout headLayout;
	// tools
	private DisplayImageOptions headerOptions;
	ImageLoader imageLoader;

	private TopicAdapter adapter;
	/**
	 * Loaded topics in the order received; whatever sits last here decides where the next page
	 * request starts.
	 */
	ArrayList<MiTopicContent> topics = new ArrayList<MiTopicContent>();
	boolean likeAllowed = true;
	private View headView;

	/**
	 * Id of the profile owner, sent as nUserId, as distinct from the signed-in user's uid sent as
	 * userId.
	 */
	private String userId;

	PersonTopic person;

	RelativeLayout networkLayout;
	DisplayImageOptions loadingOptions;
	boolean loading;

	private void setBackListener() {
		backButton.setOnClickListener(new BackClickListener(this));
	}

	/**
	 * 显示用户信息
	 */
	void showPersonInfo(Result<PersonTopic> result) {
		// A null or empty nickname falls back to a placeholder name and a generic title; otherwise
		// the title is the nickname followed by a suffix. Position falls back to a placeholder in
		// the same way.
		if (result.getResults().getNickName() == null
				|| result.getResults().getNickName().equals("")) {
			nameText.setText("匿名");
			titleText.setText("技能圈");
		} else {
			nameText.setText(result.getResults().getNickName());
			titleText.setText(nameText.getText().toString() + "的技能圈");
		}
		if (result.getResults().getPosition() == null
				|| result.getResults().getPosition().equals("")) {
			positionText.setText("待填写");
		} else {
			positionText.setText(result.getResults().getPosition());
		}
		// An empty or failed avatar URL shows the un_header drawable configured in headerOptions.
		imageLoader.displayImage(result.getResults().getHeader(), headerImage,
				headerOptions);
	}

	/**
	 * 点赞或取消点赞
	 * 
	 * @param content
	 * @param index
	 */
	void toggleLike(MiTopicContent content, int index) {
		// The request asks for the opposite of the current state: a flag of 1 sends 0, and any
		// other value sends 1.
		int likeFlag = 1;
		if (content.getLikeFlag() == 1) {
			likeFlag = 0;
		}
		HashMap<String, String> map = AppUtils.getBaseParams();
		map.put("userId", User.getInstance().uid);
		map.put("dynamicId", content.getDynamicId());
		map.put("likeFlag", likeFlag + "");
		// The sign is computed only after every other parameter is in the map, so it covers all of
		// them; requestTopicList follows the same order.
		map.put("sign", AppUtils.getSign(map));
		// The row index travels with the callback so the response can be applied to the matching
		// item.
		OkHttpUtils.post().url("http://api.example/webapp/neng/v1/user/dynamicLike.do").params(map).build()
				.execute(new TopicLikeCallback(this, index));
	}

	/**
	 * bind views
	 * 
	 * @param view
	 */
	void initViewHolder(TopicViewHolder holder, View view) {
		// Only looks views up; data is applied separately by bindItem, so a reused holder needs
		// only bindItem.
		holder.contentText = (TextView) view
				.findViewById(R.id.item_topic_circle_content);
		holder.expandText = (TextView) view
				.findViewById(R.id.item_topic_circle_control);
		holder.timeText = (TextView) view
				.findViewById(R.id.item_topic_circle_time);
		holder.praiseLayout = (LinearLayout) view
				.findViewById(R.id.item_topic_circle_praise);
		holder.praiseCountText = (TextView) view
				.findViewById(R.id.item_topic_circle_praise_count);
		holder.praiseImage = (ImageView) view
				.findViewById(R.id.item_topic_circle_praise_img);
	}

	/**
	 * bind data
	 * 
	 * @param holder
	 * @param content
	 * @param index
	 */
	final void bindItem(TopicViewHolder holder, MiTopicContent content, int index) {
		holder.timeText.setText(content.getReleaseTime());
		holder.praiseCountText.setText(String.valueOf(content.getLikeTotal()));
		// Counts above 9999 are shown in units of ten thousand with two decimals and the 万 suffix:
		// 12345 becomes 1.2345 and is formatted as "1.23万". Counts of 9999 and below stay plain
		// integers.
		if (content.getLikeTotal() > 9999) {
			double num = (float) content.getLikeTotal() / (float) 10000;
			DecimalFormat df = new DecimalFormat("0.00");
			holder.praiseCountText.setText(df.format(num) + "万");
		} else {
			holder.praiseCountText.setText(String.valueOf(content.getLikeTotal()));
		}
		// Only normal users see the liked state; every other user type gets the unliked icon and
		// colour, whatever the flag says.
		if (User.getInstance().userType == User.TYPE_NORMAL_USER) {
			if (content.getLikeFlag() == 1) {
				holder.praiseImage.setImageResource(R.drawable.skill_circle_praise);
				holder.praiseCountText.setTextColor(getResources().getColor(R.color.text_assist_orange));
			} else {
				holder.praiseImage.setImageResource(R.drawable.skill_circle_unpraise);
				holder.praiseCountText.setTextColor(getResources().getColor(R.color.content_text_bt));
			}
		} else {
			holder.praiseImage.setImageResource(R.drawable.skill_circle_unpraise);
			holder.praiseCountText.setTextColor(getResources().getColor(R.color.content_text_bt));
		}
		// Listeners are rebound on every bind, so a reused row never keeps the previous item's
		// content or index.
		holder.praiseLayout.setOnClickListener(new TopicLikeClickListener(this,
				content, index));
		holder.contentText.setOnLongClickListener(new TopicCopyTextLongClickListener(
				this, content));
	}

	/**
	 * show or update topic list
	 * 
	 * @param lists
	 */
	void showTopics(ArrayList<MiTopicContent> lists) {
		// The empty-state view lives in the list header; this method only ever makes it visible.
		if (lists.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		}
		// The adapter is created once. Later calls swap its list reference and notify it rather
		// than calling setAdapter again.
		if (adapter == null) {
			adapter = new TopicAdapter(this, this, lists);
			listView.setAdapter(adapter);
		} else {
			adapter.topics = lists;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * request topic list
	 */
	final void requestTopicList() {
		HashMap<String, String> map = AppUtils.getBaseParams();
		map.put("userId", User.getInstance().uid);
		map.put("nUserId", userId);
		// An empty lastRow asks for the first page; otherwise the last loaded dynamicId asks for
		// the rows after it. TopicListCallback handles the response.
		if (topics.size() == 0) {
			map.put("lastRow", "");
		} else {
			map.put("lastRow", topics.get(topics.size() - 1).getDynamicId());
		}
		map.put("sign", AppUtils.getSign(map));
		OkHttpUtils.post().params(map).url("http://api.example/webapp/neng/v1/user/getUserDynamicList.do")
				.build().execute(new TopicListCallback(this));
	}

	/**
	 * assign topic content type
	 */
	final void assignContentTypes() {
		// Derives a row layout type from what each topic carries. With text: no images gives 0, or
		// 6 if there is a video; one image gives 4; two or more give 5. Without text: one image
		// gives 1, two or more give 2, and no images but a video gives 3. Null or "" content
		// counts as no text, and a null or empty image list counts as no images. A topic with no
		// text, images or video keeps whatever type it already had.
		for (int i = 0; i < topics.size(); i++) {
			MiTopicContent item = topics.get(i);
			if (item.getContent() != null && !item.getContent().equals("")) {
				if (item.getImageUrl() == null
						|| item.getImageUrl().size() == 0) {
					if (item.getVideoIntro() == null) {
						item.setType(0);
					} else {
						item.setType(6);
					}
				} else if (item.getImageUrl().size() == 1) {
					item.setType(4);
				} else {
					item.setType(5);
				}
			} else {
				if (item.getImageUrl() == null
						|| item.getImageUrl().size() == 0) {
					if (item.getVideoIntro() != null) {
						item.setType(3);
					}
				} else {
					if (item.getImageUrl().size() == 1) {
						item.setType(1);
					} else {
						item.setType(2);
					}
				}
			}
		}
	}

	/**
	 * init views
	 */
	private void initViews() {
		refreshList = (PullToRefreshListView) findViewById(R.id.mi_topic_refresh);
		// BOTH turns on both the pull-down and pull-up gestures, which are handled by
		// PullRefreshListener.
		refreshList.setMode(Mode.BOTH);
		headView = LayoutInflater.from(this).inflate(
				R.layout.my_person_headview, null);
		emptyLayout = (LinearLayout) headView
				.findViewById(R.id.mi_person_topic_not);
		headContainer = (LinearLayout) headView.findViewById(R.id.my_headview);
		headLayout = (LinearLayout) headView.findViewById(R.id.my_head);
		nameText = (TextView) headView.findViewById(R.id.mi_topic_person_name);
		positionText = (TextView) headView
				.findViewById(R.id.mi_topic_person_position);
		headerImage = (CircleImageView) headView
				.findViewById(R.id.mi_topic_person_header);
		listView = refreshList.getRefreshableView();
		// The header is added here, before showTopics sets the adapter; the profile views and the
		// empty-state view all scroll with the list as part of it.
		listView.addHeaderView(headView);
		backButton = (ImageView) this.findViewById(R.id.navbar_image_left);
		titleText = (TextView) findViewById(R.id.navbar_title);
		networkLayout = (RelativeLayout) findViewById(R.id.network_layout);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mi_topic);
		imageLoader = ImageLoader.getInstance();
		loadingOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.common_loading)
				.showImageOnFail(R.drawable.common_loading)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
		headerOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.un_header).showImageOnFail(R.drawable.un_header)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
		// Must be read before requestTopicList below, which sends it as nUserId.
		userId = this.getIntent().getStringExtra("uid");
		// Registration with AppUtils here is paired with removeActivity in onDestroy.
		AppUtils.addActivity(this);
		initViews();
		setBackListener();
		// Views are bound before the first request because its callback writes into them.
		requestTopicList();
		refreshList.setOnRefreshListener(new PullRefreshListener(this));
		headLayout.setOnClickListener((new ShareCardClickListener(this)));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.removeActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng analytics pause and resume calls are kept paired across the two lifecycle methods.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
