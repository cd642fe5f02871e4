/*
 * Lists skill-circle posts in a pull-to-refresh list that can be pulled from both ends. onCreate
 * builds the image options and views, sends the first load and then attaches
 * SkillPullRefreshListener. loadDynamicList posts a signed request answered by
 * SkillCircleCallback; updateItemTypes sets each post's row type, showCircles hands the list to
 * SkillCircleAdapter and bindItem fills one row. Picked images (request 0) or video (request 1) go
 * on to PublishActivity under request 2, and a successful publish reloads from the first page.
 */
package com.obvovik.neng.topic;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.obvovik.neng.R;
import com.obvovik.neng.common.BaseActivity;
import com.obvovik.neng.common.widget.PullToRefreshListView;
import com.obvovik.neng.login.model.User;
import com.obvovik.neng.topic.models.SkillCircle;
import com.obvovik.neng.utils.AppUtils;
import com.obvovik.neng.utils.PreferenceUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 技能圈
 */
public class SkillActivity extends BaseActivity {
	RelativeLayout headerLayout;
	PullToRefreshListView refreshListView;
	ListView listView;
	private SkillCircleAdapter adapter;
	ImageLoader imageLoader;
	boolean isLoading;
	RelativeLayout loadingLayout;
	/**
	 * Loaded posts in display order; loadDynamicList reads its last element as the paging cursor,
	 * and updateItemTypes rewrites each element's type in place.
	 */
	ArrayList<SkillCircle> skillCircles = new ArrayList<SkillCircle>();
	boolean likeAllowed = true;

