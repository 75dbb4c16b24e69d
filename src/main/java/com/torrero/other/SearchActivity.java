/*
 * Runs a material search screen that first loads the user's search history and recommended
 * keywords as tappable tags. It then posts the chosen keyword page by page and shows the results
 * in a two-column staggered grid. Typing a query, accepting the hint and tapping a tag all set
 * currentStr, isRefresh and pageIndex the same way before calling search(). The response to
 * search() either replaces or extends itemsBeanList, the list the adapter displays. pageIndex
 * advances after each page until it reaches the page count the server reports, which turns
 * load-more off. Likes go through dz and notifyDzNum, and the delete button clears the history on
 * the server and hides it.
 */
package com.torrero.other;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrero.R;
import com.torrero.application.CommonParams;
import com.torrero.base.BaseActivity;
import com.torrero.base.BaseModelImpl;
import com.torrero.base.IBaseModel;
import com.torrero.dynamic.DynamicDetailActivity;
import com.torrero.dynamic.VideoDetailActivity;
import com.torrero.dynamic.adapter.DynamicAdapter;
import com.torrero.dynamic.entity.DynamicBean;
import com.torrero.dynamic.entity.SearchLogBean;
import com.torrero.network.ICallBack;
import com.torrero.shop.ShopActivity2;
import com.torrero.util.CommonUtils;
import com.torrero.view.CustomSmartLoadMoreView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {
    /**
     * Posts every request this screen makes. It is created in initData.
     */
    IBaseModel model;

    RecyclerView recyclerViewResult;
    private RefreshLayout mRefreshLayout;
    LinearLayout linnulldata;
    RelativeLayout relhist;
    EditText edtsearch;
    TextView tvrecom;
    /**
     * True when the next response starts a new search and must replace the list instead of
     * appending to it. It is cleared once such a response arrives.
     */
    private boolean isRefresh;
    /**
     * Page number sent with the next search. It is set to 1 for a new query and advanced after
     * each successful page.
     */
    private int pageIndex;

    FlexboxLayout historyFlexlayout;
    FlexboxLayout recomendFlexlayout;
    private DynamicAdapter adapter;
    /**
     * This same list instance is handed to the adapter, so it is edited in place and the adapter
     * is then notified.
     */
    private List<DynamicBean.MaterialBean.ItemsBean> itemsBeanList = new ArrayList<>();
    /**
     * Keyword sent by search(). It is kept so that load-more pages repeat the same query.
     */
    private String currentStr = "";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        CollapsingToolbarLayout layout = (CollapsingToolbarLayout) this.findViewById(R.id.collaps);
        layout.setStatusBarScrimColor(ContextCompat.getColor(context,R.color.colorTrans));
        layout.setContentScrimResource(R.color.colorTrans);
        linnulldata = (LinearLayout) findViewById(R.id.linnulldata);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.smart);
        edtsearch = (EditText) findViewById(R.id.edtsearch);
        relhist = (RelativeLayout) findViewById(R.id.relhist);
        tvrecom = (TextView) findViewById(R.id.tvrecom);

        // Pull-to-refresh is off, and the layout is used only for its load-more footer.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setRefreshFooter(new CustomSmartLoadMoreView(context));
        //搜索历史，标签
        historyFlexlayout = (FlexboxLayout) findViewById(R.id.flex);
        recomendFlexlayout = (FlexboxLayout) findViewById(R.id.flexrecomend);
        recyclerViewResult = (RecyclerView) findViewById(R.id.rv_result);
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);

        recyclerViewResult.setLayoutManager(layoutManager);
        recyclerViewResult.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // With two spans, findFirstCompletelyVisibleItemPositions fills one entry per
                // column.
                int[] position = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(position);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops with either column's first fully visible item at
                    // position 1, the span assignments are recomputed so the grid lays its items
                    // out again.
                    if (position[0] == 1 || position[1] == 1) {
                        layoutManager.invalidateSpanAssignments();

                    }
                }
            }

        });


        findViewById(R.id.del).setOnClickListener(this);
        findViewById(R.id.ttcancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });





    }

    @Override
    protected void initData() {
        model = new BaseModelImpl();


    }


    @Override
    protected void initAdapter() {
        adapter = new DynamicAdapter(itemsBeanList, this,2);
        adapter.setEnableLoadMore(false);//禁止自动加载更多
        // An item with is_video "1" opens VideoDetailActivity, and any other value opens
        // DynamicDetailActivity, both with the item's id and custom link.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DynamicBean.MaterialBean.ItemsBean itemsBean = itemsBeanList.get(position);
                if (itemsBean.getThumb().getIs_video().equals("1")) {
                    VideoDetailActivity.start(SearchActivity.this, itemsBean.getId(), itemsBean.getCustom_link());
                } else {
                    DynamicDetailActivity.start(SearchActivity.this, itemsBean.getId(), itemsBean.getCustom_link());
                }
            }
        });
        //点赞，跳转小店
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The like button sends "add" when is_do_like is "0" and "del" otherwise, for
                // model type "material". The lpd button opens the item's custom link in
                // ShopActivity2.
                if (view.getId() == R.id.lz) {//点赞
                    dz(itemsBeanList.get(position).getId(), "material",
                            itemsBeanList.get(position).getIs_do_like().equals("0") ? "add" : "del", position);

                } else if (view.getId() == R.id.lpd) {//跳转小店
                    ShopActivity2.start(SearchActivity.this, itemsBeanList.get(position).getCustom_link());
                }
            }
        });

        recyclerViewResult.setAdapter(adapter);
    }

    @Override
    protected void bindView() {
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                search();

            }
        });
        // The footer calls search() with the current keyword and pageIndex, so it depends on a
        // query having set them.
        mRefreshLayout.setEnableLoadMore(true);
        edtsearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonUtils.hideInput(context);
                    // On the search key, an empty field whose hint differs from the default
                    // placeholder searches the hint, which bindHistoryData sets to the first
                    // recommendation, and copies it into the field. Otherwise the trimmed text is
                    // used, even when it is empty. Returning true consumes the action, and other
                    // IME actions fall through.
                    if (TextUtils.isEmpty(edtsearch.getText()) && !edtsearch.getHint().equals(getString(R.string.str_search_material))) {
                        currentStr = edtsearch.getHint().toString().trim();
                        edtsearch.setText(currentStr);
                        edtsearch.setSelection(currentStr.length());
                    } else
                        currentStr = edtsearch.getText().toString().trim();
                    isRefresh = true;
                    pageIndex = 1;
                    search();
                    return true;
                }
                return false;
            }
        });
        // History and recommendation tags are fetched once, when the views are bound.
        getSearchLog();
    }

    //素材搜索
    private void search() {
        // The map from CommonParams gets the user id, the keyword and the page as a string, for
        // example "2".
        HashMap map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("search", currentStr);
        map.put("page", "" + pageIndex);
        model.doPostData("http://api.mall.example/index/get_material_library?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("status").equals("1")) {
                        Gson gson = new Gson();
                        String dat = jsonObject.getJSONObject("data").toString();
                        DynamicBean dynamicBean = gson.fromJson(dat, new TypeToken<DynamicBean>() {
                        }.getType());
                        // tal is the total page count reported by the server, parsed from
                        // getPages.
                        int tal = Integer.valueOf(dynamicBean.getMaterial().getPages());
                        // A new search empties the list, refills it with this page and re-enables
                        // load-more, which an earlier query may have switched off when it reached
                        // its last page.
                        if (isRefresh) {
                            isRefresh = false;
                            mRefreshLayout.setEnableLoadMore(true);


                            itemsBeanList.clear();
                            itemsBeanList.addAll(dynamicBean.getMaterial().getItems());
                            adapter.setNewData(itemsBeanList);
                        } else {//加载更多

                            // Load-more appends to the list. a is the old size, so with 20 items
                            // and 10 new ones the adapter is told of 10 inserts starting at
                            // position 20, and then the footer is closed.
                            int a = itemsBeanList.size();
                            itemsBeanList.addAll(dynamicBean.getMaterial().getItems());
                            adapter.notifyItemRangeInserted(a, itemsBeanList.size() - a);
                            mRefreshLayout.finishLoadMore();
                        }
                        // On the last page load-more is switched off and pageIndex stays put;
                        // otherwise it moves on. Example: with pages "3", page 1 leaves pageIndex
                        // at 2, page 2 leaves it at 3, and page 3 turns load-more off.
                        if (pageIndex == tal) {
                            mRefreshLayout.setEnableLoadMore(false);
                        } else {

                            pageIndex++;
                        }
                        // The empty-data placeholder replaces the grid whenever the list holds no
                        // items after this page.
                        if (itemsBeanList.size() == 0) {
                            linnulldata.setVisibility(View.VISIBLE);
                            recyclerViewResult.setVisibility(View.GONE);

                        } else {

                            linnulldata.setVisibility(View.GONE);
                            recyclerViewResult.setVisibility(View.VISIBLE);
                        }


                    } else {
                        // A status other than "1" goes through onFailed, which closes the
                        // load-more footer and shows the server's msg.
                        onFailed(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
                mRefreshLayout.finishLoadMore();
                showToast(error);
            }
        });

    }

    //搜索历史，标签
    private void getSearchLog() {
        HashMap map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        // This request uses the same status/data envelope as search. data is parsed into
        // SearchLogBean and handed to bindHistoryData.
        model.doCachePostData("http://api.mall.example/index/getSearchLog?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("status").equals("1")) {
                        Gson gson = new Gson();
                        String dat = jsonObject.getJSONObject("data").toString();
                        final SearchLogBean mData = gson.fromJson(dat, new TypeToken<SearchLogBean>() {
                        }.getType());

                        //绑定
                        bindHistoryData(mData);
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
                showToast(error);
            }
        });
    }

    private void bindHistoryData(SearchLogBean result) {
        // Each history keyword becomes a history_layout tag of height dim_40 in historyFlexlayout,
        // and its InnerClick carries the keyword. Tags are appended without clearing, so each call
        // adds another set.
        if (result.getHistory().size() > 0) {
            relhist.setVisibility(View.VISIBLE);
            for (int i = 0; i < result.getHistory().size(); i++) {
                View view1 = LayoutInflater.from(context).inflate(R.layout.history_layout, null);
                TextView textView1 = (TextView) view1.findViewById(R.id.tv_name);
                textView1.setText(result.getHistory().get(i));
                textView1.setOnClickListener(new InnerClick(textView1.getText().toString()));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) context.getResources().getDimension(R.dimen.dim_40));
                historyFlexlayout.addView(view1, layoutParams);
            }
        }
        if (result.getRecommend().size() > 0) {
            // The first recommendation becomes the field's hint, which the search key uses when
            // the field is empty. relhist and tvrecom are shown only when their lists have
            // entries.
            edtsearch.setHint(result.getRecommend().get(0));
            tvrecom.setVisibility(View.VISIBLE);
            for (int i = 0; i < result.getRecommend().size(); i++) {
                View view1 = LayoutInflater.from(context).inflate(R.layout.history_layout, null);
                TextView textView1 = (TextView) view1.findViewById(R.id.tv_name);
                textView1.setText(result.getRecommend().get(i));
                textView1.setOnClickListener(new InnerClick(textView1.getText().toString()));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) context.getResources().getDimension(R.dimen.dim_40));
                recomendFlexlayout.addView(view1, layoutParams);
            }
        }


    }


    /**
     * Click handler for one tag. It runs the same new-search steps as the search key: set the
     * field, move the cursor to the end, reset to page 1 and call search().
     */
    private class InnerClick implements View.OnClickListener {
        String keyword;

        public InnerClick(String textView1) {
            this.keyword = textView1;
        }

        @Override
        public void onClick(View v) {
            currentStr = keyword;
            edtsearch.setText(currentStr);
            edtsearch.setSelection(currentStr.length());
            isRefresh = true;
            pageIndex = 1;
            search();
        }
    }


    @Override
    protected void widgetClick(View v) {
        // Asks the server to delete the history. On success the history header and tag layout are
        // only hidden, and their views stay in place.
        if (v.getId() == R.id.del) {
            HashMap map = CommonParams.getInstance().getMap();
            map.put("wx_user_id", wx_user_id);
            model.doPostData("http://api.mall.example/index/delSearchHistory?v=v16", map, new ICallBack() {
                @Override
                public void onSuccess(String s) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.getString("status").equals("1")) {
                            relhist.setVisibility(View.GONE);
                            historyFlexlayout.setVisibility(View.GONE);


                        } else {
                            showToast(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(String error) {
                    showToast(error);
                }
            });
        }
    }


    @Override
    protected void onNetStatusChange(boolean isConnected) {

    }

    //点赞
    private void dz(String id, String model_type, String type, int position) {
        // Sends a like or unlike for one item, with type set to "add" or "del" by the child-click
        // listener. position is the adapter index passed on to notifyDzNum.
        HashMap map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("model_id", id);
        map.put("model", model_type);
        map.put("type", type);
        model.doPostData("http://api.mall.example/index/do_like?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("status").equals("1")) {
                        // The server returns the new like count, which is shown as given and not
                        // computed locally.
                        String dz = jsonObject.getJSONObject("data").getString("like_num");
                        notifyDzNum(dz, position);
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
                showToast(error);
            }
        });
    }

    private void notifyDzNum(String dz, int position) {
        DynamicBean.MaterialBean.ItemsBean bean = itemsBeanList.get(position);
        // The flag flips between "0" and "1" to match the request just sent, the count comes from
        // the server, and only that row is redrawn.
        if (bean.getIs_do_like().equals("0"))
            bean.setIs_do_like("1");
        else
            bean.setIs_do_like("0");
        bean.setLike_num(dz);
        adapter.notifyItemChanged(position);
    }
}
