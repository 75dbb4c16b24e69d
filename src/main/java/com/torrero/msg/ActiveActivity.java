/*
 * Screen that lists activity entries from a paged endpoint in a pull-to-refresh list and opens
 * each entry's link on tap. bindView starts the first load, pull-to-refresh resets to page 1, and
 * load-more asks for the current page; all three go through requestData. The isRefresh flag and
 * the pageIndex field are the state these paths share. The reply callback uses isRefresh to choose
 * between replacing and appending the list. It then either advances pageIndex or turns off
 * load-more by comparing it with last_page, and switches between the empty-state layout and the
 * list.
 */
package com.torrero.msg;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dralevan.libres.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrero.application.CommonParams;
import com.torrero.base.BaseActivity;
import com.torrero.base.BaseModelImpl;
import com.torrero.base.IBaseModel;
import com.torrero.msg.adapter.ActiveAdapter;
import com.torrero.msg.entity.ActiveBean;
import com.torrero.network.ICallBack;
import com.torrero.shop.ShopActivity2;
import com.torrero.shop.WebActivity;
import com.torrero.view.CustomSmartLoadMoreView;
import com.qbafb.ibrarybasic.SpfUtils;
import com.qbafb.ibrarybasic.ThemeUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveActivity extends BaseActivity {
    /**
     * Backing list shared with the adapter; the click handler indexes into it, so tap positions
     * match only while the adapter shows this same list.
     */
    List<ActiveBean> list = new ArrayList<>();
    RecyclerView recyclerView;
    ActiveAdapter activeAdapter;
    /**
     * True while the next successful reply should replace the list rather than append to it. It is
     * set before each first-page request and cleared once that page has been applied.
     */
    boolean isRefresh;
    /**
     * Next page to request, counted from 1. It is advanced in the reply callback, not when a
     * request is sent.
     */
    int pageIndex;
    IBaseModel model;
    String docking_shop_url;
    RefreshLayout mRefreshLayout;

    @Override
    protected int getLayoutId() {
        return com.torrero.R.layout.activity_active;
    }

    @Override
    protected void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getIntent().getStringExtra("title"));
        mRefreshLayout = findViewById(com.torrero.R.id.ret);
        mRefreshLayout.setDragRate(0.6f);
        // Tints the refresh header with the theme colour; the cast assumes the layout's header is
        // a MaterialHeader.
        Objects.requireNonNull((MaterialHeader) mRefreshLayout.getRefreshHeader()).setColorSchemeColors(ThemeUtils.getThemeColor(context));
        mRefreshLayout.setRefreshFooter(new CustomSmartLoadMoreView(context));
        recyclerView = findViewById(com.torrero.R.id.ugj);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void initData() {
        model = new BaseModelImpl();
        // Stored shop base URL, or an empty string when none has been saved.
        docking_shop_url = (String) SpfUtils.get(context, "docking_shop_url", "");
    }

    @Override
    protected void initAdapter() {
        activeAdapter = new ActiveAdapter(list);
        // Paging is driven by the refresh layout's load-more, so the adapter's own load-more is
        // turned off.
        activeAdapter.setEnableLoadMore(false);
        activeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ActiveBean activeBean = list.get(position);
                // Links that contain the stored shop URL open in the shop screen, and all others
                // open in the web screen. The isEmpty check matters because String.contains("") is
                // true for every link, so an unset URL would otherwise send everything to the shop
                // screen.
                if (!docking_shop_url.isEmpty() && activeBean.getLink().contains(docking_shop_url)) {
                    ShopActivity2.start(ActiveActivity.this, activeBean.getLink());
                } else {
                    WebActivity.start(ActiveActivity.this, activeBean.getLink());
                }
            }
        });
        recyclerView.setAdapter(activeAdapter);
    }

    @Override
    protected void onNetStatusChange(boolean isConnected) {

    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void bindView() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Turns load-more back on, since an earlier last page may have disabled it.
                mRefreshLayout.setEnableLoadMore(true);
                isRefresh = true;
                pageIndex = 1;
                requestData(pageIndex);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Uses the field's current value, which the previous successful reply has already
                // advanced.
                requestData(pageIndex);

            }
        });
        // The initial load is handled like a refresh of page 1.
        isRefresh = true;
        pageIndex = 1;
        requestData(pageIndex);

    }

    /**
     * The parameter shadows the field. It only fills the page request value, while the callback
     * reads and updates the field through ActiveActivity.this.
     */
    private void requestData(int pageIndex) {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("page", pageIndex + "");
        String url = "https://api.mall-service.example/index/getActiveList?v=v16";
        model.doPostData(url, map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        Gson gson = new Gson();
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        List<ActiveBean> data = gson.fromJson(jsonObject1.getJSONArray("items").toString()
                                , new TypeToken<ArrayList<ActiveBean>>() {
                                }.getType());

                        // A refresh reply replaces the contents and hands the list to the adapter
                        // again, then ends the refresh animation. A load-more reply appends,
                        // notifies the adapter and ends the load-more animation.
                        if (isRefresh) {
                            list.clear();
                            list.addAll(data);
                            activeAdapter.setNewData(list);
                            mRefreshLayout.finishRefresh();
                            isRefresh = false;
                        } else {
                            list.addAll(data);
                            activeAdapter.notifyDataSetChanged();
                            mRefreshLayout.finishLoadMore();
                        }
                        // Example: with last_page 3, the replies for pages 1 and 2 raise the field
                        // to 2 and then 3. The reply for page 3 matches, so load-more is disabled.
                        // Integer.valueOf expects last_page to be a decimal string.
                        int lastPage = Integer.valueOf(jsonObject1.getString("last_page"));
                        if (ActiveActivity.this.pageIndex == lastPage) {//如果是最后一页
                            mRefreshLayout.setEnableLoadMore(false);
                        } else {
                            ActiveActivity.this.pageIndex++;
                        }
                        // The empty-state layout replaces the list when no entries have been
                        // collected across all pages loaded so far.
                        if (ActiveActivity.this.list.size() == 0) {
                            null_data_layout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            null_data_layout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg) {
                // Either animation may be running, so both are finished; the list and the paging
                // fields are left as they were.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                showToast(msg);
            }
        });

    }
}
