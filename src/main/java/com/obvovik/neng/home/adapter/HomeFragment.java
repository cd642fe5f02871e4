/*
 * Home tab screen: a pull-to-refresh list of recommended items, headed by an image carousel and a
 * button that opens SkillActivity. Loading is lazy. loadData starts the banner and recommend
 * requests only once the view exists, visible is true and the feed has not loaded. It runs from
 * onCreateView and as LazyFragment's loadData override. Both callbacks write straight into the
 * package-visible fields here (banners, recommends and the loaded and finished flags).
 * RefreshListener replays both requests on a pull-down.
 */
package com.obvovik.neng.home.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obvovik.neng.R;
import com.obvovik.neng.common.LazyFragment;
import com.obvovik.neng.common.widget.PullToRefreshListView;
import com.obvovik.neng.home.models.Banner;
import com.obvovik.neng.home.models.Recommend;
import com.obvovik.neng.utils.AppUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeFragment extends LazyFragment{
    private View rootView;
    /**
     * Set once onCreateView has wired the views. loadData needs it because listView and headerView
     * are unset before then.
     */
    private boolean viewCreated;
    /**
     * Set by RecommendCallback.onAfter. It stops loadData from adding the header twice and keeps
     * the loading overlay hidden on later refreshes.
     */
    boolean dataLoaded;
    PullToRefreshListView refreshList;
    private ListView listView;
    private View headerView;
    ConvenientBanner banner;
    private RecommendAdapter adapter;
    RelativeLayout placeholderView;
    RelativeLayout loadingView;
    private ImageView technicalButton;

    com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    DisplayImageOptions loadingOptions;
    DisplayImageOptions headerOptions;

    ArrayList<Banner> banners;
    /**
     * True when banners holds real entries from the server or cache; false when it holds the lone
     * placeholder.
     */
    boolean bannerLoaded;
    boolean loadingRecommends;
    /**
     * Each callback's onAfter sets its own flag and hides loadingView only when the other flag is
     * already true.
     */
    boolean bannerFinished;
    boolean recommendFinished;
    /**
     * RecommendCallback appends to this list or replaces it with cached rows. RefreshListener
     * swaps in a new empty list before each pull refresh.
     */
    ArrayList<Recommend> recommends = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_topic, container, false);

        if (rootView != null) {
            initViews(rootView);
            bindListeners();
            refreshList.setOnRefreshListener(new RefreshListener(this));
            // A new list view needs its own header and adapter, so the feed loads again.
            adapter = null;
            dataLoaded = false;
            // The list is emptied so the first reply on the new view is not appended to rows from
            // an earlier view.
            recommends.clear();
            viewCreated = true;
            // Requests start here only if visible is already true; otherwise this call does
            // nothing.
            loadData();
        }
        return rootView;
    }

    private void initViews(View view) {
        TextView titleText = (TextView) view.findViewById(R.id.navbar_title);
        titleText.setText("小育");
        view.findViewById(R.id.navbar_image_left).setVisibility(View.GONE);
        refreshList = (PullToRefreshListView) view.findViewById(R.id.main_refresh);
        refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        loadingView = (RelativeLayout) view.findViewById(R.id.loading_main);
        listView = refreshList.getRefreshableView();
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.head_main, null);
        placeholderView = AppUtils.createPlaceholder(headerView, "white");
        initBanner(headerView);
    }

    void showRecommends(ArrayList<Recommend> recommends) {
        // The first call creates and attaches the adapter. Later calls hand it the current list,
        // which may be a new object after a refresh or cache fallback, and then notify it.
        if(adapter == null) {
            adapter = new RecommendAdapter(this, getActivity(), recommends);
            listView.setAdapter(adapter);
        } else {
            adapter.recommends = recommends;
            adapter.notifyDataSetChanged();
        }
    }

    private void initBanner(View headerView) {
        banner = (ConvenientBanner) headerView.findViewById(R.id.head_banner);
        technicalButton = (ImageView) headerView.findViewById(R.id.main_technical);
    }

    private void bindListeners() {
        technicalButton.setOnClickListener(new SkillClickListener(this));
        loadingView.setOnTouchListener(new ConsumeTouchListener(this));
    }

    final void loadRecommends() {

        HashMap<String, String> params = AppUtils.getBaseParams();
        // The sign is computed over the base params before it is added, so it does not cover
        // itself.
        params.put("sign", AppUtils.getSign(params));

        OkHttpUtils.post()
                .url("https://app.example/webapp/neng/v1/user/getRecommendDyList.do")
                .params(params)
                .build().execute(new RecommendCallback(this));
    }

    final void loadBanners() {

        HashMap<String, String> params = AppUtils.getBaseParams();
        params.put("sign", AppUtils.getSign(params));

        OkHttpUtils.post()
                .url("https://app.example/webapp/neng/v1/user/getLoopImg.do")
                .params(params)
                .build().execute(new BannerCallback(this));
    }


    @Override
    protected void loadData() {
        // All three conditions must hold. For example, a visible fragment whose view is not built
        // yet skips this, and so does one whose feed has already loaded.
        if(viewCreated && visible && !dataLoaded) {
            // The header is added before either request, once per view, as not selectable.
            listView.addHeaderView(headerView, null, false);
            // Both requests run concurrently and their callbacks can arrive in either order.
            loadBanners();
            loadRecommends();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These options use one placeholder for loading, an empty URI and a failure, and cache
        // images in memory and on disk.
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        loadingOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.common_loading)
                .showImageForEmptyUri(R.drawable.common_loading)
                .showImageOnFail(R.drawable.common_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true).build();
        headerOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.un_header)
                .showImageForEmptyUri(R.drawable.un_header)
                .showImageOnFail(R.drawable.un_header)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true).build();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The carousel auto-turns every 3000 ms while resumed and stops in onPause.
        banner.startTurning(3000L);
    }
    @Override
    public void onPause() {
        super.onPause();
        banner.stopTurning();
    }

}