	/**
	 * For post images: the loading drawable is shown while loading, for an empty URI and on
	 * failure, and images are cached in memory and on disk with EXIF orientation applied.
	 */
	DisplayImageOptions loadingOptions;
	/**
	 * Same settings as loadingOptions but with the default avatar drawable; bindItem uses it for
	 * author heads.
	 */
	private DisplayImageOptions headerOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skill);
		AppUtils.addActivity(this);
		imageLoader = ImageLoader.getInstance();
		loadingOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.common_loading)
				.showImageForEmptyUri(R.drawable.common_loading)
				.showImageOnFail(R.drawable.common_loading).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
		headerOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.un_header)
				.showImageForEmptyUri(R.drawable.un_header)
				.showImageOnFail(R.drawable.un_header).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
		initViews();
		initItemClick();
		loadDynamicList();
		refreshListView.setOnRefreshListener(new SkillPullRefreshListener(this));
	}

	private void initViews() {
		initNavBar();
		refreshListView = (PullToRefreshListView) findViewById(R.id.skill_refresh);
		// Mode.BOTH enables pull-down and pull-up, both of which go to the
		// SkillPullRefreshListener set in onCreate.
		refreshListView.setMode(Mode.BOTH);
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.loading_skill_progress);
		// SDK_INT above 22 means API 23 or newer; only there is the spinner drawable replaced with
		// the app's progress animation.
		if (Build.VERSION.SDK_INT > 22) {
			progressBar.setIndeterminateDrawable(getResources().getDrawable(
					R.anim.progress1));
		}
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_skill);
		listView = refreshListView.getRefreshableView();
		View header = LayoutInflater.from(this).inflate(
				R.layout.head_skill_circle, null);
		headerLayout = AppUtils.createPlaceholder(header, "whiteNo");
		// Passing isSelectable false keeps taps on the header from reaching
		// SkillItemClickListener.
		listView.addHeaderView(header, null, false);
	}

	private void initNavBar() {
		ImageView backImageView = (ImageView) findViewById(R.id.navbar_image_left);
		backImageView.setOnClickListener(new BackClickListener(this));
		TextView publishTextView = (TextView) findViewById(R.id.navbar_text_right);
		publishTextView.setOnClickListener(new AddMediaClickListener(this));
	}

	private void initItemClick() {
		listView.setOnItemClickListener(new SkillItemClickListener(this));
	}

	/**
	 * 加载数据
	 * 
	 */
	final void loadDynamicList() {

		HashMap<String, String> params = AppUtils.getBaseParams();
		// Paging cursor: an empty lastRow while nothing is loaded, otherwise the dynamic id of the
		// last post held.
		if (skillCircles.size() == 0) {
			params.put("lastRow", "");
		} else {
			params.put("lastRow",
					skillCircles.get(skillCircles.size() - 1).getDynamicId());
		}
		params.put("userId", User.getInstance().uid);
		// Stored coordinates are used when present, otherwise fixed defaults. The result is cast
		// to String, so these keys must hold strings or the cast throws.
		params.put("lng", (String) PreferenceUtils.get(this, "lng","116.403875"));
		params.put("lat", (String) PreferenceUtils.get(this, "lat","39.915168"));
		// The sign covers every param added so far, so all params must be put before this line;
		// one added after it would be left out of the signature.
		params.put("sign", AppUtils.getSign(params));
		OkHttpUtils.post()
				.url("http://app.example/webapp/v1/user/getDynamicList.do")
				.params(params).build()
				.execute(new SkillCircleCallback(this));
	}

	/**
	 * Sets each post's row type from its content. With text: 4 for one image, 5 for several, 6 for
	 * a video, 0 for text only. Without text: 1 for one image, 2 for several, 3 for a video.
	 * Images are checked before video, so a post with both gets an image type. A post with no
	 * text, images or video keeps its existing type. Example: empty content with three image URLs
	 * gives type 2.
	 */
	final void updateItemTypes() {
		for (int i = 0; i < skillCircles.size(); i++) {
			SkillCircle circle = skillCircles.get(i);
			if (circle.getContent() != null
					&& !circle.getContent().equals("")) {
				if (circle.getImageUrl() != null
						&& circle.getImageUrl().size() != 0) {
					if (circle.getImageUrl().size() == 1) {
						circle.setType(4);
					} else {
						circle.setType(5);
					}
				} else {
					if (circle.getVideoIntro() != null) {
						circle.setType(6);
					} else {
						circle.setType(0);
					}
				}
			} else {
				if (circle.getImageUrl() != null
						&& circle.getImageUrl().size() != 0) {
					if (circle.getImageUrl().size() == 1) {
						circle.setType(1);
					} else {
						circle.setType(2);
					}
				} else {
					if (circle.getVideoIntro() != null) {
						circle.setType(3);
					}
				}
			}
		}
	}

	void findItemViews(SkillViewHolder holder, View convertView) {
		holder.headImage = (CircleImageView) convertView
				.findViewById(R.id.item_skill_circle_head);
		holder.nicknameText = (TextView) convertView
				.findViewById(R.id.item_skill_circle_nickname);
		holder.positionText = (TextView) convertView
				.findViewById(R.id.item_skill_circle_position);
		holder.specialtyText = (TextView) convertView
				.findViewById(R.id.item_skill_circle_specialty);
		holder.industryText = (TextView) convertView
				.findViewById(R.id.item_skill_circle_industry);
		holder.distanceText = (TextView) convertView
				.findViewById(R.id.item_skill_circle_distance);
		holder.consultLayout = (LinearLayout) convertView
				.findViewById(R.id.item_skill_circle_consult);
		holder.contentText = (TextView) convertView
				.findViewById(R.id.item_skill_circle_content);
		holder.controlText = (TextView) convertView
				.findViewById(R.id.item_skill_circle_control);
		holder.timeText = (TextView) convertView
				.findViewById(R.id.item_skill_circle_time);
		holder.praiseLayout = (LinearLayout) convertView
				.findViewById(R.id.item_skill_circle_praise);
		holder.praiseCountText = (TextView) convertView
				.findViewById(R.id.item_skill_circle_praise_count);
		holder.praiseImage = (ImageView) convertView
				.findViewById(R.id.item_skill_circle_praise_img);
		holder.personalLayout = (LinearLayout) convertView
				.findViewById(R.id.item_skill_circle_personal);

	}

	/**
	 * Fills one row from a post. Each call sets new listeners on the author area, the like area
	 * and the text, so a recycled row never keeps listeners for the post it showed before.
	 */
	final void bindItem(SkillViewHolder holder, SkillCircle circle,
			int position) {
		imageLoader.displayImage(circle.getHeader(), holder.headImage,headerOptions);
		// A null or empty nickname shows as anonymous. Likewise a missing position shows the
		// to-be-filled label; otherwise the position is wrapped in parentheses.
		if (circle.getNickName() == null || circle.getNickName().equals("")) {
			holder.nicknameText.setText("匿名");
		} else {
			holder.nicknameText.setText(circle.getNickName());
		}

		if (circle.getPosition() == null || circle.getPosition().equals("")) {
			holder.positionText.setText("(待填写)");
		} else {
			holder.positionText.setText("(" + circle.getPosition() + ")");
		}
		holder.specialtyText.setText(circle.getSpecialty());
		holder.industryText.setText(circle.getDynamicIndustry());

		// getDistance is divided by 1000 and labelled km, so it is taken as metres. Below 10 km
		// two decimals are shown, e.g. 1234 gives 1.23km and 0 gives 0.00km; 10000 or more shows
		// the beyond-10km label.
		Double distance = circle.getDistance() / 1000.0;
		String distanceString;
		if (distance < 10) {
			if (distance == 0) {
				distanceString = "0.00km";
			} else {
				DecimalFormat df = new DecimalFormat("0.00");
				distanceString = df.format(distance) + "km";
			}
		} else {
			distanceString = "10km以外";
		}
		holder.distanceText.setText(distanceString);

		holder.timeText.setText(circle.getReleaseTime());
		// Counts above 9999 are shown in ten-thousands with two decimals and the ten-thousand
		// suffix, e.g. 12345 / 10000 = 1.2345, shown as 1.23; counts up to 9999 are shown as plain
		// numbers.
		if (circle.getLikeTotal()>9999) {
			float count = circle.getLikeTotal()/10000f;
			DecimalFormat df = new DecimalFormat("0.00");
			holder.praiseCountText.setText(df.format(count)+"万");
		} else {
			holder.praiseCountText.setText(String.valueOf(circle.getLikeTotal()));
		}

		// The liked icon and orange count appear only for a normal user whose like flag is 1;
		// other user types see the unliked look.
		if (User.getInstance().userType == User.TYPE_NORMAL_USER) {
			if (circle.getLikeFlag() == 1) {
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
		holder.personalLayout
				.setOnClickListener(new OpenUserClickListener(
						this, circle));
		holder.praiseLayout
				.setOnClickListener(new LikeClickListener(this,
						circle, position));
		holder.contentText
				.setOnLongClickListener(new CopyTextLongClickListener(this, circle));
	}

	/**
	 * The first call creates and attaches the adapter; later calls reuse it, swapping in the given
	 * list and notifying it instead of setting a new adapter.
	 */
	final void showCircles(ArrayList<SkillCircle> circles) {
		if (adapter == null) {
			adapter = new SkillCircleAdapter(this, this, circles);
			listView.setAdapter(adapter);
		} else {
			adapter.circles = circles;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 赞
	 * 
	 * @param circle
	 */
	void toggleLike(SkillCircle circle, int position) {
		HashMap<String, String> params = AppUtils.getBaseParams();
		params.put("userId", User.getInstance().uid);
		params.put("dynamicId", circle.getDynamicId());
		// Sends the opposite of the current flag: 1 sends 0, and any other value sends 1. The post
		// object is not changed here; LikeCallback receives the row position for the reply.
		int likeFlag = circle.getLikeFlag() == 1 ? 0 : 1;
		params.put("likeFlag", likeFlag + "");
		params.put("sign", AppUtils.getSign(params));
		OkHttpUtils.post().url("http://app.example/webapp/v1/user/dynamicLike.do")
				.params(params).build()
				.execute(new LikeCallback(this, position));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled picker or publish does nothing. Cases 0 and 1
		// both start PublishActivity with request code 2, which is how a successful publish
		// returns as case 2.
		if (resultCode == RESULT_OK) {
			Intent intent = new Intent(this, PublishActivity.class);
			switch (requestCode) {
			case 0:
				ArrayList<String> imagePaths = data
						.getStringArrayListExtra("image");
				intent.putExtra("code", "image");
				intent.putExtra("images", imagePaths);
				startActivityForResult(intent, 2);
				break;
			case 1:
				String videoPath = data.getStringExtra("path");
				intent.putExtra("code", "video");
				intent.putExtra("path", videoPath);
				startActivityForResult(intent, 2);
				break;
			// A successful publish swaps in a new empty list, as a pull-down does, so the reload
			// sends an empty lastRow and starts from the first page.
			case 2:
				skillCircles = new ArrayList<SkillCircle>();
				loadDynamicList();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the AppUtils.addActivity registration made in onCreate.
		AppUtils.removeActivity(this);
	}
}
