/*
 * Shows one scrolling list built from five stacked sections: a tappable header for suggested
 * users, the suggested users, a header for the followed list, the paged followed users, and a
 * load-more footer. Each section's adapter reads a list field of this activity, so every network
 * callback edits those lists and then notifies the matching adapter. getFriendsLists is the only
 * loader: a reload (isRefresh set, pageIndex 1) replaces both user lists, while later pages append
 * followed users only. The scroll listener starts later pages, gated by isRefresh, hasMore and
 * isLoading. initView must run before initAdapter, because setViewPool uses the pool created
 * there.
 */
package com.torrero.other;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrero.R;
import com.torrero.application.CommonParams;
import com.torrero.base.BaseActivity;
import com.torrero.base.BaseModelImpl;
import com.torrero.base.IBaseModel;
import com.torrero.network.ICallBack;
import com.torrero.other.entity.FSBean;
import com.torrero.other.entity.RecomFriendsBean;
import com.qbafb.ibrarybasic.ThemeUtils;
import com.qbafb.ibrarybasic.vlayout.BaseDelegateAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class GZActivity extends BaseActivity {


    RecyclerView recyclerView;
    VirtualLayoutManager layoutManager;
    RecyclerView.RecycledViewPool viewPool;
    DelegateAdapter delegateAdapter;
    /**
     * Section adapters in display order; bindView hands this list to delegateAdapter, so the order
     * of the adds in initAdapter is the order of the sections on screen.
     */
    List<DelegateAdapter.Adapter> mAdapters = new ArrayList<>();
    BaseDelegateAdapter recommendTitleAdapter, recommendAdapter, focusTitleAdapter, focusAdapter, footerAdapter;
    /**
     * True while a first-page reload is pending. It makes the next successful load replace both
     * user lists instead of appending, and it stops scroll paging until that load succeeds.
     */
    boolean isRefresh;
    /**
     * Cleared once the loaded page equals last_page; while it is false, scrolling to the end
     * starts no load.
     */
    private boolean hasMore = true;
    /**
     * Set when scroll paging schedules a load and cleared in both callbacks of getFriendsLists, so
     * scrolling cannot schedule a second load while one is pending.
     */
    private boolean isLoading;
    /**
     * Made visible only when a successful load leaves the followed list empty.
     */
    ImageView img_no_data;

    IBaseModel model;

    @Override
    protected void onNetStatusChange(boolean isNetAvailable) {

    }


    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void initView() {
        // The title id comes from the library's R class, while the other views here use this app's
        // R.
        TextView tv_title = findViewById(com.dralevan.libres.R.id.tv_title);
        tv_title.setText(getString(R.string.str_follow));
        img_no_data = findViewById(R.id.img_no_data);
        recyclerView = findViewById(R.id.plj);
        layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // The section adapters are attached later, in bindView, once initAdapter has filled
        // mAdapters.
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void initData() {
        // The click handlers in initAdapter and getFriendsLists all post through this model, so it
        // must exist before any load or click.
        model = new BaseModelImpl();

    }

    /**
     * Footer data holds at most one entry: true shows the loading text, false is set once the last
     * page arrives. It starts empty, so no footer row exists until paging begins.
     */
    List<Boolean> booleans = new ArrayList<>();
    List<RecomFriendsBean> recommendFriendsBeans = new ArrayList<>();
    List<FSBean> fsBeans = new ArrayList<>();
    /**
     * Each title list holds one placeholder string while its header is shown and none while it is
     * hidden; only the count matters, since neither title's convert reads the string.
     */
    List<String> recommendTitles = new ArrayList<>();
    List<String> focusTitles = new ArrayList<>();

    @Override
    protected void initAdapter() {
//可能感兴趣的人的布局
        SingleLayoutHelper recommendTitleHelper = new SingleLayoutHelper();
        // This placeholder makes the header row appear at first; getFriendsLists removes it when a
        // load brings no suggested users.
        recommendTitles.add("");
        // The trailing number given to each section adapter (1 here, 2 to 5 below) is the same id
        // that section passes to setViewPool.
        recommendTitleAdapter = new BaseDelegateAdapter<String>(context, recommendTitleHelper,
                R.layout.layout_gz_title, recommendTitles, 1) {
            @Override
            public void convert(BaseViewHolder holder, String bean, int position) {
                // Tapping anywhere on this header opens the full suggested-users screen.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context, MoreRecomFriendsActivity.class));

                    }
                });
            }
        };
        // setViewPool passes straight to setMaxRecycledViews, so id 1 keeps at most one recycled
        // view.
        setViewPool(1, 1);
        mAdapters.add(recommendTitleAdapter);
        LinearLayoutHelper recommendHelper = new LinearLayoutHelper();
        recommendAdapter = new BaseDelegateAdapter<RecomFriendsBean>(context, recommendHelper,
                R.layout.item_gz_interest, recommendFriendsBeans, 2) {
            @Override
            public void convert(BaseViewHolder holder, final RecomFriendsBean bean, final int position) {
                LinearLayout linearLayout = holder.getView(R.id.lingz);
                ThemeUtils.setThemeColorWithStroke(context, linearLayout,
                        ThemeUtils.getThemeColor(context), 100);
                TextView textView = holder.getView(R.id.igz);
                ThemeUtils.setThemeColor(context, textView);
                ImageView imageView = holder.getView(R.id.adi);
                ThemeUtils.setThemeColor(context, imageView);
                // Suggested rows share the followed-row layout, but here lingz is always shown and
                // linygz always hidden, so lingz is the only action on these rows.
                holder.getView(R.id.lingz).setVisibility(View.VISIBLE);
                holder.getView(R.id.linygz).setVisibility(View.GONE);

                FaceBookImageView faceBookImageView = holder.getView(R.id.fib);
                faceBookImageView.loadUrl(bean.getHeadimgurl());
                holder.setText(R.id.igh, bean.getNickname()).setText(R.id.ttnum, bean.getTip());
                ImageView sexImg = holder.getView(R.id.sex);
                // Any value other than the two checked hides the icon. getSex() must not return
                // null, since equals is called on it.
                if (bean.getSex().equals("男")) {
                    sexImg.setImageResource(R.mipmap.ic_man_img);
                } else if (bean.getSex().equals("女")) {
                    sexImg.setImageResource(R.mipmap.ic_woman_img);
                } else {
                    sexImg.setVisibility(View.GONE);
                }

                // A tap on the row body opens the profile by user_id; lingz has its own listener
                // below.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonInfoActivity.start(GZActivity.this, bean.getUser_id());
                    }
                });
                holder.getView(R.id.lingz).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> map = CommonParams.getInstance().getMap();
                        map.put("wx_user_id", wx_user_id);
                        map.put("friends_id", bean.getUser_id() + "");
                        model.doPostData("https://api.shopapp.example/index/doFriends?v=v16", map, new ICallBack() {
                            @Override
                            public void onSuccess(String s) {
                                try {
                                    JSONObject obj = new JSONObject(s);
                                    // Status "1" reloads from page 1 instead of editing locally:
                                    // isRefresh makes the next load replace both the followed and
                                    // suggested lists with the server's data, and it pauses scroll
                                    // paging until that reload succeeds.
                                    if (obj.getString("status").equals("1")) {
                                        isRefresh = true;
                                        hasMore = true;
                                        pageIndex = 1;
                                        getFriendsLists();
                                    } else {
                                        // Any other status shows the server's msg and leaves the
                                        // lists unchanged.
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
                });
            }
        };
        setViewPool(2, recommendFriendsBeans.size());
        mAdapters.add(recommendAdapter);

//我感兴趣的布局
        SingleLayoutHelper focusTitleHelper = new SingleLayoutHelper();
        focusTitles.add("");
        // The followed-list header has no click handling and draws nothing from its data.
        focusTitleAdapter = new BaseDelegateAdapter<String>(context, focusTitleHelper,
                R.layout.layout_title_ygz, focusTitles, 3) {
            @Override
            public void convert(BaseViewHolder holder, String bean, int position) {

            }
        };
        setViewPool(3, 1);
        mAdapters.add(focusTitleAdapter);

        LinearLayoutHelper focusHelper = new LinearLayoutHelper();
        focusAdapter = new BaseDelegateAdapter<FSBean>(context, focusHelper,
                R.layout.item_gz_interest, fsBeans, 4) {
            @Override
            public void convert(BaseViewHolder holder, final FSBean bean, final int position) {
                // is_mutual "1" shows linygz and hides lingz; any other value shows lingz. Both
                // branches set both views, so a recycled row never keeps the previous user's
                // buttons.
                if (bean.getIs_mutual().equals("1")) {
                    holder.getView(R.id.lingz).setVisibility(View.GONE);
                    holder.getView(R.id.linygz).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.lingz).setVisibility(View.VISIBLE);
                    holder.getView(R.id.linygz).setVisibility(View.GONE);
                }
                ImageView imageView = holder.getView(R.id.adi);
                ThemeUtils.setThemeColor(context, imageView);
                TextView textView = holder.getView(R.id.igz);
                ThemeUtils.setThemeColor(context, textView);
                LinearLayout linearLayout = holder.getView(R.id.lingz);
                ThemeUtils.setThemeColorWithStroke(context, linearLayout,
                        ThemeUtils.getThemeColor(context), 100);

                FaceBookImageView faceBookImageView = holder.getView(R.id.fib);
                faceBookImageView.loadUrl(bean.getHeadimgurl());
                holder.setText(R.id.igh, bean.getNickname());
                // Builds one line from two counts, for example fans_num 12 and material_num 3 give
                // the follower label, "：12丨", the dynamic label, then "：3".
                holder.setText(R.id.ttnum, getString(R.string.str_follower) + "：" +
                        bean.getFans_num() + "丨" + getString(R.string.str_dynamic) + "：" + bean.getMaterial_num());
                ImageView sexImg = holder.getView(R.id.sex);
                if (bean.getSex().equals("男")) {
                    sexImg.setImageResource(R.mipmap.ic_man_img);
                } else if (bean.getSex().equals("女")) {
                    sexImg.setImageResource(R.mipmap.ic_woman_img);
                } else {
                    sexImg.setVisibility(View.GONE);
                }
                // Followed users are opened by getUid(), whereas suggested users use getUser_id().
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonInfoActivity.start(GZActivity.this, bean.getUid());
                    }
                });

                // linygz posts delFriends for this user. On success only this row is updated:
                // is_mutual becomes "0" and the row is redrawn, with no reload.
                holder.getView(R.id.linygz).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> map = CommonParams.getInstance().getMap();
                        map.put("wx_user_id", wx_user_id);
                        map.put("friends_id", bean.getUid() + "");
                        model.doPostData("https://api.shopapp.example/index/delFriends?v=v16", map, new ICallBack() {
                            @Override
                            public void onSuccess(String s) {

                                try {
                                    JSONObject obj = new JSONObject(s);
                                    if (obj.getString("status").equals("1")) {
                                        // Uses the position captured when this row was bound to
                                        // find the bean to change.
                                        fsBeans.get(position).setIs_mutual("0");
                                        focusAdapter.notifyItemChanged(position);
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
                });

                // lingz posts doFriends for this user and, on success, sets is_mutual to "1" and
                // redraws just this row, which then shows linygz.
                holder.getView(R.id.lingz).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> map = CommonParams.getInstance().getMap();
                        map.put("wx_user_id", wx_user_id);
                        map.put("friends_id", bean.getUid() + "");
                        model.doPostData("https://api.shopapp.example/index/doFriends?v=v16", map, new ICallBack() {
                            @Override
                            public void onSuccess(String s) {

                                try {
                                    JSONObject obj = new JSONObject(s);
                                    if (obj.getString("status").equals("1")) {
                                        fsBeans.get(position).setIs_mutual("1");
                                        focusAdapter.notifyItemChanged(position);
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
                });
            }
        };

        setViewPool(4, fsBeans.size());
        mAdapters.add(focusAdapter);

//尾部加载更多布局
        SingleLayoutHelper footerHelper = new SingleLayoutHelper();
        // The footer has one row when booleans has one entry and none when it is empty.
        footerAdapter = new BaseDelegateAdapter<Boolean>(context, footerHelper,
                R.layout.layout_load_more, booleans, 5) {
            @Override
            public void convert(BaseViewHolder holder, Boolean aBoolean, int position) {
                TextView loading_view = holder.getView(R.id.load_more_loading_view);
                RelativeLayout no_more_view = holder.getView(R.id.load_more_load_end_view);
                // True shows the loading text. False leaves both children invisible; INVISIBLE
                // keeps the row's space, unlike GONE.
                if (aBoolean) {
                    loading_view.setVisibility(View.VISIBLE);
                    no_more_view.setVisibility(View.INVISIBLE);
                } else {
                    loading_view.setVisibility(View.INVISIBLE);
                    no_more_view.setVisibility(View.INVISIBLE);
                }
            }
        };
        setViewPool(5, 1);
        mAdapters.add(footerAdapter);
    }

    /**
     * Caps how many views with the given id the shared pool keeps for reuse.
     */
    private void setViewPool(int type, int number) {
        viewPool.setMaxRecycledViews(type, number);
    }

    @Override
    protected void bindView() {
        // Attaches all five sections at once; they show in the order they were added to mAdapters.
        delegateAdapter.setAdapters(mAdapters);
        delegateAdapter.notifyDataSetChanged();

        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                VirtualLayoutManager manager = (VirtualLayoutManager) recyclerView.getLayoutManager();
                // A pending reload owns the lists, so paging waits until it succeeds.
                if (isRefresh) {
                    return;
                }

                if (hasMore && !isLoading) {
                    int lastPosition = manager.findLastVisibleItemPosition();

                    int itemCount = Objects.requireNonNull(recyclerView.getAdapter()).getItemCount();

                    // Fires when the last visible position is the last item overall. For example,
                    // 1 header + 3 suggested + 1 header + 10 followed + 1 footer = 16 items, so
                    // position 15 triggers. lastPosition > 0 skips the cases where nothing or only
                    // the first row is laid out.
                    if (lastPosition > 0 && lastPosition >= itemCount - 1) {
                        // Set before the delay so the scroll events during those five seconds
                        // schedule no further loads.
                        isLoading = true;
                        // Puts a single true in the footer data so the loading row appears. The
                        // outer delegateAdapter is notified as well, because the row count
                        // changes.
                        booleans.clear();
                        booleans.add(true);
                        footerAdapter.notifyDataSetChanged();
                        delegateAdapter.notifyDataSetChanged();
                        // Waits 5 * 1000 ms, then requests pageIndex, which the previous
                        // successful load already advanced. A Handler made in onScrolled is bound
                        // to the main thread's looper, so the load starts there.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getFriendsLists();
                            }
                        }, 5 * 1000);
                    }
                }
            }
        };

        recyclerView.addOnScrollListener(listener);

        // The first load is a reload of page 1, so it fills both user lists.
        isRefresh = true;
        hasMore = true;
        pageIndex = 1;
        getFriendsLists();
    }

    /**
     * Next page to request: reset to 1 for every reload and incremented after each successful page
     * that is not the last.
     */
    int pageIndex;

    /**
     * Posts the current pageIndex and merges the reply into the lists behind the sections. Both
     * reload and paging go through here, and isRefresh decides whether the reply replaces or
     * appends.
     */
    private void getFriendsLists() {
        Map<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("page", pageIndex + "");
        model.doPostData("https://api.shopapp.example/index/getFriendsList?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String s) {
                // Cleared before parsing, so a reply that fails to parse still lets scrolling
                // request a page again.
                isLoading = false;
                try {
                    JSONObject obj = new JSONObject(s);
                    Gson gson = new Gson();
                    if (obj.getString("status").equals("1")) {
                        JSONObject data = obj.getJSONObject("data");

                        // Followed users come from data.items on every page; suggested users are
                        // read from data.recommend only during a reload.
                        List<FSBean> focusList = gson.fromJson(data.getJSONArray("items").toString(),
                                new TypeToken<ArrayList<FSBean>>() {
                                }.getType());
                        if (isRefresh) {
                            fsBeans.clear();
                            fsBeans.addAll(focusList);
                            focusAdapter.notifyDataSetChanged();

                            List<RecomFriendsBean> list = gson.fromJson(
                                    data.getJSONArray("recommend").toString(),
                                    new TypeToken<ArrayList<RecomFriendsBean>>() {
                                    }.getType());
                            recommendFriendsBeans.clear();
                            recommendFriendsBeans.addAll(list);
                            recommendAdapter.notifyDataSetChanged();
                            // isRefresh is cleared only here, after a successful reload. A failed
                            // reload leaves it set, and scroll paging stays paused.
                            isRefresh = false;
                        } else {
                            fsBeans.addAll(focusList);
                            focusAdapter.notifyDataSetChanged();
                        }
                        // Example: with last_page 3, loading page 2 sets pageIndex to 3 and keeps
                        // hasMore. Loading page 3 matches, so hasMore turns false and the footer
                        // gets false.
                        int last_page = Integer.valueOf(data.getString("last_page"));
                        if (pageIndex == last_page) {
                            hasMore = false;
                            booleans.clear();
                            booleans.add(false);
                            footerAdapter.notifyDataSetChanged();

                        } else {
                            hasMore = true;
                            pageIndex++;
                        }

                        // An empty section drops its title row by emptying the title adapter's
                        // one-item list. Only the followed title is refilled when users return.
                        if (recommendFriendsBeans.size() == 0) {
                            recommendTitles.clear();
                            recommendTitleAdapter.notifyDataSetChanged();
                        }
                        // With no followed users, the header row is removed and the empty-state
                        // image is shown instead.
                        if (fsBeans.size() == 0) {
                            focusTitles.clear();
                            focusTitleAdapter.notifyDataSetChanged();
                            img_no_data.setVisibility(View.VISIBLE);
                        } else {
                            // A header removed by an earlier empty load is put back when users
                            // return, and only if it is missing, so it never appears twice.
                            if (focusTitles.size() == 0) {
                                focusTitles.add("");
                                focusTitleAdapter.notifyDataSetChanged();
                            }
                            img_no_data.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-"1" status shows msg and leaves all lists, pageIndex and hasMore
                        // as they were.
                        showToast(obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg) {
                // A failure keeps pageIndex unchanged, so the next scroll to the end asks for the
                // same page again.
                isLoading = false;
                showToast(msg);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gz;
    }
}
