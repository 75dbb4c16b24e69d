/*
 * Builds a chat input bar that combines a text box, an emoji panel and a horizontal strip of menus
 * loaded from the server. The hosting context must implement OnFragmentInteractionListener, and
 * send clicks, menu clicks and image-picker requests are all forwarded to it. bindView hands
 * contentView and recyclerView to EmotionKeyboard, so the host should call bindToContentView
 * before then. The menu list is fetched by a POST when the view is bound, and again when the
 * network returns while the list is still empty. Each fetch refills menusBeanList, the same list
 * the menu adapter holds.
 */
package com.torrero.im;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrero.R;
import com.torrero.application.CommonParams;
import com.torrero.base.BaseFragment;
import com.torrero.base.BaseModelImpl;
import com.torrero.base.IBaseModel;
import com.torrero.im.adapter.FirstMenuAdapter;
import com.torrero.im.adapter.NoHorizontalScrollerVPAdapter;
import com.torrero.im.entity.MenuBean;
import com.torrero.network.ICallBack;
import com.torrero.util.CommonUtils;
import com.mdem.emotionlib.EmotiomComplateFragment;
import com.mdem.emotionlib.adapter.EmotionGridViewAdapter;
import com.mdem.emotionlib.util.SpanStringUtils;
import com.mdem.emotionlib.widget.EmotionKeyboard;
import com.mdem.emotionlib.widget.NoHorizontalScrollerViewPager;
import com.qbafb.ibrarybasic.SpfUtils;
import com.qbafb.ibrarybasic.ThemeUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class EmotionMainFragment extends BaseFragment {

    /**
     * Host callback, set in onAttach and cleared in onDetach; every forwarded event goes through
     * it.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Supplied by the host through bindToContentView and passed to EmotionKeyboard when bindView
     * builds it.
     */
    private View contentView;
    private RecyclerView recyclerView;
    private NoHorizontalScrollerViewPager viewPager;
    private EditText edt_im;
    public LinearLayout ll_emotion_layout;
    private ImageView img_add, img_emoji;
    private EmotionKeyboard mEmotionKeyboard;
    /**
     * Pages of the emoji view pager; bindView adds the single emoji grid fragment.
     */
    private List<Fragment> fragments;
    private RelativeLayout rel_edt, rel_menu, rel_switch_edit, rel_switch_menu;
    private RecyclerView firstmenuRecyclerview;
    private TextView btn_send;
    /**
     * This same instance is given to FirstMenuAdapter and refilled in place after each successful
     * fetch. Its emptiness decides whether onNetStatusChange fetches again.
     */
    private List<MenuBean.MenusBean> menusBeanList;
    private FirstMenuAdapter firstMenuAdapter;
    private IBaseModel model;


    /**
     * Only stores the references, which are read when bindView runs initEmotion. Calling this
     * afterwards has no effect on the built keyboard.
     */
    public void bindToContentView(View view, RecyclerView rv) {
        contentView = view;
        recyclerView = rv;
    }

    public EditText getEditText() {
        return edt_im;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public EmotionMainFragment() {
    }

    /**
     * Fails fast if the context does not implement the listener, so later calls to mListener
     * assume a host until onDetach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public static EmotionMainFragment newInstance() {
        return new EmotionMainFragment();
    }

    /**
     * Resolves the views used by every later step. btn_send clicks reach widgetClick, which
     * matches on this id.
     */
    @Override
    protected void initView() {
        viewPager = findViewWithId(R.id.vp_emotionview_layout);
        edt_im = findViewWithId(R.id.edt_im);
        ll_emotion_layout = findViewWithId(R.id.ll_emotion_layout);
        img_add = findViewWithId(R.id.img_add);
        img_emoji = findViewWithId(R.id.img_emoji);
        rel_edt = findViewWithId(R.id.rel_edt);
        rel_menu = findViewWithId(R.id.rel_menu);
        rel_switch_edit = findViewWithId(R.id.rel_switch_edit);
        rel_switch_menu = findViewWithId(R.id.rel_switch_menu);
        img_emoji = findViewWithId(R.id.img_emoji);
        btn_send = findViewWithId(R.id.btn_send);
        btn_send.setOnClickListener(this);
        initFirstMenu();

    }

    private void initFirstMenu() {
        firstmenuRecyclerview = findViewWithId(R.id.rv_first_menu);
        // Horizontal and not reversed; its adapter is attached later in initAdapter.
        firstmenuRecyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * 初始化表情管理器
     */
    private void initEmotion() {
        // requireNonNull throws if the fragment has no activity at this point.
        mEmotionKeyboard = EmotionKeyboard.with(Objects.requireNonNull(getActivity()))
                .setEmotionView(ll_emotion_layout)//绑定表情面板
                .bindToContent(contentView)//绑定内容view
                .bindToRecyclerview(recyclerView)
                .bindToEditText(edt_im)//绑定输入框
                .bindToEmotionButton(img_emoji, img_add, viewPager)//绑定全部的表情按钮
                .bindToSwitchLayout(rel_switch_edit, rel_switch_menu, rel_edt, rel_menu)//多个布局切换
                .build();
        // When online the menu row is shown first, because its items come from the network; when
        // offline the text row is shown instead.
        if (CommonUtils.isNetworkConnected(context)) {
            rel_menu.setVisibility(View.VISIBLE);
            rel_edt.setVisibility(View.GONE);
        } else {
            rel_menu.setVisibility(View.GONE);
            rel_edt.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void initData() {
        fragments = new ArrayList<>();
        menusBeanList = new ArrayList<>();
        model = new BaseModelImpl();
    }

    @Override
    protected void initAdapter() {
        // Any exception while building the adapter is posted to the crash reporter instead of
        // propagating.
        try {
            firstMenuAdapter = new FirstMenuAdapter(context, menusBeanList);
            // Clicks on sub-items and on top-level menu items are passed to the matching host
            // callbacks.
            firstMenuAdapter.setmListener(new FirstMenuAdapter.MListener() {
                @Override
                public void chlidClick(MenuBean.MenusBean.ChildBean childBean) {
                    mListener.OnChlidClick(childBean);
                }

                @Override
                public void chlidSingleClick(MenuBean.MenusBean childBean) {
                    mListener.OnChlidSingleClick(childBean);
                }
            });
            firstMenuAdapter.setEnableLoadMore(false);
            firstmenuRecyclerview.setAdapter(firstMenuAdapter);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }

    }

    /**
     * Fetches only when connected and the list is empty. For example, a bind while offline leaves
     * the list empty, so the next reconnect fetches; once items are loaded, a reconnect does
     * nothing.
     */
    public void onNetStatusChange(boolean isNetConnect) {
        if (isNetConnect) {
            if (menusBeanList != null && menusBeanList.size() == 0) {
                requestFirstMenuData();
            }
        }
    }

    private void requestFirstMenuData() {
        // The body is the shared common parameter map plus the stored wx_user_id, which defaults
        // to an empty string.
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", (String) SpfUtils.get(context, "wx_user_id", ""));
        model.doPostData("https://api.shop.example/index/custom_menu?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A status of "1" means the "data" object is parsed with Gson into MenuBean.
                    // Any other status shows the server's "msg" text as a toast.
                    if (jsonObject.getString("status").equals("1")) {
                        MenuBean menuBean = new Gson().fromJson(jsonObject.getJSONObject("data").toString(), new TypeToken<MenuBean>() {
                        }.getType());
                        // Clearing and refilling keeps the adapter and this fragment sharing one
                        // list, and setNewData then refreshes the strip.
                        menusBeanList.clear();
                        menusBeanList.addAll(menuBean.getMenus());
                        firstMenuAdapter.setNewData(menusBeanList);
                    } else {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed response is only printed, and the current menus stay as they
                    // were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void bindView() {
        CommonUtils.setEdittextCursorDrawable(edt_im, ThemeUtils.getThemeColor(context));
        requestFirstMenuData();
        initEmotion();
        Bundle bundle = new Bundle();
        bundle.putInt("EMOTION_MAP_TYPE", 1);
        EmotiomComplateFragment fragment = (EmotiomComplateFragment) EmotiomComplateFragment
                .newInstance(EmotiomComplateFragment.class, bundle);

        fragment.setEmojiClickListener(new EmotiomComplateFragment.OnEmojiClickListener() {
            @Override
            public void onItemClick(EmotionGridViewAdapter adapter, int position, int type) {
                // The last grid cell is the delete key. Sending a DEL key event lets the EditText
                // delete just as a hardware backspace would.
                if (position == adapter.getCount() - 1) {
                    /**
                     * 如果是删除键，需要判断删除的字符，进行响应操作
                     * */
                    edt_im.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    return;
                }
                // The emoji text is inserted at the cursor and the whole string is re-spanned. For
                // example, with "ab", the cursor at 1 and a 3-character emoji string e, the
                // content becomes "a"+e+"b" and the cursor moves to 1+3=4, just after the emoji.
                String text = adapter.getItem(position);
                if (edt_im != null) {
                    int start = edt_im.getSelectionStart();
                    StringBuilder stringBuilder = new StringBuilder(edt_im.getText().toString());
                    stringBuilder.insert(start, text);
                    String content = stringBuilder.toString();
                    // SpanStringUtils turns emoji codes of the given type into images, so the box
                    // is rebuilt from plain text each time.
                    edt_im.setText(SpanStringUtils.getEmotionContent(type, context, edt_im, content));
                    edt_im.setSelection(start + text.length());
                }
            }

        });
        fragments.add(fragment);
        NoHorizontalScrollerVPAdapter adapter = new NoHorizontalScrollerVPAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        edt_im.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // 有输入内容时显示发送按钮，否则显示添加按钮
                if (charSequence.length() > 0) {
                    btn_send.setVisibility(View.VISIBLE);
                    img_add.setVisibility(View.GONE);
                } else {
                    btn_send.setVisibility(View.GONE);
                    img_add.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The image button on the keyboard opens the host's image selector.
        mEmotionKeyboard.setListener(new EmotionKeyboard.OnImgClickListener() {
            @Override
            public void gotoImgSelector() {
                mListener.goToImgSelector();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_emotion_main;
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                // The text is read before the box is cleared, so the host receives the typed
                // content even though the box is already empty.
                String sendContent = edt_im.getText().toString();
                Log.e("sss", "widgetClick: " + sendContent);
                edt_im.setText("");
                mListener.sendMsg(sendContent);
                break;
            default:
                break;
        }
    }

    public boolean isInterceptBackPress() {
        // Requires that bindView has built the keyboard manager; the result comes straight from
        // it.
        return mEmotionKeyboard.interceptBackPress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the keyboard manager built in bindView.
        mEmotionKeyboard.release();
    }

    /**
     * Implemented by the hosting activity; onAttach enforces this.
     */
    public interface OnFragmentInteractionListener {
        void goToImgSelector();

        void OnChlidSingleClick(MenuBean.MenusBean item);

        void OnChlidClick(MenuBean.MenusBean.ChildBean item);

        void sendMsg(String content);
    }
}
