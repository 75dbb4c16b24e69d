/*
 * Shows a paged private-message conversation with one user and lets the current user send text to
 * that user. The target user id and display name arrive as intent extras set by start. initData
 * reads them, and both network calls reuse them. requestMsg loads one page per call: once when the
 * views are bound, then on each swipe-to-refresh, advancing pageIndex until it reaches the
 * server's last_page. Text typed in the emotion panel fragment comes back through sendMsg and is
 * posted by send. The message the server returns is then inserted at position 0 of msgList, which
 * this activity shares with the adapter.
 */
package com.torrero.msg;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.torrero.msg.entity.MsgDetailBean;
import com.torrero.network.ICallBack;
import com.torrero.other.PersonInfoActivity;
import com.torrero.util.SoftBoardListenerUtil;
import com.torrero.view.SXRecyclerView;
import com.qbafb.ibrarybasic.ThemeUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgDetailActivity extends BaseActivity implements EmotionMainFragmentWithoutMenu.OnFragmentInteractionListener {

    /**
     * initData reads these extras back by the same keys, so the keys here and there must match. A
     * missing extra leaves the matching field null.
     */
    public static void start(Activity activity, String toUserId, String name) {
        activity.startActivity(new Intent(activity, MsgDetailActivity.class)
                .putExtra("toUserId", toUserId)
                .putExtra("name", name));
    }

    /**
     * The next page to request, counting from 1. bindView sets it to 1, and it only advances after
     * a successful load that was not the last page.
     */
    int pageIndex;
    TextView tv_title;
    SXRecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    /**
     * The adapter is built on this same list, so the list is changed either through adapter calls
     * or followed by notifyDataSetChanged to keep the view in step.
     */
    List<MsgDetailBean> msgList = new ArrayList<>();
    MsgDetailAdapter adapter;
    EmotionMainFragmentWithoutMenu emotionMainFragment;

    @Override
    protected void onNetStatusChange(boolean status) {

    }

    IBaseModel model;


    private String toUserId;
    private String name;

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        recyclerView = (SXRecyclerView) findViewById(com.torrero.R.id.sdvvg);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        refreshLayout = (SwipeRefreshLayout) findViewById(com.torrero.R.id.swiperereshlayout);
        refreshLayout.setColorSchemeColors(ThemeUtils.getThemeColor(context));
        initChatView();
    }

    /**
     * 初始化聊天界面
     */
    private void initChatView() {
        /**
         * 初始化聊天面板
         */
        emotionMainFragment = EmotionMainFragmentWithoutMenu.newInstance();
        emotionMainFragment.bindToContentView(refreshLayout, recyclerView);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(com.torrero.R.id.fl_emotionview_main, emotionMainFragment);
        // The fragment goes on the back stack, so a default back press pops the fragment instead
        // of finishing the activity. onBackPressed decides which of these happens.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void sendMsg(String text) {
        send(text);
    }

    @Override
    public void goToImgSelector() {

    }

    /**
     * With the panel hidden, the activity finishes directly instead of popping the fragment. With
     * the panel shown, the fragment may consume the press; otherwise the default handling runs.
     * While the fragment or its layout is null, the press is ignored.
     */
    @Override
    public void onBackPressed() {
        if (emotionMainFragment != null) {
            //若隐藏,则直接关闭activity
            if (emotionMainFragment.ll_emotion_layout == null) return;
            if (!emotionMainFragment.ll_emotion_layout.isShown()) {
                finish();
            } else {
                //若显示，则拦截返回键
                if (emotionMainFragment.isInterceptBackPress()) {
                    return;
                }
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void initData() {
        toUserId = getIntent().getStringExtra("toUserId");
        name = getIntent().getStringExtra("name");
        model = new BaseModelImpl();
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void initAdapter() {
        adapter = new MsgDetailAdapter(msgList, context);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the avatar act here. A user id equal to the string 0 opens no
                // profile.
                if (view.getId() == com.torrero.R.id.img_head) {
                    if (!msgList.get(position).getUser_id().equals("0")) {
                        PersonInfoActivity.start(MsgDetailActivity.this, msgList.get(position).getUser_id());
                    }
                }
            }
        });
        // Older history is loaded through swipe-to-refresh, so the adapter's own load-more stays
        // off.
        adapter.setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Separates the first page load, which fills the list and scrolls to the top, from later
     * pages, which are appended.
     */
    boolean isFirstIn = true;

    @Override
    protected int getLayoutId() {
        return com.torrero.R.layout.activity_msg_detail;
    }

    @Override
    protected void bindView() {
        // Needs initView to have found tv_title and initData to have read name. The suffix labels
        // the screen as private messages with that user.
        tv_title.setText(name + "的私信");
        SoftBoardListenerUtil.setListener(this, new SoftBoardListenerUtil.OnSoftKeyBoardChangedListener() {
            @Override
            public void onShow(int softKeybardHeight) {
                // send inserts new messages at position 0, so opening the keyboard brings the
                // newest sent message into view.
                recyclerView.scrollToPosition(0);
            }

            @Override
            public void onHide(int softKeybardHeight) {

            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestMsg();
            }
        });
        // Reset before the first request. Each later refresh reuses the value left by the previous
        // successful load.
        pageIndex = 1;
        requestMsg();
    }

    /**
     * Posts the current page for the conversation between wx_user_id and toUserId. Example with
     * last_page 3: the call from bindView loads page 1 and moves to 2. A pull loads page 2 and
     * moves to 3. The next pull loads page 3, which equals last_page, so swipe-to-refresh is
     * disabled and no further page is requested.
     */
    private void requestMsg() {
        LinkedHashMap<String, String> paramsMap = CommonParams.getInstance().getMap();
        paramsMap.put("wx_user_id", wx_user_id);
        paramsMap.put("receive_id", toUserId);
        paramsMap.put("page", pageIndex + "");
        model.doPostData("https://api.msgshop.example/index/getPersonMsgDetail?v=v16", paramsMap, new ICallBack() {
            @Override
            public void onSuccess(String obj) {
                try {
                    final JSONObject jsonObject = new JSONObject(obj);
                    Gson gson = new Gson();
                    // Only a status of "1" updates the list; any other value shows the server's
                    // msg text as a toast.
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        // This local list shadows the field, which is therefore reached below as
                        // MsgDetailActivity.this.msgList.
                        List<MsgDetailBean> msgList = gson.fromJson(object.getJSONArray("items").toString(), new TypeToken<ArrayList<MsgDetailBean>>() {
                        }.getType());
                        if (isFirstIn) {
                            MsgDetailActivity.this.msgList.addAll(msgList);
                            // The shared list was changed directly, so the whole adapter is
                            // refreshed. Clearing the flag makes later pages append instead.
                            adapter.notifyDataSetChanged();
                            isFirstIn = false;
                            recyclerView.getLayoutManager().scrollToPosition(0);
                        } else {
                            // Inserting at the current size places the page after the last item,
                            // and the adapter reports only that inserted range.
                            adapter.addToEnd(MsgDetailActivity.this.msgList.size(), msgList);
                            refreshLayout.setRefreshing(false);
                        }

                        // last_page arrives as a string and is parsed. Refresh is turned off only
                        // when the page just loaded is the last one.
                        int lastPage = Integer.valueOf(object.getString("last_page"));
                        if (pageIndex == lastPage) {
                            refreshLayout.setEnabled(false);
                        } else {
                            pageIndex++;
                        }

                    } else {
                        showToast(jsonObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String obj) {
                // Stops the refresh spinner so a failed pull can be tried again.
                refreshLayout.setRefreshing(false);
                showToast(obj);
            }
        });
    }

    /**
     * Posts the text to toUserId. On success, the server's data object is parsed as one message
     * and inserted at the top of the list. A failure or a status other than "1" only shows a
     * toast, so the typed text is never added locally.
     */
    private void send(String msg) {
        LinkedHashMap<String, String> paramsMap = CommonParams.getInstance().getMap();
        paramsMap.put("wx_user_id", wx_user_id);
        paramsMap.put("receive_id", toUserId);
        paramsMap.put("content", msg);
        model.doPostData("https://api.msgshop.example/index/sendPersonMsg?v=v16", paramsMap, new ICallBack() {
            @Override
            public void onSuccess(String obj) {
                try {
                    final JSONObject jsonObject = new JSONObject(obj);
                    if (jsonObject.getString("status").equals("1")) {
                        MsgDetailBean detailBean = new Gson().fromJson(jsonObject.getString("data"), MsgDetailBean.class);
                        adapter.addToStart(detailBean);
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String obj) {
                showToast(obj);
            }
        });
    }
}
