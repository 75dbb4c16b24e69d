/*
 * Shows recommended material for one material_id in a two-column staggered grid with
 * pull-to-refresh, load-more and per-item likes. initData reads the id from the launching intent.
 * bindView then wires the refresh and load-more listeners and fetches page 1. requestData replaces
 * or appends items depending on the shared isRefresh flag, and it advances pageIndex until the
 * server's page count is reached. Item clicks open a video or general detail screen. Child views
 * either toggle a like through doLike, which flips the item's flag and takes its count from the
 * server, or open the shop screen with the item's link.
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

/**
 * 素材推荐列表
 */
public class TJActivity extends BaseActivity {
    IBaseModel model;
    RecyclerView recyclerView;
    StaggeredGridLayoutManager layoutManager;
    DynamicAdapter adapter;
    TextView tv_title;
    String title;
    /**
     * Backing list shared with the DynamicAdapter; refresh replaces it in place and load-more
     * appends, so click positions index the same data the grid shows.
     */
    private List<DynamicBean.MaterialBean.ItemsBean> itemsBeanList = new ArrayList<>();
    private RefreshLayout mRefreshLayout;
    /**
     * Next page to request; reset to 1 on each refresh and incremented after a success while pages
     * remain.
     */
    int pageIndex;
    /**
     * Set before a refresh and cleared when its response or failure arrives; it decides whether
     * results replace or append, and which finish call the refresh layout gets.
     */
    boolean isRefresh;
    /**
     * Taken from the intent extra "material_id"; null if the extra is absent, and sent as-is.
     */
    String material_id;

