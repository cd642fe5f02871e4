/*
 * Shows the current user's questions in state 2 as a pull-to-refresh list. loadReceipts posts a
 * page request, and FinishListCallback fills receipts and calls updateView. onCreateView starts
 * the first load through loadData; pulls, the retry text and EventBus User or Receipt events clear
 * the list and ask again. Each of these sends requests only for users whose userType equals
 * User.TYPE_NORMAL_USER.
 */
package com.obvovik.neng.receipt.list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvovik.neng.R;
import com.obvovik.neng.common.widget.PullToRefreshListView;
import com.obvovik.neng.login.model.User;
import com.obvovik.neng.receipt.models.Receipt;
import com.obvovik.neng.utils.AppUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class FinishReceiptFragment extends Fragment {

    PullToRefreshListView refreshListView;
    private ListView listView;
    private ReceiptAdapter adapter;
    /**
     * Set in onCreateView so that loadData does nothing before the views it touches have been
     * found.
     */
    private boolean viewCreated;
    /**
     * Set once the first request for the current view finishes, whether it succeeded or failed.
     * After that, loadData sends no more requests until the view is built again; pull and retry
     * still do.
     */
    boolean dataLoaded;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    /**
     * The callback may replace this object rather than fill it, which is why updateView re-points
     * the adapter at it each time.
     */
    ArrayList<Receipt> receipts = new ArrayList<Receipt>();
    RelativeLayout networkLayout;
    private TextView networkText;
    LinearLayout emptyLayout;

    private void initViews(View view) {
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.finish_list);
        // BOTH turns on pull-down, which reloads from the top, and pull-up, which fetches the next
        // page; FinishRefreshListener handles the two.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = refreshListView.getRefreshableView();
        networkLayout = (RelativeLayout) view.findViewById(R.id.network_layout);
        networkText = (TextView) view.findViewById(R.id.network_text);
        emptyLayout = (LinearLayout) view.findViewById(R.id.finish_layout);
        listView.setOnItemClickListener(new FinishItemClickListener(this));
        networkText.setOnClickListener(new FinishRetryClickListener(this));
    }

    final void loadReceipts() {
        HashMap<String, String> map = AppUtils.getBaseParams();
        map.put("nUserId", User.getInstance().uid);
        map.put("questionState", "2");
        // page on from the last loaded question, or start from the top
        if (receipts.size() == 0) {
            map.put("lastRow", "");
        } else {
            map.put("lastRow", receipts.get(receipts.size() - 1).getQuesId());
        }
        // The sign is computed from the map as it stands here, so it has to be added after every
        // other parameter.
        map.put("sign", AppUtils.getSign(map));
        OkHttpUtils.post().params(map).url("http://api.example/webapp/v1/ques/getNQuestionList.do").build().execute(new FinishListCallback(this));
    }

    /**
     * Shows the empty panel when there are no rows. It then creates and attaches the adapter on
     * first use, or points it at receipts again, because the callback may have swapped that list,
     * and refreshes the rows.
     */
    final void updateView() {
        if (receipts.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        if (adapter == null) {
            adapter = new ReceiptAdapter(this, receipts, this.getActivity());
            listView.setAdapter(adapter);
        } else {
            adapter.receipts = receipts;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Undone in onDestroy. While registered, the onEventMainThread methods below receive
        // posted User and Receipt events on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter reads imageLoader and displayOptions for every row, so both are set before
        // any row can be drawn. Missing or failed avatars show un_header.
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.un_header)
                .showImageOnFail(R.drawable.un_header)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        View view = inflater.inflate(R.layout.fragment_finish, container, false);
        initViews(view);
        // A new list view gets its own adapter, and its rows are fetched again.
        adapter = null;
        dataLoaded = false;
        // Must be true before the loadData call on the next line, or that call would send nothing.
        viewCreated = true;
        loadData();
        refreshListView.setOnRefreshListener(new FinishRefreshListener(this));
        return view;
    }

    /**
     * Clears the list and fetches only once after the view is built; later calls leave the list
     * as it is. Users whose userType isn't 23 get the empty panel and a login toast instead.
     */
    protected void loadData() {
        if (viewCreated && !dataLoaded) {
            receipts.clear();
            if (User.getInstance().userType == User.TYPE_NORMAL_USER) {
                loadReceipts();
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                Toast.makeText(FinishReceiptFragment.this.getActivity(), "请您先登录", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A posted User event restarts the list. With receipts cleared, updateView shows the empty
     * panel, and loadReceipts asks for the first page because lastRow goes out empty.
     */
    public void onEventMainThread(User user) {
        receipts.clear();
        if (User.getInstance().userType == User.TYPE_NORMAL_USER) {
            new FinishDelayThread(this).start();
            updateView();
            loadReceipts();
        } else {
            updateView();
        }
    }

    /**
     * A posted Receipt event clears the list and redraws it before checking the user type, then
     * reloads from the first page.
     */
    public void onEventMainThread(Receipt receipt) {
        receipts.clear();
        updateView();
        if (User.getInstance().userType == User.TYPE_NORMAL_USER) {
            loadReceipts();
        }
    }
}
