/*
 * Lists the private message conversations for wx_user_id in a vertical list with swipe-to-refresh,
 * loaded by requestData from bindView and on each pull. Tapping a row opens MsgDetailActivity with
 * that row's user id and nickname. A long press shows a DeleteDialog whose first option deletes
 * the conversation on the server and then from the list. A placeholder image takes the list's
 * place when it is empty after a successful load or delete.
 */
package com.torrero.msg;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrero.R;
import com.torrero.application.CommonParams;
import com.torrero.base.BaseActivity;
import com.torrero.base.BaseModelImpl;
import com.torrero.base.IBaseModel;
import com.torrero.msg.adapter.MsgListAdapter;
import com.torrero.msg.entity.MsgListBean;
import com.torrero.network.ICallBack;
import com.torrero.view.DeleteDialog;
import com.qbafb.ibrarybasic.ThemeUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私信
 */
public class MsgListActivity extends BaseActivity {

    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    /**
     * Backing list of the adapter; requestData refills it, delete removes from it, and both click
     * handlers index into it.
     */
    List<MsgListBean> list = new ArrayList<>();
    MsgListAdapter adapter;
    /**
     * Placeholder shown instead of recyclerView while list is empty.
     */
    ImageView img_null_sx;
    IBaseModel model;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_list;
    }

    @Override
    protected void initView() {
        TextView tv_title = (TextView) findViewById(com.dralevan.libres.R.id.tv_title);
        tv_title.setText(getString(R.string.str_private_msg));
        recyclerView = (RecyclerView) findViewById(R.id.rfsdssc);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.spy);
        refreshLayout.setColorSchemeColors(ThemeUtils.getThemeColor(context));

        img_null_sx = (ImageView) findViewById(R.id.img_null_sx);
    }

    @Override
    protected void initData() {
        model  = new BaseModelImpl();

    }

    @Override
    protected void initAdapter() {
        adapter = new MsgListAdapter(list,this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                MsgDetailActivity.start(MsgListActivity.this,list.get(i).getUser_id(),list.get(i).getNickname());

            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                // A new dialog is made for each long press, and its callback uses the captured
                // position.
                DeleteDialog deleteDialog = new DeleteDialog(context);
                deleteDialog.setListener(new DeleteDialog.OnItemClickListener() {
                    @Override
                    public void onClickListener(int i) {
                        // Only choice 0 deletes; any other choice leaves the row.
                        if(i == 0){
                            delete(position);
                        }
                    }
                });
                deleteDialog.show();
                // Returning true consumes the long press, so it does not also act as a tap that
                // opens the conversation.
                return true;
            }
        });
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void bindView() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });

        requestData();

    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void onNetStatusChange(boolean isConnected) {

    }

    private void requestData(){
        LinkedHashMap<String, String> hashMap = CommonParams.getInstance().getMap();
        hashMap.put("wx_user_id",wx_user_id);

        // Only status "1" replaces the list with data; otherwise the server's msg is shown and the
        // list is kept.
        model.doPostData("http://api.service.example/index/getPersonMsgList?v=v16", hashMap, new ICallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if(object.getString("status").equals("1")){
                        Gson gson =new Gson();
                        List<MsgListBean> beanList = gson.fromJson(object.getJSONArray("data").toString(), new TypeToken<ArrayList<MsgListBean>>(){}.getType());
                        // The list is refilled in place so the adapter and click handlers keep
                        // pointing at the same instance.
                        list.clear();
                        list.addAll(beanList);
                        adapter.setNewData(list);
                        // The spinner is stopped on success here, and also on a non-success status
                        // and on failure below.
                        refreshLayout.setRefreshing(false);
                        // An empty reply shows the placeholder and hides the list; otherwise the
                        // reverse.
                        if(list.size()==0){
                            img_null_sx.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }else{
                            img_null_sx.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }else {
                        showToast(object.getString("msg"));
                        refreshLayout.setRefreshing(false);
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String error) {
                showToast(error);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void delete(final int position){
        LinkedHashMap<String, String> hashMap = CommonParams.getInstance().getMap();
        hashMap.put("wx_user_id",wx_user_id);
        // The conversation to delete is named by the row's user_id, sent as receive_id.
        hashMap.put("receive_id",list.get(position).getUser_id());

        model.doPostData("http://api.service.example/index/delPersonMsg?v=v16", hashMap, new ICallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if(object.getString("status").equals("1")){
                        // The row is removed only after the server confirms with status "1".
                        list.remove(position);
                        adapter.notifyItemRemoved(position);
                        // Later rows shift up, so they are rebound with their new positions: with
                        // 5 rows and position 1 deleted, list.size() becomes 4 and 3 rows from
                        // position 1 are marked changed.
                        adapter.notifyItemRangeChanged(position, list.size()-position);

                        // Deleting the last row brings back the placeholder.
                        if(list.size()==0){
                            img_null_sx.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }else{
                            img_null_sx.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }else {
                        showToast(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String error) {
                // On failure only the error is shown, and the row stays.
                showToast(error);
            }
        });
    }
}