    @Override
    protected void initView() {
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText("推荐");
        // tv_title resolves through the imported com.dralevan.libres.R, while the other ids and the
        // layout are qualified with the app's own R.
        recyclerView = (RecyclerView) findViewById(com.torrero.R.id.plj);
        //交错
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //防止item位置互换
                int first[] = new int[2];
                // The array has one slot per span, matching the two columns of the layout manager,
                // so each entry is the first fully visible position in its column.
                layoutManager.findFirstCompletelyVisibleItemPositions(first);
                //滚动停止时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滚动到某一位置时
                    if ((first[0] == 1|| first[1] == 1)) {
                        //重新分配item的span
                        layoutManager.invalidateSpanAssignments();
                    }
                }
            }
        });
        mRefreshLayout = (RefreshLayout)findViewById(com.torrero.R.id.smart);
        // A drag rate of 0.5 moves the content half as far as the finger is pulled.
        mRefreshLayout.setDragRate(0.5f);
        // The cast requires the layout to declare a MaterialHeader; the header's spinner then
        // takes the theme colour.
        MaterialHeader header = (MaterialHeader) mRefreshLayout.getRefreshHeader();
        header.setColorSchemeColors(ThemeUtils.getThemeColor(context));
        // Replaces the layout's default load-more footer with the app's own view.
        mRefreshLayout.setRefreshFooter(new CustomSmartLoadMoreView(context));
    }

    @Override
    protected int getLayoutId() {
        return com.torrero.R.layout.activity_zjor_tj;
    }

    @Override
    protected void onNetStatusChange(boolean isConnec) {

    }

    @Override
    protected void initData() {

        model = new BaseModelImpl();
        // Must run before bindView, since requestData sends material_id and calls the model
        // created here.
        material_id=getIntent().getStringExtra("material_id");
    }

    @Override
    protected void initAdapter() {
        //创建adapter，两列显示
        adapter = new DynamicAdapter(itemsBeanList, this,2);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DynamicBean.MaterialBean.ItemsBean bean = itemsBeanList.get(position);
                // is_video "1" chooses the video detail screen; any other value opens the general
                // detail screen, both with the item id and custom link.
                if(bean.getThumb().getIs_video().equals("1")){
                    VideoDetailActivity.start(TJActivity.this, bean.getId(), bean.getCustom_link());
                }else{
                    DynamicDetailActivity.start(TJActivity.this, bean.getId(), bean.getCustom_link());
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter
                .OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case com.torrero.R.id.lz:
                        // The like action is "add" when is_do_like is "0" and "del" for any other
                        // value; "material" is passed as the model kind.
                        doLike(itemsBeanList.get(position).getId(),
                                "material",
                                itemsBeanList.get(position).getIs_do_like().equals("0")?"add":"del",
                                position);
                        break;
                    case com.torrero.R.id.lpd:
                        // The lpd child opens the shop screen with the item's custom link.
                        ShopActivity2.start(TJActivity.this,itemsBeanList.get(position).getCustom_link());
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void bindView() {
        // A pull refresh re-enables load-more, which the last page may have turned off, and
        // restarts from page 1.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mRefreshLayout.setEnableLoadMore(true);
                TJActivity.this.isRefresh = true;
                TJActivity.this.pageIndex = 1;
                requestData(TJActivity.this.pageIndex);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests whatever page pageIndex holds, which the previous success already
                // advanced.
                requestData(TJActivity.this.pageIndex);
            }
        });
        // The first load uses the refresh branch, so the initial result replaces the empty list
        // and finishes the refresh indicator.
        TJActivity.this.isRefresh = true;
        TJActivity.this.pageIndex = 1;
        requestData(TJActivity.this.pageIndex);
    }

    private void requestData(int pageIndex) {
        HashMap map = CommonParams.getInstance().getMap();
        map.put("wx_user_id",wx_user_id);
        map.put("material_id",material_id);
        map.put("page",pageIndex+"");
        model.doCachePostData("https://api.app.example/index/getMaterialRecommend?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    Gson gson = new Gson();
                    if(object.getString("status").equals("1")){
                        JSONObject object1 = object.getJSONObject("data");
                        List<DynamicBean.MaterialBean.ItemsBean> list1 = gson.fromJson(object1.getJSONArray("items").toString(),new TypeToken<ArrayList<DynamicBean.MaterialBean.ItemsBean>>(){}.getType());
            // setNewData hands the same list back to the adapter, and finishRefresh(true) ends the
            // pull animation as a success.
            if(TJActivity.this.isRefresh){
                itemsBeanList.clear();
                itemsBeanList.addAll(list1);
                adapter.setNewData(itemsBeanList);
                TJActivity.this.mRefreshLayout.finishRefresh(true);
                TJActivity.this.isRefresh=false;
            }else{
                // curSize is captured before addAll, so only the new range is announced; with 10
                // items shown and 6 arriving, positions 10 to 15 are inserted.
                int curSize = TJActivity.this.itemsBeanList.size();
                itemsBeanList.addAll(list1);
                adapter.notifyItemRangeInserted(curSize, list1.size());
                TJActivity.this.mRefreshLayout.finishLoadMore();
            }
            // The server's "pages" value is the last page. When the page just loaded equals it,
            // load-more is disabled; otherwise pageIndex moves on. Example: pages 3 loads pages 1,
            // 2 and 3, and the third success turns load-more off.
            int last_page = Integer.valueOf(object1.getString("pages"));
            if(TJActivity.this.pageIndex ==last_page){
                TJActivity.this.mRefreshLayout.setEnableLoadMore(false);
            }else{
                TJActivity.this.pageIndex ++;
            }
              }else{
                        // A status other than "1" goes through onFailed with the server's msg,
                        // finishing whichever indicator is running as a failure.
                        onFailed(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A parse error is only logged; neither finishRefresh nor finishLoadMore is
                    // called here.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String error) {
                showToast(error);
                // A failed refresh ends the pull animation as unsuccessful and clears isRefresh;
                // otherwise the load-more footer is finished as failed, and pageIndex is kept so
                // the same page is retried.
                if (TJActivity.this.isRefresh) {
                    TJActivity.this.mRefreshLayout.finishRefresh(false);
                    TJActivity.this.isRefresh = false;
                } else {
                    TJActivity.this.mRefreshLayout.finishLoadMore(false);
                }
            }
        });
    }


    /**
     * Posts a like or unlike for model_id. On status "1", the item at position flips is_do_like
     * between "0" and "1" and takes like_num from the response, and then only that row is redrawn.
     * The flag is flipped from its current value rather than from type, and the item is looked up
     * by position when the response arrives.
     */
    private void doLike(String model_id, String model, String type, int position){
        HashMap map = CommonParams.getInstance().getMap();
        map.put("wx_user_id",wx_user_id);
        map.put("model_id",model_id);
        map.put("model",model);
        map.put("type",type);
        this.model.doPostData("https://api.app.example/index/do_like?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    if(object.getString("status").equals("1")){
                        JSONObject object2 = object.getJSONObject("data");
                        String like_num = object2.getString("like_num");
                        DynamicBean.MaterialBean.ItemsBean bean = itemsBeanList.get(position);
                        if(bean.getIs_do_like().equals("0")){
                            bean.setIs_do_like("1");
                        }else{
                            bean.setIs_do_like("0");
                        }
                        bean.setLike_num(like_num);
                        adapter.notifyItemChanged(position);
                    }else{
                        // A rejected like leaves the item unchanged and only shows the server's
                        // msg.
                        showToast(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String error) {
                // A network failure only shows the error; the item's like state and count stay as
                // they were.
                showToast(error);
            }
        });
    }



    @Override
    protected void widgetClick(View v) {

    }
}
