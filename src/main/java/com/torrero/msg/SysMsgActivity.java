/*
 * Shows a paged, pull-to-refresh list of system notices from the server, and each row can expand
 * or collapse its body text. The overridden BaseActivity hooks set up the views, the model and the
 * adapter, and bindView starts the first load. requestData posts the user id and a page number,
 * parses the JSON reply into SysBean items, and either replaces or extends the shared list that
 * the adapter displays. pageIndex and isRefresh are shared between the refresh listener, the
 * load-more listener and the reply handler: a refresh resets to page 1 and replaces the list, and
 * a load-more appends the page pageIndex currently names.
 */
package com.torrero.msg;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrero.R;
import com.torrero.application.CommonParams;
import com.torrero.base.BaseActivity;
import com.torrero.base.BaseModelImpl;
import com.torrero.base.IBaseModel;
import com.torrero.msg.adapter.SysAdapter;
import com.torrero.msg.entity.SysBean;
import com.torrero.network.ICallBack;
import com.torrero.view.CustomLoadMoreView;
import com.qbafb.ibrarybasic.ThemeUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @package：com.torrero.msg
 * @class：SysMsgActivity
 */
public class SysMsgActivity extends BaseActivity {

    RecyclerView recyclerView;
    RefreshLayout mRefreshLayout;

    SysAdapter adapter;
    /**
     * Backing list handed to the adapter; it is changed in place, so the adapter and this activity
     * always see the same items.
     */
    List<SysBean> list = new ArrayList<>();
    /**
     * Next page to request. A refresh sets it to 1, and each successful reply moves it forward
     * until last_page.
     */
    int pageIndex;
    IBaseModel model;
    /**
     * Tells the reply handler to replace the list and end the refresh spinner, instead of
     * appending and ending load-more.
     */
    boolean isRefresh;
    @Override
    protected void initView() {
        mRefreshLayout = (RefreshLayout) findViewById(R.id.ret);
        mRefreshLayout.setDragRate(0.6f);
        // Gives the refresh header's spinner the theme colour; requireNonNull fails at once with a
        // NullPointerException if the layout has no refresh header.
        Objects.requireNonNull((MaterialHeader) mRefreshLayout.getRefreshHeader()).setColorSchemeColors(ThemeUtils.getThemeColor(context));
        ((TextView)findViewById(com.dralevan.libres.R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        recyclerView = (RecyclerView) findViewById(R.id.vgf);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void initData() {
        model = new BaseModelImpl();
    }

    @Override
    protected void initAdapter() {
        adapter = new SysAdapter(list,this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageIndex already points at the next page here, because the previous successful
                // reply advanced it.
                requestData(pageIndex);
            }
        },recyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the R.id.fsmo child reacts: it flips the row's showAll flag and redraws
                // that row, so SysAdapter shows or hides its content.
                if (view.getId()==R.id.fsmo){
                    if (list.get(position).isShowAll()){
                        list.get(position).setShowAll(false);
                    }else {
                        list.get(position).setShowAll(true);
                    }
                    adapter.notifyItemChanged(position);
                }
            }
        });

        adapter.setLoadMoreView(new CustomLoadMoreView());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindView() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefresh = true;
                pageIndex = 1;
                requestData(pageIndex);
            }
        });
        // The first load goes through the refresh path, so its reply replaces the empty list and
        // ends the refresh state.
        isRefresh = true;
        pageIndex=1;
        requestData(pageIndex);
    }

    /**
     * 获取系统消息
     * @param page
     */
    private void requestData(int page) {
        // Request parameters start from the common map, and the user id and the page number as a
        // string are added to it.
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id",wx_user_id);
        map.put("page",""+page);
        model.doPostData("http://api.shop.example/index/getSystemNoticeList?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // Only status "1" counts as success; any other status just shows the server's
                    // msg text.
                    if (jsonObject.getString("status").equals("1")){
                        Gson gson = new Gson();
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        String string = jsonObject1.getJSONArray("items").toString();
                        // The TypeToken keeps the generic element type so Gson builds SysBean
                        // objects instead of plain maps.
                        List<SysBean> msglist = gson.fromJson(string, new TypeToken<ArrayList<SysBean>>() {}.getType());

                        // A refresh clears and refills the list and ends the pull spinner; a
                        // load-more appends and marks the load-more round complete.
                        if (isRefresh){
                            isRefresh = false;
                            list.clear();
                            list.addAll(msglist);
                            adapter.setNewData(list);
                            mRefreshLayout.finishRefresh();
                        }else {
                            list.addAll(msglist);
                            adapter.notifyDataSetChanged();
                            adapter.loadMoreComplete();
                        }
                        // Example with last_page 3: after page 1 or 2 arrives pageIndex grows by
                        // one; after page 3 pageIndex equals 3, so loadMoreEnd(true) stops further
                        // load-more requests.
                        int last_page = Integer.valueOf(jsonObject1.getString("last_page"));
                        if (pageIndex==last_page){
                            adapter.loadMoreEnd(true);
                        }else {
                            pageIndex++;
                        }
                        // The empty layout replaces the list only when no notices are held at all
                        // after this reply.
                        if (list.size()==0){
                            null_data_layout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }else {
                            null_data_layout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }else {
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                // A network failure shows the error text and ends the refresh or load-more spinner.
                showToast(errorMsg);
                if (isRefresh){
                    mRefreshLayout.finishRefresh();
                }else {
                    adapter.loadMoreFail();
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sys_msg;
    }

    /**
     * This screen does not react to connectivity changes.
     */
    @Override
    protected void onNetStatusChange(boolean connected) {

    }

    /**
     * No widget clicks are handled here; row clicks go through the adapter listener.
     */
    @Override
    protected void widgetClick(View v) {

    }
}
