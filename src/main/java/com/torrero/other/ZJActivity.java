/*
 * Shows a paged two-column list of items fetched from the server, with pull-to-refresh, load-more,
 * like toggling and a clear-all action. bindView starts the first request with isRefresh true and
 * pageIndex 1. The requestData callback then replaces or appends to itemsBeanList, advances
 * pageIndex or turns off load-more, and switches between the list and the empty-state layout.
 * itemsBeanList is the adapter's backing list, and every click, like and clear handler indexes
 * into it by adapter position. postLike and clearData change local state only after the server
 * answers with status "1".
 */
package com.torrero.other;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import com.torrero.dynamic.DynamicDetailActivity;
import com.torrero.dynamic.VideoDetailActivity;
import com.torrero.dynamic.adapter.DynamicAdapter;
import com.torrero.dynamic.entity.DynamicBean;
import com.torrero.network.ICallBack;
import com.torrero.shop.ShopActivity2;
import com.torrero.view.CustomSmartLoadMoreView;
import com.torrero.view.TwoBtnDialog;
import com.qbafb.ibrarybasic.ThemeUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZJActivity extends BaseActivity {
    IBaseModel model;
    DynamicAdapter adapter;
    RecyclerView recyclerView;
    private RefreshLayout mRefreshLayout;
    /**
     * Backing list handed to the adapter. It is mutated in place and followed by adapter
     * notifications, so the adapter and the list always refer to the same items.
     */
    private List<DynamicBean.MaterialBean.ItemsBean> itemsBeanList = new ArrayList<>();
    StaggeredGridLayoutManager layoutManager;
    /**
     * True while a first-page request is pending, so its response replaces the list instead of
     * appending. It is reset on both success and failure.
     */
    boolean isRefresh;
    /**
     * Page to request next, starting at 1. It is advanced only after a successful page that is not
     * the last, so a failed load-more asks for the same page again.
     */
    int pageIndex;
    TextView tv_right;
    String title;



    @Override
    protected int getLayoutId() {
        return com.torrero.R.layout.activity_zjor_tj;
    }

    @Override
    protected void widgetClick(View clickView) {

    }

    @Override
    protected void onNetStatusChange(boolean netConnected) {

    }

    TextView tv_title;

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("足迹");
        recyclerView = findViewById(com.torrero.R.id.plj);
        // Two vertical columns whose items may differ in height, so each column fills
        // independently.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // One slot per column, matching the 2 spans set above.
                int[] firstPos = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(firstPos);
                // 滚动停止且某列首个完整可见项为 1 时重新分配列
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (firstPos[0] == 1 || firstPos[1] == 1)) {
                    // Clears the stored item-to-column mapping and requests a new layout, so items
                    // are placed into columns again from scratch.
                    layoutManager.invalidateSpanAssignments();
                }
            }
        });
        mRefreshLayout = findViewById(com.torrero.R.id.smart);
        // A drag rate of 0.5 moves the header half as far as the finger.
        mRefreshLayout.setDragRate(0.5f);
        // The cast requires the header declared for this layout to be a MaterialHeader; any other
        // header type would throw ClassCastException here.
        MaterialHeader materialHeader = (MaterialHeader) mRefreshLayout.getRefreshHeader();
        materialHeader.setColorSchemeColors(ThemeUtils.getThemeColor(context));
        mRefreshLayout.setRefreshFooter(new CustomSmartLoadMoreView(context));
    }

    @Override
    protected void initData() {
        model = new BaseModelImpl();
    }

    @Override
    protected void initAdapter() {
        adapter = new DynamicAdapter(itemsBeanList, this, 2);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DynamicBean.MaterialBean.ItemsBean itemsBean = itemsBeanList.get(position);
                // An is_video value of "1" opens the video detail screen and any other value opens
                // the regular detail screen; getThumb() must be non-null.
                if (itemsBean.getThumb().getIs_video().equals("1")) {
                    VideoDetailActivity.start(ZJActivity.this, itemsBean.getId(), itemsBean.getCustom_link());
                } else {
                    //跳转到动态详情
                    DynamicDetailActivity.start(ZJActivity.this, itemsBean.getId(), itemsBean.getCustom_link());
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case com.torrero.R.id.lpd:
                        //跳转到店铺
                        ShopActivity2.start(ZJActivity.this, itemsBeanList.get(position).getCustom_link());
                        break;
                    case com.torrero.R.id.lz:
                        // Sends "add" when the item's flag is "0" and "del" otherwise. The local
                        // flag is flipped only once postLike gets a successful response.
                        postLike(itemsBeanList.get(position).getId(), "material",
                                itemsBeanList.get(position).getIs_do_like().equals("0") ? "add" : "del", position);
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindView() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Load-more may have been switched off when the last page was reached, so a
                // refresh turns it back on.
                mRefreshLayout.setEnableLoadMore(true);
                isRefresh = true;
                pageIndex = 1;
                requestData(pageIndex);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                requestData(pageIndex);
            }
        });
        // The first load goes through the same refresh path, so its response replaces the list and
        // ends the header animation.
        isRefresh = true;
        pageIndex = 1;
        requestData(pageIndex);

        tv_right = findViewById(com.torrero.R.id.tv_right);
        tv_right.setText("清空");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final so the listener below can cancel this same dialog.
                final TwoBtnDialog dialog = new TwoBtnDialog(context);
                dialog.setTitleStr("清空所有足迹");
                dialog.setListener(new TwoBtnDialog.OnItemClickListener() {
                    @Override
                    public void onClickListener(int position) {
                        // Only button position 0 triggers the clear request; every button press
                        // closes the dialog.
                        if (position == 0) {
                            clearData();
                        }
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });
    }

    private void requestData(int page) {
        // Adds the user id and page number, as a string, onto the map returned by CommonParams.
        HashMap map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("page", "" + page);
        model.doCachePostData("http://api.appserver.example/index/getMaterialHistory?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Gson gson = new Gson();
                    // A status of "1" means success; any other status is passed to onFailed with
                    // the server's msg.
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The TypeToken keeps the generic element type so Gson builds ItemsBean
                        // objects rather than plain maps.
                        List<DynamicBean.MaterialBean.ItemsBean> moreIssuedList = gson.fromJson(data.getJSONArray("items").toString(), new TypeToken<ArrayList<DynamicBean.MaterialBean.ItemsBean>>() {
                        }.getType());
                        // A refresh replaces the contents and resets the whole adapter.
                        if (isRefresh) {
                            itemsBeanList.clear();
                            itemsBeanList.addAll(moreIssuedList);
                            adapter.setNewData(itemsBeanList);
                            mRefreshLayout.finishRefresh(true);
                            isRefresh = false;
                        } else {
                            // Appending notifies only the new range. Example: with 20 items shown
                            // and 10 arriving, notifyItemRangeInserted(20, 10) is called.
                            int position = itemsBeanList.size();
                            itemsBeanList.addAll(moreIssuedList);
                            adapter.notifyItemRangeInserted(position, moreIssuedList.size());
                            mRefreshLayout.finishLoadMore();
                        }
                        // Example: with pages at 3, a response while pageIndex is 3 disables
                        // load-more, and a response at pageIndex 2 moves it to 3 for the next
                        // load-more.
                        int pages = Integer.valueOf(data.getString("pages"));//总页数
                        if (pageIndex == pages) {
                            mRefreshLayout.setEnableLoadMore(false);
                        } else {
                            pageIndex = pageIndex + 1;
                        }
                        // Swaps in the empty-state layout when no items remain after the merge.
                        if(itemsBeanList.size() == 0){
                            null_data_layout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }else{
                            null_data_layout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);



                        }

                        // The clear button is shown only when there is something to clear.
                        tv_right.setVisibility(itemsBeanList.size() == 0 ? View.GONE : View.VISIBLE);
                    } else {
                        // Goes through the same failure path as a network error, so the active
                        // refresh or load-more indicator is closed the same way.
                        onFailed(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String message) {
                showToast(message);
                // Closes whichever indicator started the request: the header for a refresh, the
                // footer for a load-more.
                if (isRefresh) {
                    mRefreshLayout.finishRefresh(false);
                    isRefresh = false;
                } else {
                    mRefreshLayout.finishLoadMore(false);
                }
            }
        });
    }


    /**
     * The model parameter shadows the field of the same name, so the request below must go through
     * this.model.
     */
    private void postLike(String model_id, String model, String type, final int position) {
        HashMap map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("model_id", model_id);
        map.put("model", model);
        map.put("type", type);//add 点赞 del 取消赞
        this.model.doPostData("http://api.appserver.example/index/do_like?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The displayed count comes from the server instead of being adjusted
                        // locally.
                        String like_num = data.getString("like_num");
                        // Uses the position captured when the like button was clicked.
                        DynamicBean.MaterialBean.ItemsBean itemsBean = itemsBeanList.get(position);
                        // Flips the flag between "0" and "1", matching the add or del request that
                        // was sent.
                        if (itemsBean.getIs_do_like().equals("0")) {
                            itemsBean.setIs_do_like("1");
                        } else {
                            itemsBean.setIs_do_like("0");
                        }
                        itemsBean.setLike_num(like_num);
                        // Redraws only this card.
                        adapter.notifyItemChanged(position);
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                }  catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String message) {
                showToast(message);
            }
        });
    }

    private void clearData() {
        HashMap map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        // The local list is cleared only after the server reports status "1".
        model.doCachePostData("http://api.appserver.example/index/delMaterialHistory?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("status").equals("1")) {
                        itemsBeanList.clear();
                        // Every item is removed, so the whole data set is reported as changed.
                        adapter.notifyDataSetChanged();
                        tv_right.setVisibility(itemsBeanList.size() == 0 ? View.GONE : View.VISIBLE);
                        // Shows the empty-state layout and hides the list, using the same check as
                        // the paging callback.
                        if(itemsBeanList.size() == 0){
                            null_data_layout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }else{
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
            public void onFailed(String message) {
                showToast(message);
            }
        });
    }
}
