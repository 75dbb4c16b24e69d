/*
 * Shows a check-in and experience screen. It has a horizontal row of check-in days, a horizontally
 * scrolling experience chart that pages in more data, a fixed five-row grid, and a vertical value
 * axis. initView sets up the layout managers and initAdapter binds adapters to the shared lists.
 * bindView then starts the first chart page and the check-in summary request, so the adapters made
 * in initAdapter must exist before bindView runs. Chart paging state is kept in isRefresh and
 * index: the first successful response replaces the chart list, later ones append, and index
 * advances after each successful page. Tapping the button posts a check-in and reloads the summary
 * on success, and the other click target opens a dialog that shows the tip text.
 */
package com.torrero.me.moduleitem;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrero.R;
import com.torrero.application.CommonParams;
import com.torrero.base.BaseActivity;
import com.torrero.base.BaseModelImpl;
import com.torrero.base.IBaseModel;
import com.torrero.me.adapter.LineItemAdapter;
import com.torrero.me.adapter.NumberItemAdapter;
import com.torrero.me.adapter.SignDayItemAdapter;
import com.torrero.me.adapter.TJItemAdapter;
import com.torrero.me.entity.SignBean;
import com.torrero.me.entity.TJvalueBean;
import com.torrero.network.ICallBack;
import com.torrero.view.CustomLoadMoreViewVertical;
import com.torrero.view.ReversalRecyclerView;
import com.torrero.view.TwoBtnDialog;
import com.qbafb.ibrarybasic.ThemeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInActivity extends BaseActivity {

    RecyclerView honRv;
    SignDayItemAdapter signDayItemAdapter;
    /**
     * Backing list shared with signDayItemAdapter; requestSignData clears and refills it on each
     * successful summary response.
     */
    List<SignBean.CheckInfoBean> checkInfoBeanList = new ArrayList<>();
    TextView btntip;
    /**
     * Tip text for the dialog, filled by requestSignData; it stays null until the first successful
     * summary, so a dialog opened earlier gets a null title.
     */
    String tip;

    @Override
    protected int getLayoutId() {
        // The window flags are set while the layout id is fetched, so they apply before the
        // content is drawn, letting content sit under a translucent status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        return R.layout.activity_jf;
    }

    @Override
    protected void initView() {
        btntip = findViewById(R.id.btntip);
        btntip.setTextColor(ThemeUtils.getThemeColor(context));
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        honRv = findViewById(R.id.ax);
        honRv.setLayoutManager(manager);

        // With reverse layout, position 0 sits at the right edge and later positions extend
        // leftward, which is where load-more pages appear.
        LinearLayoutManager tjs = new LinearLayoutManager(context);
        tjs.setOrientation(RecyclerView.HORIZONTAL);
        tjs.setReverseLayout(true);
        tjs.setStackFromEnd(true);
        tjRv = findViewById(R.id.rv_jyz);
        tjRv.setLayoutManager(tjs);

        LinearLayoutManager manager1 = new LinearLayoutManager(context);
        manager1.setOrientation(RecyclerView.VERTICAL);
        rv_line = findViewById(R.id.rv_line);
        rv_line.setLayoutManager(manager1);

        // Reverse vertical layout puts the first element of chartValueListBeans at the bottom of
        // the axis.
        LinearLayoutManager manager2 = new LinearLayoutManager(context);
        manager2.setOrientation(RecyclerView.VERTICAL);
        manager2.setReverseLayout(true);
        manager2.setStackFromEnd(true);
        rv_number = findViewById(R.id.rv_number);
        rv_number.setLayoutManager(manager2);

        RelativeLayout lint = findViewById(R.id.tgs);
        ThemeUtils.setThemeColorWithShape(context, lint, 10);
        TextView yhs = findViewById(R.id.yhs);
        ThemeUtils.setThemeColor(context, yhs);
        ImageView vmr = findViewById(R.id.vmr);
        ThemeUtils.setThemeColor(context, vmr);
        // This click is routed to widgetClick, which opens the tip dialog.
        findViewById(R.id.ak).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Every request in this activity goes through this one model instance.
        model = new BaseModelImpl();
    }

    @Override
    protected void onNetStatusChange(boolean isNetworkAvalible) {

    }

    @Override
    protected void initAdapter() {
        signDayItemAdapter = new SignDayItemAdapter(context, checkInfoBeanList);
        honRv.setAdapter(signDayItemAdapter);
        tjItemAdapter = new TJItemAdapter(context, chartInfoBeanList);
        // The vertical load-more view is the footer shown while further chart pages load.
        tjItemAdapter.setLoadMoreView(new CustomLoadMoreViewVertical());
        tjRv.setAdapter(tjItemAdapter);

        // The five strings "0" to "4" carry no data; they only set how many rows the grid draws.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            list.add(i + "");
        }
        LineItemAdapter lineItemAdapter = new LineItemAdapter(context, list);
        rv_line.setAdapter(lineItemAdapter);

        // Shares chartValueListBeans with requestTJValue, which replaces its contents on every
        // page.
        numberItemAdapter = new NumberItemAdapter(context, chartValueListBeans);
        rv_number.setAdapter(numberItemAdapter);

    }

    @Override
    protected void bindView() {
        findViewById(R.id.mx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SignInActivity.this, ExpDetailActivity.class));
            }
        });
        // The callback passes the field index, which by then points at the next page to fetch.
        tjItemAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestTJValue(index);
            }
        }, tjRv);
        // Resetting paging here makes the first response replace, not append, the chart list,
        // starting at page 0.
        isRefresh = true;
        index = 0;
        requestTJValue(index);
        requestSignData();
        btntip.setOnClickListener(this);
    }

    /**
     * Posts the user id and, on status "1", refreshes the days row, tip, button text, background,
     * avatar, experience and level from "data". Any other status toasts "msg". A JSONException is
     * only printed, so views updated before the failing key keep their new values.
     */
    private void requestSignData() {
        LinkedHashMap<String, String> params = CommonParams.getInstance().getMap();
        params.put("wx_user_id", wx_user_id);
        model.doCachePostData("http://api.shop.example/index/getExpCenter?v=v16", params, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        List<SignBean.CheckInfoBean> beans = new Gson().fromJson(jsonObject.getJSONObject("data").getJSONArray("check_info").toString(),
                                new TypeToken<List<SignBean.CheckInfoBean>>() {
                                }.getType());
                        checkInfoBeanList.clear();
                        checkInfoBeanList.addAll(beans);
                        signDayItemAdapter.setNewData(checkInfoBeanList);
                        String tips = jsonObject.getJSONObject("data").getString("tip");
                        // The regex matches a literal backslash followed by n, so server text such
                        // as a\nb becomes "a", a line separator and "b".
                        tip = tips.replaceAll("\\\\n", Objects.requireNonNull(System.getProperty("line.separator")));
                        btntip.setText(jsonObject.getJSONObject("data").getString("botton_tip"));

                        JSONObject user = jsonObject.getJSONObject("data").getJSONObject("user");
                        FaceBookImageView bbss = findViewById(R.id.bb);
                        bbss.loadUrl(user.getString("background"));
                        FaceBookImageView ss = findViewById(R.id.rg);
                        ss.loadUrl(user.getString("headimgurl"));
                        TextView jyz = findViewById(R.id.jyz);
                        // The label and the value are joined with a full-width colon, giving for
                        // example "<label>：120" for exp 120.
                        jyz.setText(getString(R.string.str_your_experience) + "：" + user.getString("exp"));

                        TextView hy = findViewById(R.id.hy);
                        hy.setText(jsonObject.getJSONObject("data").getJSONObject("user").getString("str_level"));

                    } else {
                        showToast(jsonObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String result) {
                showToast(result);
            }
        });
    }

    /**
     * The parameter shadows the field and is only used as the page number; the field is advanced
     * separately after a successful response.
     */
    private void requestTJValue(final int index) {
        LinkedHashMap<String, String> params = CommonParams.getInstance().getMap();
        params.put("wx_user_id", wx_user_id);
        params.put("page", index + "");
        model.doCachePostData("http://api.shop.example/index/getExpChart?v=v16", params, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        Gson gson = new Gson();
                        List<TJvalueBean.ChartValueListBean> value_list = gson.fromJson(jsonObject.getJSONObject("data").getJSONArray("chart_value_list").toString(),
                                new TypeToken<List<TJvalueBean.ChartValueListBean>>() {
                                }.getType());
                        // The axis values are replaced on every page, not appended, so the axis
                        // always reflects the latest response.
                        chartValueListBeans.clear();
                        chartValueListBeans.addAll(value_list);
                        numberItemAdapter.setNewData(chartValueListBeans);

                        List<TJvalueBean.ChartInfoBean> beans = gson.fromJson(jsonObject.getJSONObject("data").getJSONArray("chart_info").toString(),
                                new TypeToken<List<TJvalueBean.ChartInfoBean>>() {
                                }.getType());
                        // Reversing each page before handing it to the reverse layout restores
                        // server order left to right: a page [a,b,c] becomes [c,b,a], with c at
                        // position 0 on the right edge, so it displays as a b c.
                        Collections.reverse(beans);
                        if (isRefresh) {
                            chartInfoBeanList.clear();
                            chartInfoBeanList.addAll(beans);
                            // Position 0 is the right edge in this layout, so this scrolls to the
                            // newest end of the chart.
                            tjRv.scrollToPosition(0);

                            tjItemAdapter.notifyDataSetChanged();
                            // Clearing the flag makes every later page append in the else branch.
                            isRefresh = false;
                            hasMore = true;
                        } else {
                            if (beans.size() == 0) {
                                // An empty page ends load-more; passing false keeps the end footer
                                // visible instead of hiding it.
                                tjItemAdapter.loadMoreEnd(false);
                            } else {
                                hasMore = true;
                                chartInfoBeanList.addAll(beans);
                                tjItemAdapter.notifyDataSetChanged();
                                tjItemAdapter.loadMoreComplete();
                            }
                        }

                        // Runs only for status "1", including empty pages, so a failed page is
                        // requested again with the same number on the next load-more.
                        SignInActivity.this.index++;

                    } else {
                        // Routes a server error through this callback's onFailed, so it gets both
                        // the toast and, after the first page, the load-more failure state.
                        onFailed(jsonObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String result) {
                showToast(result);
                // While the first load has not succeeded, isRefresh is still true and there is no
                // load-more in progress to mark as failed.
                if (!isRefresh) {
                    tjItemAdapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        // Check-in: an "exp" of "0" is treated as already checked in; any other value counts as
        // success and reloads the summary so the days row and experience text update.
        if (v.getId() == R.id.btntip) {
            LinkedHashMap<String, String> params = CommonParams.getInstance().getMap();
            params.put("wx_user_id", wx_user_id);
            model.doCachePostData("http://api.shop.example/index/doCheckin?v=v16", params, new ICallBack() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getString("status").equals("1")) {
                            String exp = jsonObject.getJSONObject("data").getString("exp");
                            if (exp.equals("0")) {
                                showToast(getString(R.string.str_already_sign));
                            } else {
                                showToast(getString(R.string.str_sign_success));
                                requestSignData();
                            }
                        } else {
                            showToast(jsonObject.getString("msg"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(String result) {
                    showToast(result);
                }
            });
        } else if (v.getId() == R.id.ak) {
            final TwoBtnDialog dialog = new TwoBtnDialog(context);

            dialog.setTitleStr(tip);
            // Both buttons just cancel the dialog, because the clicked index is ignored.
            dialog.setListener(new TwoBtnDialog.OnItemClickListener() {
                @Override
                public void onClickListener(int index) {
                    dialog.cancel();
                }
            });
            dialog.show();
        }
    }

    TJItemAdapter tjItemAdapter;
    RecyclerView tjRv;
    boolean hasMore;
    /**
     * True until the first chart page succeeds; it decides whether a response replaces or appends.
     */
    boolean isRefresh;
    /**
     * Next chart page to request; it starts at 0 in bindView and grows by one per successful
     * response.
     */
    int index;
    List<TJvalueBean.ChartValueListBean> chartValueListBeans = new ArrayList<>();
    List<TJvalueBean.ChartInfoBean> chartInfoBeanList = new ArrayList<>();
    IBaseModel model;
    RecyclerView rv_line;
    ReversalRecyclerView rv_number;
    NumberItemAdapter numberItemAdapter;
}
