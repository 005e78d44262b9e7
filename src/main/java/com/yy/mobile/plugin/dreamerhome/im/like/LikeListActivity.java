/*
 * Shows the user list from ILikeCore.getLikeList in pages of 20. It offers pull-to-refresh and
 * load-more on a SmartRefreshLayout, and a tap on a row opens that user's profile. Both gesture
 * listeners only set the shared currentPage and isLoadingMore fields and call reload, which drops
 * requests that arrive within 500 ms of the last one sent. fetchLikeList then subscribes and
 * either appends the page or replaces all data. After a load-more, both the throttle and the error
 * path step currentPage back, so the same page is requested next time.
 */
package com.yy.mobile.plugin.dreamerhome.im.like;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yy.core.like.ILikeCore;
import com.yy.core.like.bean.LikeListBean;
import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.plugin.dreamerhome.utils.NavigationUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.peiwan.baseui.BaseCompatActivity;
import com.garvato.core.CoreManager;

import io.reactivex.functions.Consumer;

import java.util.List;

public class LikeListActivity extends BaseCompatActivity implements View.OnClickListener {
    private static final String TAG = "LikeListActivity";
    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 20;
    /**
     * Page of the most recent request; it starts at 1 and goes back by one when a load-more is
     * dropped or fails.
     */
    int currentPage = FIRST_PAGE;
    /**
     * Read when the response arrives, not when the request is sent, to choose between appending
     * and replacing.
     */
    private boolean isLoadingMore = false;
    LikeAdapter adapter;

    ImageView backButton;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    /**
     * Time in milliseconds of the last request actually sent; it starts at 0, so the first reload
     * always gets through the throttle.
     */
    private long lastRequestTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_list);
        initViews();
        // reload uses refreshLayout, so it must run after initViews has assigned the views.
        reload();
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_title_bar_back);
        backButton.setOnClickListener(this);
        refreshLayout = findViewById(R.id.like_list_refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 and clearing the flag makes the response replace the whole
                // list.
                isLoadingMore = false;
                currentPage = FIRST_PAGE;
                reload();
            }
        });
        refreshLayout.setOnLoadMoreListener( new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isLoadingMore = true;
                currentPage++;
                reload();
            }
        });
        recyclerView = findViewById(R.id.rcv_like_list);
        adapter = new LikeAdapter();
        // BaseQuickAdapter shows this layout in place of rows while the adapter has no data, for
        // example after a refresh returns an empty page.
        adapter.setEmptyView(R.layout.like_list_empty, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem returns null for a position outside the data, so only a real row opens a
                // profile.
                if(adapter.getItem(position) != null){
                    long uid = ((LikeListBean.DatasBean)adapter.getItem(position)).getUid();
                    NavigationUtils.navigateToUserProfile(LikeListActivity.this, uid);
                }
            }
        });
    }

    private void reload() {
        long currentTime = System.currentTimeMillis();
        // Example: a load-more at 1000 ms sends page 2. A second one at 1300 ms has already raised
        // the page to 3; it is dropped here because 300 ≤ 500, steps back to 2 and stops both
        // indicators so they don't keep spinning.
        if (lastRequestTime != -1 && currentTime - lastRequestTime <= 500) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (isLoadingMore) {
                currentPage--;
            }
            return;
        }
        // Only requests that are sent update the timestamp, so dropped calls don't extend the 500
        // ms window.
        lastRequestTime = currentTime;
        fetchLikeList();
    }
    private void fetchLikeList() {
        addDisposable(CoreManager.getCore(ILikeCore.class)
                .getLikeList(currentPage, PAGE_SIZE)
                .subscribe(new Consumer<List<LikeListBean.DatasBean>>() {
                    @Override
                    public void accept(List<LikeListBean.DatasBean> dataBeans) throws Exception {
                        // Both indicators are stopped because either gesture may have started this
                        // request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if(isLoadingMore){
                            adapter.addData(dataBeans);
                        }else{
                            adapter.setNewData(dataBeans);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error the list keeps its current data and the failure is logged; a
                        // load-more page is stepped back so it is requested again.
                        Logger2.error(TAG, "getLikeMeList error :" + throwable.getMessage());
                        if (isLoadingMore) {
                            currentPage--;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_title_bar_back:
                finish();
                break;
                default:
                    break;
        }
    }
}
