/*
 * Shows the "mine" page: a logged-out panel for any user who is not of the normal type, or a
 * profile with name, avatar, signature line and verified badge for a normal user. Data moves in
 * one loop: loadData or a User event sends signed POST requests for the profile and the card,
 * UserInfoCallback saves the parsed profile into the User singleton, and refreshUserInfo redraws
 * from that singleton. Each clickable row opens its own screen, and the fragment stays registered
 * on EventBus from onCreate to onDestroy.
 */
package com.obvovik.neng.home.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvovik.neng.R;
import com.obvovik.neng.common.LazyFragment;
import com.obvovik.neng.login.LoginActivity;
import com.obvovik.neng.login.model.User;
import com.obvovik.neng.mine.MiTopicActivity;
import com.obvovik.neng.mine.PurseActivity;
import com.obvovik.neng.mine.SetActivity;
import com.obvovik.neng.mine.YiDaActivity;
import com.obvovik.neng.mine.about.AboutTicklingActivity;
import com.obvovik.neng.mine.about.FunctionActivity;
import com.obvovik.neng.mine.attestation.AttestationActivity;
import com.obvovik.neng.mine.information.EditPersonInfoActivity;
import com.obvovik.neng.utils.AppUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

/**
 * 我的
 */
public class MineFragment extends LazyFragment implements View.OnClickListener {
    CircleImageView headerImage;
    TextView nameText;
    private LinearLayout settingLayout;
    private LinearLayout miCardLayout;
    private LinearLayout miYiDaLayout;
    private LinearLayout miPurseLayout;
    private LinearLayout attestationLayout;
    TextView signatureText;
    TextView numberText;
    TextView answerText;
    TextView incomeText;
    TextView lastText;
    private TextView aboutText;
    private LinearLayout unloginLayout;
    private TextView unloginGoText;
    private ScrollView scrollView;
    /**
     * Both are set in onCreate, before any view exists, and every avatar load in refreshUserInfo
     * uses them.
     */
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    private LinearLayout miTopicLayout;
    private LinearLayout closeLayout;
    private ImageView authImage;
    /**
     * Null until onCreateView inflates the layout; refreshUserInfo hands it to the share-text
     * helper.
     */
    private View rootView = null;

    private void bindViews(View rootView) {
        ImageView backImage = (ImageView) rootView.findViewById(R.id.navbar_image_left);
        backImage.setVisibility(View.GONE);

        headerImage = (CircleImageView) rootView.findViewById(R.id.mine_header);
        nameText = (TextView) rootView.findViewById(R.id.mine_name);
        settingLayout = (LinearLayout) rootView.findViewById(R.id.mine_set);
        miCardLayout = (LinearLayout) rootView.findViewById(R.id.mine_mi_card);
        miTopicLayout = (LinearLayout) rootView.findViewById(R.id.mine_mi_topic);
        miYiDaLayout = (LinearLayout) rootView.findViewById(R.id.mine_mi_yi_da);
        miPurseLayout = (LinearLayout) rootView.findViewById(R.id.mine_mi_purse);
        attestationLayout = (LinearLayout) rootView.findViewById(R.id.mine_mi_attestation);
        closeLayout = (LinearLayout) rootView.findViewById(R.id.mine_mi_close);

        signatureText = (TextView) rootView.findViewById(R.id.mine_signature);
        numberText = (TextView) rootView.findViewById(R.id.good_number);
        answerText = (TextView) rootView.findViewById(R.id.good_answer);
        incomeText = (TextView) rootView.findViewById(R.id.good_income);
        lastText = (TextView) rootView.findViewById(R.id.good_last);

        unloginLayout = (LinearLayout) rootView.findViewById(R.id.mine_unlogin);

        scrollView = (ScrollView) rootView.findViewById(R.id.mine_scroll);

        aboutText = (TextView) rootView.findViewById(R.id.mine_un_about);
        unloginGoText = (TextView) rootView.findViewById(R.id.mine_unlogin_go);

        authImage = (ImageView) rootView.findViewById(R.id.mine_auth);
        // The count text opens the publish screen through its own listener rather than through
        // onClick, so it is absent from setListeners.
        numberText.setOnClickListener(new PublishClickListener(this));
    }

