/*
 * Loads a paged list of FSBean users from Api.getFansList and lets each row open
 * PersonInfoActivity or post a follow or unfollow. The activity and FSAdapter share one list, so
 * each change to it is followed by a notify call on the adapter. bindView starts the first load
 * with isRefresh set, and the adapter's load-more callback starts every later load, which appends.
 * pageIndex moves forward after each page until it equals the server's last_page, and then loading
 * stops.
 */
package com.torrero.other;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrero.R;
import com.torrero.application.Api;
import com.torrero.application.CommonParams;
import com.torrero.base.BaseActivity;
import com.torrero.base.BaseModelImpl;
import com.torrero.base.IBaseModel;
import com.torrero.network.ICallBack;
import com.torrero.other.adapter.FSAdapter;
import com.torrero.other.entity.FSBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 粉丝: the users who follow me, paged; each row follows back or unfollows.
 */
public class FSActivity extends BaseActivity {

    RecyclerView recyclerView;
    FSAdapter adapter;
    /**
     * The adapter gets this list and setNewData is given it again, so the activity and adapter
     * read the same rows and a position from an adapter callback indexes straight into it.
     */
    List<FSBean> list = new ArrayList<>();
    IBaseModel model;
    /**
     * The next page to ask for; bindView sets it to 1, and it goes up only after a page that is
     * not the last.
     */
    int pageIndex;
    /**
     * True until the first successful reply, which replaces the list instead of appending to it
     * and then clears the flag.
     */
    boolean isRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fs;
    }

    @Override
    protected void initView() {
        TextView tv_title = findViewById(com.dralevan.libres.R.id.tv_title);
        tv_title.setText(getString(R.string.str_follower));
        recyclerView = findViewById(R.id.rvfs);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void initData() {
        model = new BaseModelImpl();
    }

    @Override
    protected void initAdapter() {
        adapter = new FSAdapter(context, list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the profile of the tapped row's uid.
                PersonInfoActivity.start(FSActivity.this, list.get(position).getUid());
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // lingz posts doFriends and marks the row "1"; linygz posts delFriends and
                    // marks it "0".
                    case R.id.lingz:
                        follow(Api.doFriends, position, "1");
                        break;
                    case R.id.linygz:
                        follow(Api.delFriends, position, "0");
                        break;
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load more reuses the same request with isRefresh already false, so the next page
                // is appended.
                requestData();
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindView() {
        // Both fields must be set before requestData, which sends pageIndex now and reads
        // isRefresh when the reply comes.
        isRefresh = true;
        pageIndex = 1;
        requestData();
    }

    /**
     * 获取粉丝列表
     */
    private void requestData() {
        Map<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        // The page this call asks for, sent as text.
        map.put("page", pageIndex + "");
        model.doPostData(Api.getFansList, map, new ICallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject obj = new JSONObject(s);
                    if (obj.getString("status").equals("1")) {
                        JSONObject data = obj.getJSONObject("data");
                        // Gson maps the items array inside data to FSBean rows.
                        List<FSBean> fsBeans = new Gson().fromJson(data.getJSONArray("items").toString(),
                                new TypeToken<ArrayList<FSBean>>() {
                                }.getType());
                        if (isRefresh) {
                            isRefresh = false;
                            list.clear();
                            list.addAll(fsBeans);
                            adapter.setNewData(list);
                        } else {
                            list.addAll(fsBeans);
                            adapter.notifyDataSetChanged();
                            adapter.loadMoreComplete();
                        }
                        // With last_page 3, page 1 arrives and pageIndex becomes 2, page 2 makes
                        // it 3, and page 3 equals last_page, so loadMoreEnd(true) stops further
                        // load-more calls.
                        int last_page = Integer.valueOf(data.getString("last_page"));
                        if (pageIndex == last_page) {
                            adapter.loadMoreEnd(true);
                        } else {
                            pageIndex++;
                        }
                        // This is checked after both the refresh and the append path, so an empty
                        // first page shows null_data_layout and hides the list.
                        if (list.size() == 0) {
                            null_data_layout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            null_data_layout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Any status other than "1" only shows the server's msg, and the list and
                        // pageIndex stay as they were.
                        showToast(obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only logged, and the user sees nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Follows (doFriends) or unfollows (delFriends) the user of this row, then shows the row as
     * is_mutual.
     */
    private void follow(String url, final int position, final String is_mutual) {
        Map<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        // The row's uid is sent as friends_id; the reply handler reuses the position fixed at
        // click time.
        map.put("friends_id", list.get(position).getUid());
        model.doPostData(url, map, new ICallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject obj = new JSONObject(s);
                    if (obj.getString("status").equals("1")) {
                        // Only that row's is_mutual changes and only that row redraws; the list is
                        // not fetched again.
                        list.get(position).setIs_mutual(is_mutual);
                        adapter.notifyItemChanged(position);
                    } else {
                        showToast(obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void onNetStatusChange(boolean isConnected) {

    }
}
