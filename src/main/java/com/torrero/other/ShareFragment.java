/*
 * Shows one user's shared-material log as a vertical paged list, hiding repeated year and date
 * headers between neighbouring entries. newInstance puts the user id in the arguments and onCreate
 * reads it back. bindView asks for page 1, so the model from initData and the adapter from
 * initAdapter must already exist. Each response becomes ShareBean2 items. The first load replaces
 * the list, and later load-more calls append to it. The fields pageIndex and isRefresh carry
 * paging state from the request into its callback.
 */
package com.torrero.other;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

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
import com.torrero.me.adapter.ShareAdapter2;
import com.torrero.me.entity.ShareBean2;
import com.torrero.network.ICallBack;
import com.qbafb.ibrarybasic.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareFragment extends BaseFragment{


    private RecyclerView recycler_view;

    IBaseModel model;
    LinearLayout null_data;
    ShareAdapter2 adapter;
    /**
     * Backing list shared with the adapter and the click listener; refresh refills it in place and
     * load-more appends, so every user sees the same instance.
     */
    List<ShareBean2> list = new ArrayList<>();

    /**
     * Next page to fetch; bindView sets it to 1, and a successful response advances it only while
     * pages remain.
     */
    int pageIndex;
    /**
     * True until the first successful response is handled; it picks the replace branch and tells
     * onFailed whether a load-more failure should be signalled.
     */
    boolean isRefresh;

    /**
     * Read from the arguments; stays null if the fragment was built without them, and is still
     * sent with each request.
     */
    String user_id;

    /**
     * Stores the user id under the "user_id" key, which onCreate reads back.
     */
    public static ShareFragment newInstance(String user_id){
        ShareFragment fragment = new ShareFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id",user_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            user_id = getArguments().getString("user_id");
        }
    }

    @Override
    protected void initView() {
        recycler_view = (RecyclerView) findViewWithId(R.id.recyclerview);
        null_data = (LinearLayout) findViewWithId(R.id.null_data);

        recycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

    }

    @Override
    protected void initData() {
        model = new BaseModelImpl();
    }

    @Override
    protected void initAdapter() {
        adapter = new ShareAdapter2(getActivity(),list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShareBean2 bean = list.get(position);
                // Items whose thumb reports is_video "1" open the video detail screen, and any
                // other value opens the general detail screen; both get the item id and custom
                // link.
                if(bean.getThumb().getIs_video().equals("1")){
                    VideoDetailActivity.start(getActivity(), bean.getId(), bean.getCustom_link());
                }else{
                    DynamicDetailActivity.start(getActivity(), bean.getId(), bean.getCustom_link());
                }
            }
        });
        // Load-more is tied to recycler_view, so initView must have run first; each trigger
        // requests the page currently held in the pageIndex field.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    request(pageIndex);
                }
            }, recycler_view);
        recycler_view.setAdapter(adapter);

    }

    /**
     * Paging starts at 1, and the first load always goes through the refresh branch.
     */
    @Override
    protected void bindView() {
        isRefresh = true;
        pageIndex = 1;
        request(pageIndex);
    }

    /**
     * Posts the common parameters plus the inherited wx_user_id, the profile user_id and the page
     * as a string; the callback decides paging from the pageIndex field, not this parameter.
     */
    private void request(int pageIndex){
        HashMap map = CommonParams.getInstance().getMap();
        map.put("wx_user_id",wx_user_id);
        map.put("user_id",user_id);
        map.put("page",pageIndex+"");
        model.doCachePostData("https://api.app.example/index/getPeosonMaterialLog?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    if(object.getString("status").equals("1")){
                        JSONObject object2 = object.getJSONObject("data");
                        Gson gson = new Gson();
                        List<ShareBean2> list1 = gson.fromJson(object2.getJSONArray("items").toString(),new TypeToken<ArrayList<ShareBean2>>(){}.getType());
                        // On the first load, the first item hides its year header only when its
                        // year, month and day all equal today's. Each later item hides its year
                        // when it matches the previous item's year, and hides its date when month
                        // and day both match. Example: three items with months "05", "05", "04"
                        // and days "3", "3", "30" in one year give the second item both flags and
                        // the third only the year flag.
                        if(isRefresh){
                            isRefresh = false;
                            for(int i = 0;i<list1.size();i++){
                                if(i==0){
                                    if(list1.get(i).getYear().equals(TimeUtils.getSysYear()+"")){
                                        // The system month is zero-padded before comparing (5
                                        // becomes "05"), while the day is compared without
                                        // padding.
                                        if(list1.get(i).getMonth().equals(TimeUtils.getSysMonth()<10?("0"+TimeUtils.getSysMonth()):TimeUtils.getSysMonth()+"")&&list1.get(i).getDay().equals(TimeUtils.getSysDay()+"")){
                                            list1.get(i).setGoneYear(true);
                                        }
                                    }
                                }else{
                                    if(list1.get(i).getYear().equals(list1.get(i-1).getYear())){
                                        list1.get(i).setGoneYear(true);
                                    }
                                    if(list1.get(i).getMonth().equals(list1.get(i-1).getMonth())&&list1.get(i).getDay().equals(list1.get(i-1).getDay())){
                                        list1.get(i).setGoneDate(true);
                                    }
                                }
                            }
                            // Cleared and refilled in place so the adapter keeps the instance it
                            // already holds.
                            list.clear();
                            list.addAll(list1);
                            adapter.setNewData(list);
                        }else{
                            // Load-more compares the first new item with the last item already
                            // shown, so headers do not repeat across a page boundary; the rest
                            // compare with their predecessor as in the refresh branch.
                            for(int i = 0;i<list1.size();i++){
                                if(i==0){
                                    if(list1.get(i).getYear().equals(list.get(list.size()-1).getYear())){
                                        list1.get(i).setGoneYear(true);
                                    }
                                    if(list1.get(i).getMonth().equals(list.get(list.size()-1).getMonth())&&list1.get(i).getDay().equals(list.get(list.size()-1).getDay())){
                                        list1.get(i).setGoneDate(true);
                                    }
                                }else{
                                    if(list1.get(i).getYear().equals(list1.get(i-1).getYear())){
                                        list1.get(i).setGoneYear(true);
                                    }
                                    if(list1.get(i).getMonth().equals(list1.get(i-1).getMonth())&&list1.get(i).getDay().equals(list1.get(i-1).getDay())){
                                        list1.get(i).setGoneDate(true);
                                    }
                                }
                            }
                            list.addAll(list1);
                            // Redraws the whole list, then resets the adapter's load-more state so
                            // the next scroll to the bottom can request again.
                            adapter.notifyDataSetChanged();
                            adapter.loadMoreComplete();
                        }
                        // Once the page just loaded equals last_page, loading more is ended;
                        // otherwise the field moves on to the next page. Example: last_page 2
                        // gives requests for pages 1 and 2.
                        int last_page = Integer.valueOf(object2.getString("last_page"));
                        if(ShareFragment.this.pageIndex==last_page){
                            adapter.loadMoreEnd(true);
                        }else{
                            ShareFragment.this.pageIndex++;
                        }
                        // After any successful response, an empty list shows the null_data
                        // placeholder instead of the recycler view.
                        if(list.size()==0){
                            null_data.setVisibility(View.VISIBLE);
                            recycler_view.setVisibility(View.GONE);
                        }else{
                            null_data.setVisibility(View.GONE);
                            recycler_view.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // A status other than "1" goes through onFailed with the server's msg, so
                        // it gets the same toast and load-more handling.
                        onFailed(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged; no toast is shown and the load-more
                    // state is left unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
                showToast(error);
                // Load-more failure is signalled only after the first load succeeded, because
                // isRefresh stays true until then.
                if(!isRefresh){
                    adapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        // The layout must contain the recyclerview and null_data ids that initView looks up.
        return R.layout.fragment_share;
    }
}
