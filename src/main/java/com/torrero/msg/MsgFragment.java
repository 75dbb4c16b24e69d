/*
 * Shows a message center: a one-column header list of message menus above a two-column staggered
 * feed, both filled by one request that rquestData sends from bindView, on pull-to-refresh and on
 * each resume after the first. Tapping a menu opens a screen chosen by its menu_type, and tapping
 * a feed item opens a video or plain detail screen. A like button sends a like toggle through dz
 * and patches the row from the reply. EventBus events from elsewhere patch like and comment counts
 * of matching rows in place; the fragment subscribes when its layout id is requested and
 * unsubscribes in onDestroy.
 */
package com.torrero.msg;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrero.R;
import com.torrero.application.CommonParams;
import com.torrero.base.BaseFragment;
import com.torrero.base.BaseModelImpl;
import com.torrero.base.IBaseModel;
import com.torrero.dynamic.DynamicDetailActivity;
import com.torrero.dynamic.VideoDetailActivity;
import com.torrero.dynamic.adapter.DynamicAdapter;
import com.torrero.dynamic.entity.DynamicBean;
import com.torrero.eventbus.CommentNumNotify;
import com.torrero.eventbus.DZNotify;
import com.torrero.msg.adapter.HeadAdapter;
import com.torrero.msg.entity.MsgCenterBean;
import com.torrero.network.ICallBack;
import com.torrero.shop.ShopActivity2;
import com.torrero.view.CustomSmartLoadMoreView;
import com.qbafb.ibrarybasic.CustomGridLayoutManager;
import com.qbafb.ibrarybasic.ThemeUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgFragment extends BaseFragment {
    private String mParam1;
    private String mParam2;
    RefreshLayout mRefreshLayout;
    RecyclerView recyclerView;
    IBaseModel model;
    DynamicAdapter adapter;
    /**
     * Backing list of the feed adapter; rquestData and the event handlers change this same
     * instance, so the positions used by the click handlers and dz index into it.
     */
    List<DynamicBean.MaterialBean.ItemsBean> itemsBeanList = new ArrayList<DynamicBean.MaterialBean.ItemsBean>();
    RecyclerView headRv;
    HeadAdapter headAdapter;
    /**
     * Backing list of the header adapter, cleared and refilled by rquestData.
     */
    List<MsgCenterBean.MessageBean> messageBeans = new ArrayList<>();
    /**
     * Last parsed data object of a successful reply, replaced on each success.
     */
    MsgCenterBean centerBean;
    /**
     *    标记是否是第一次加载
     */
    boolean isFirstIn = true;
    public MsgFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MsgFragment.
     */
    public static MsgFragment newInstance(String param1, String param2) {
        MsgFragment fragment = new MsgFragment();
        Bundle args = new Bundle();
        args.putString("", param1);
        args.putString("", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("");
            mParam2 = getArguments().getString("");
        }
    }

    @Override
    protected int getLayoutId() {
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // layout request from failing; the registration lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return R.layout.fragment_msg;
    }

    @Override
    protected void initView() {
        mRefreshLayout = (RefreshLayout) findViewWithId(R.id.kfh);
        mRefreshLayout.setDragRate(0.6f);
        ((MaterialHeader) mRefreshLayout.getRefreshHeader()).setColorSchemeColors(ThemeUtils.getThemeColor(context));
        CustomSmartLoadMoreView customSmartLoadMoreView = new CustomSmartLoadMoreView(context);
        mRefreshLayout.setRefreshFooter(customSmartLoadMoreView);
        // The feed comes whole from one request with no paging, so load-more stays off even though
        // a footer is set.
        mRefreshLayout.setEnableLoadMore(false);

        TextView tv_title = (TextView) findViewWithId(com.dralevan.libres.R.id.tv_title);
        tv_title.setText(getString(R.string.str_message));

        recyclerView = (RecyclerView) findViewWithId(R.id.ski);
        // Two spans; the scroll listener below sizes its position array to match.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // One slot per span: the call fills in the first fully visible position of each
                // column.
                int first[]=new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(first);
                // Span assignments are dropped only when scrolling has stopped and item 1 is fully
                // visible at the top of either column, so the next layout places the items near
                // the top into columns afresh instead of reusing the stored mapping.
                if(newState ==RecyclerView.SCROLL_STATE_IDLE&&(first[0]==1||first[1]==1)){
                    layoutManager.invalidateSpanAssignments();
                }
            }
        });

        headRv = (RecyclerView) findViewWithId(R.id.lqe);
        CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(context,1);
        // The header grid has one column and is set not to scroll.
        gridLayoutManager.setScrollEnabled(false);
        headRv.setLayoutManager(gridLayoutManager);

        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewWithId(R.id.collaps);
        collapsingToolbarLayout.setContentScrimResource(R.color.colorTrans);
        collapsingToolbarLayout.setStatusBarScrimColor(ContextCompat.getColor(context,R.color.colorTrans));
        // The expanded collapsing title is made transparent; the visible title is tv_title.
        collapsingToolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);

        AppBarLayout appBarLayout = (AppBarLayout) findViewWithId(R.id.appbarlayout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is 0 when the app bar is fully expanded and negative while it
                // collapses; refresh is allowed only at 0, so a downward drag on a collapsed bar
                // expands it instead of starting a refresh.
                if(i>=0){
                   mRefreshLayout.setEnableRefresh(true);
                }else{
                    mRefreshLayout.setEnableRefresh(false);
                }
            }
        });

    }

    @Override
    protected void initData() {
        model = new BaseModelImpl();
    }

    @Override
    protected void initAdapter() {
        // Both adapters wrap the shared lists, so later refills pass the same instances back
        // through setNewData.
        headAdapter = new HeadAdapter(messageBeans);
        headAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MsgCenterBean.MessageBean messageBean = messageBeans.get(position);
                // Menu types other than "1" and "2" do nothing; each opened screen gets the menu
                // title as its "title" extra.
                switch (messageBean.getMenu_type()){
                    case "1":
                        startActivity(new Intent(getActivity(), SysMsgActivity.class).putExtra("title",messageBean.getMenu_title()));
                        break;
                    case "2":
                        startActivity(new Intent(getActivity(), ActiveActivity.class).putExtra("title",messageBean.getMenu_title()));
                        break;
                }
            }
        });
        headRv.setAdapter(headAdapter);

        adapter = new DynamicAdapter(itemsBeanList, getActivity(), 2);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DynamicBean.MaterialBean.ItemsBean bean = itemsBeanList.get(position);
                // An is_video of "1" opens the video detail screen; any other value opens the
                // plain detail screen, both with the item id and custom_link.
                if(bean.getThumb().getIs_video().equals("1")){
                    VideoDetailActivity.start(getActivity(),bean.getId(),bean.getCustom_link());
                }
                else{
                    DynamicDetailActivity.start(getActivity(),bean.getId(),bean.getCustom_link());
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.lz:
                        // A liked state of "0" sends "add" and any other value sends "del"; the
                        // position is passed so the reply updates the same row.
                        dz(itemsBeanList.get(position).getId(),"material",itemsBeanList.get(position).getIs_do_like().equals("0")?"add":"del",position);
                        break;
                    case R.id.lpd:
                        // No screen can be started while getActivity returns null, so the tap is
                        // dropped.
                        if(getActivity()==null)
                            return;
                        ShopActivity2.start(getActivity(),itemsBeanList.get(position).getCustom_link());
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);

    }

    /**
     * 点赞或取消点赞
     */
    private void dz(String user_id, String material, final String type, final int pos) {
        // Common request parameters, plus the user, the target item id, its model name and the add
        // or del action.
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("model_id", user_id);
        map.put("model", material);
        map.put("type", type);
        model.doPostData("http://api.service.example/index/do_like?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // Only status "1" counts as success; otherwise the server's msg is shown and
                    // the row is left as it was.
                    if (obj.getString("status").equals("1")) {

                        JSONObject object = obj.getJSONObject("data");
                        String likeNum = object.getString("like_num");

                        DynamicBean.MaterialBean.ItemsBean bean = itemsBeanList.get(pos);
                        // The liked flag is flipped locally, but the count comes from the reply: a
                        // row with is_do_like "0" and a reply like_num of "5" ends liked with 5.
                        if(bean.getIs_do_like().equals("0")){
                            bean.setIs_do_like("1");
                        }
                        else{
                            bean.setIs_do_like("0");
                        }
                        bean.setLike_num(likeNum);
                        adapter.notifyItemChanged(pos);

                    }
                    else{
                        showToast(obj.getString("msg"));
                    }

                } catch (JSONException e) {
                    // A malformed reply is only logged, and the row keeps its old state.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
                // A failed request only shows the error text; no row changes.
                showToast(error);
            }
        });
    }

    @Override
    protected void bindView() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                rquestData();
            }
        });

        // This is the initial load; isFirstIn makes onResume skip its first call so that call does
        // not send the request again.
        rquestData();
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped and the initial load is left to bindView; every later resume
        // reloads both lists.
        if (isFirstIn) {
            isFirstIn = false;
            return;
        }
        // The reload is skipped while model, set in initData, or the inherited wx_user_id is still
        // null.
        if(model!=null && wx_user_id!=null){
            rquestData();
        }
    }
    private void rquestData() {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        // Both lists come from this one reply: data.message fills the header and
        // data.material.items fills the feed.
        model.doCachePostData("http://api.service.example/index/messageCenter?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    Gson gson = new Gson();
                    if (object.getString("status").equals("1")) {
                        JSONObject data = object.getJSONObject("data");
                        centerBean = gson.fromJson(data.toString(),new TypeToken<MsgCenterBean>(){}.getType());
                        // Clearing and refilling keeps the same list objects that the adapters and
                        // click handlers index into.
                        messageBeans.clear();
                        messageBeans.addAll(centerBean.getMessage());
                        headAdapter.setNewData(messageBeans);

                        // Feed items are parsed straight from the material.items array into the
                        // item type, apart from centerBean.
                        List<DynamicBean.MaterialBean.ItemsBean> list = gson.fromJson(data.getJSONObject("material").getJSONArray("items").toString(),new TypeToken<ArrayList<DynamicBean.MaterialBean.ItemsBean>>(){}.getType());
                        itemsBeanList.clear();
                        itemsBeanList.addAll(list);
                        adapter.setNewData(itemsBeanList);

                    }
                    else{
                        showToast(object.getString("msg"));
                    }
                    // The refresh indicator stops after a success or a non-success status.
                    mRefreshLayout.finishRefresh();
                } catch (Exception e) {
                    // Any parse error, including a missing key, is only logged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
                showToast(error);
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Applies a posted like change to every feed row with the same id, on the main thread because
     * it updates the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dzMsg(DZNotify notify){
        for(int i = 0; i<itemsBeanList.size();i++){
            if(itemsBeanList.get(i).getId().equals(notify.getId())){
                itemsBeanList.get(i).setIs_do_like(notify.getIsdolike());
                itemsBeanList.get(i).setLike_num(notify.getNum());
                adapter.notifyItemChanged(i);
            }
        }
    }
    /**
     * Same matching as dzMsg, but only the comment count is replaced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentNum(CommentNumNotify notify){
        for(int i = 0; i<itemsBeanList.size();i++){
            if(itemsBeanList.get(i).getId().equals(notify.getId())){
                itemsBeanList.get(i).setComment_num(notify.getNum());
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the subscription taken in getLayoutId, so the destroyed fragment stops receiving
        // DZNotify and CommentNumNotify events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
