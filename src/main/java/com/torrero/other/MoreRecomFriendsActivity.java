/*
 * Lists suggested users in a plain vertical RecyclerView through MoreRecomAdapter. bindView runs
 * requestData once to load them. A row tap opens that user's profile. A child click reported for
 * view lingz posts doFriends for that user and, on success, reloads the whole list from the
 * server. list is the single backing list: requestData refills it and hands it to the adapter, and
 * both click handlers read users from it by position.
 */
package com.torrero.other;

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
import com.torrero.network.ICallBack;
import com.torrero.other.adapter.MoreRecomAdapter;
import com.torrero.other.entity.RecomFriendsBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreRecomFriendsActivity extends BaseActivity {

    RecyclerView recyclerView;
    MoreRecomAdapter adapter;

    /**
     * Backing list shared with the adapter and read by position in both click listeners, so it
     * must match what is on screen.
     */
    List<RecomFriendsBean> list = new ArrayList<>();
    IBaseModel model;

    @Override
    protected void onNetStatusChange(boolean isNetAvailable) {

    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("可能感兴趣");
        // The imported R belongs to com.dralevan.libres, so this screen's own ids and layouts are
        // written with the full com.torrero.R name.
        recyclerView = findViewById(com.torrero.R.id.losj);
        // Vertical and not reversed, so the first user from the server is at the top.
        final LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

    }

    @Override
    protected void initData() {
        model = new BaseModelImpl();
    }

    @Override
    protected void initAdapter() {
        // The adapter starts with the still-empty list; rows appear once requestData succeeds.
        adapter = new MoreRecomAdapter(context, list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PersonInfoActivity.start(MoreRecomFriendsActivity.this, list.get(position).getUser_id());
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Only clicks on lingz are handled; child clicks from any other view are ignored.
                if (view.getId() == com.torrero.R.id.lingz) {
                    Map<String, String> map = CommonParams.getInstance().getMap();
                    map.put("wx_user_id", wx_user_id);
                    map.put("friends_id", list.get(position).getUser_id() + "");
                    model.doPostData("https://api.shopapp.example/index/doFriends?v=v16", map, new ICallBack() {
                        @Override
                        public void onSuccess(String s) {

                            try {
                                JSONObject obj = new JSONObject(s);
                                if (obj.getString("status").equals("1")) {
                                    // A success reloads the whole list instead of removing the
                                    // row, so the screen reflects the server's current
                                    // suggestions.
                                    requestData();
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
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindView() {
        requestData();
    }

    private void requestData() {
        Map<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        model.doPostData("https://api.shopapp.example/index/getRecommendFriends?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject obj = new JSONObject(s);
                    Gson gson = new Gson();
                    if (obj.getString("status").equals("1")) {
                        // Here data is the user array itself, whereas GZActivity reads its users
                        // from arrays nested inside a data object.
                        JSONArray data = obj.getJSONArray("data");
                        List<RecomFriendsBean> data_list = gson.fromJson(
                                data.toString(), new TypeToken<ArrayList<RecomFriendsBean>>() {
                                }.getType());
                        // Clearing and refilling the shared list keeps the same object that the
                        // click listeners read from.
                        list.clear();
                        list.addAll(data_list);
                        adapter.setNewData(list);
                    } else {
                        // Any other status shows msg and keeps the current rows.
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
    protected int getLayoutId() {
        return com.torrero.R.layout.activity_more_recommend_friends;
    }
}