    /**
     * Redraws only from User.getInstance(), with no network call; it needs the views from
     * bindViews and the loader options from onCreate. It is package-private so UserInfoCallback
     * can call it when a request ends.
     */
    final void refreshUserInfo() {
        User mineUser = User.getInstance();

        // Any userType other than TYPE_NORMAL_USER is treated as logged out here.
        if (mineUser.userType != User.TYPE_NORMAL_USER) {
            authImage.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            unloginLayout.setVisibility(View.VISIBLE);

            // The logged-out panel gets a fixed share text, and the logged-in branch sets an empty
            // one.
            AppUtils.setShareText(getActivity(), rootView, "知答-即时专业知识问答");
        } else {
            nameText.setText(mineUser.nickName);
            // An empty header address shows the un_header placeholder, as configured in
            // displayOptions.
            imageLoader.displayImage(mineUser.header, headerImage, displayOptions);
            signatureText.setText(mineUser.position);

            scrollView.setVisibility(View.VISIBLE);
            unloginLayout.setVisibility(View.GONE);

            AppUtils.setShareText(getActivity(), rootView, "");

            // Only a verify value of 1 shows the badge; any other value hides it.
            if (mineUser.verify == 1)// 认证通过
                authImage.setVisibility(View.VISIBLE);
            else
                authImage.setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        headerImage.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        miCardLayout.setOnClickListener(this);
        miYiDaLayout.setOnClickListener(this);
        miTopicLayout.setOnClickListener(this);
        miPurseLayout.setOnClickListener(this);
        attestationLayout.setOnClickListener(this);
        aboutText.setOnClickListener(this);
        unloginGoText.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
    }

    private void loadUserInfo() {
        HashMap<String, String> params = AppUtils.getBaseParams();
        params.put("userId", User.getInstance().uid);
        // The sign is computed over the base params plus userId and then added, so it does not
        // cover itself, and any field added after getSign is not part of its input.
        String sign = AppUtils.getSign(params);
        params.put("sign", sign);

        // UserInfoCallback handles the reply: it saves the profile and then calls refreshUserInfo.
        OkHttpUtils.post()
                .params(params)
                .url("https://api.example/webapp/v1/user/getUserInfo.do")
                .build()
                .execute(new UserInfoCallback(this));
    }

    /**
     * Sends the same signed request as loadUserInfo, to the card endpoint; StatsCallback handles
     * the reply.
     */
    private void loadMyCard() {
        HashMap<String, String> params = AppUtils.getBaseParams();
        params.put("userId", User.getInstance().uid);
        String sign = AppUtils.getSign(params);
        params.put("sign", sign);

        OkHttpUtils.post()
                .url("https://api.example/webapp/v1/user/getMyCard.do")
                .params(params)
                .build()
                .execute(new StatsCallback(this));
    }

    @Override
    protected void loadData() {
        // Logged-out users skip both requests, so the page keeps the logged-out panel drawn in
        // onCreateView.
        if (User.getInstance().userType != User.TYPE_NORMAL_USER) return;
        loadUserInfo();
        loadMyCard();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_unlogin_go:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.mine_un_about:
                startActivity(new Intent(getActivity(), AboutTicklingActivity.class));
                break;
            // The avatar and the card row both open the profile editing screen.
            case R.id.mine_header:
                startActivity(new Intent(getActivity(), EditPersonInfoActivity.class));
                break;

            case R.id.mine_mi_card:
                startActivity(new Intent(getActivity(), EditPersonInfoActivity.class));
                break;
            case R.id.mine_mi_topic:
                startActivity(new Intent(getActivity(), MiTopicActivity.class));
                break;
            case R.id.mine_mi_yi_da:
                startActivity(new Intent(getActivity(), YiDaActivity.class));
                break;
            case R.id.mine_mi_purse:
                startActivity(new Intent(getActivity(), PurseActivity.class));
                break;
            case R.id.mine_mi_attestation:
                startActivity(new Intent(getActivity(), AttestationActivity.class));
                break;
            // The close row opens FunctionActivity with the integer extra code 2.
            case R.id.mine_mi_close:
                Intent closeIntent = new Intent(getActivity(), FunctionActivity.class);
                closeIntent.putExtra("code", 2);
                startActivity(closeIntent);
                break;
            case R.id.mine_set:
                startActivity(new Intent(getActivity(), SetActivity.class));
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance();
        // One options object serves the avatar: un_header stands in while loading, for an empty
        // address and on failure, and images are cached in memory and on disk with EXIF
        // orientation applied.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.un_header)
                .showImageForEmptyUri(R.drawable.un_header).showImageOnFail(R.drawable.un_header).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

        // The fragment stays registered for its whole life, not only while its view exists;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        bindViews(rootView);

        // Draws the stored user state at once, before the loadData requests return.
        refreshUserInfo();
        setListeners();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 刷新数据
     */
    public void onEventMainThread(User userEvent) {
        // For a normal user both requests run again and the page is redrawn when the profile reply
        // ends; otherwise the logged-out panel is drawn straight away.
        if (User.getInstance().userType == User.TYPE_NORMAL_USER) {
            loadUserInfo();
            loadMyCard();
        } else {
            refreshUserInfo();
        }
    }

}
