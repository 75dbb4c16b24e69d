/*
 * Chat input bar that combines a text field, a send button and a paged emoji panel driven by
 * EmotionKeyboardWithoutMenu. The host supplies the surrounding content view and message list
 * through bindToContentView. It must implement OnFragmentInteractionListener, which receives sent
 * text and image-picker requests. initView looks up the widgets and hides the edit-switch row and
 * the add button. bindView then builds the keyboard helper and fills the pager with an
 * EmotiomComplateFragment whose taps insert an emoji or delete. A text watcher swaps the send and
 * add buttons, and back presses can be offered to the keyboard helper first.
 */
package com.torrero.msg;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import com.torrero.R;
import com.torrero.base.BaseFragment;
import com.torrero.im.adapter.NoHorizontalScrollerVPAdapter;
import com.mdem.emotionlib.EmotiomComplateFragment;
import com.mdem.emotionlib.adapter.EmotionGridViewAdapter;
import com.mdem.emotionlib.util.SpanStringUtils;
import com.mdem.emotionlib.widget.EmotionKeyboardWithoutMenu;
import com.mdem.emotionlib.widget.NoHorizontalScrollerViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 表情输入选择主fragment
 */
public class EmotionMainFragmentWithoutMenu extends BaseFragment {

    private View contentView;// 内容布局view,即除了表情布局或者软键盘布局以外的布局
    private EditText edt_im;

    private ImageView img_add;
    private ImageView img_emoji;


    private TextView btn_send;


    private List<Fragment> fragments;

    /**
     * Host activity, captured in onAttach and cleared in onDetach; the callbacks that use it
     * assume the fragment is still attached.
     */
    private OnFragmentInteractionListener mListener;


    /**
     * Built in bindView. isInterceptBackPress dereferences it, so that method must not be called
     * before bindView has run.
     */
    private EmotionKeyboardWithoutMenu mEmotionKeyboard;
    private NoHorizontalScrollerViewPager viewPager;
    public LinearLayout ll_emotion_layout;

    /**
     * Must be called before bindView, because initEmotion passes these two views to the keyboard
     * builder when it runs.
     */
    public void bindToContentView(View contentView, RecyclerView recyclerView) {
        this.contentView = contentView;
        this.recyclerView = recyclerView;
    }

    public EditText getEditText() {
        return edt_im;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the listener fails at once with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    private RecyclerView recyclerView;

    public EmotionMainFragmentWithoutMenu() {


    }


    public static EmotionMainFragmentWithoutMenu newInstance() {
        return new EmotionMainFragmentWithoutMenu();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_emotion_main;
    }

    @Override
    protected void initView() {


        // The edit-switch row and the add button start hidden; the add button can reappear through
        // the text watcher when the field is emptied.
        RelativeLayout rel_switch_edit = (RelativeLayout) findViewWithId(R.id.rel_switch_edit);
        rel_switch_edit.setVisibility(View.GONE);
        viewPager = (NoHorizontalScrollerViewPager) findViewWithId(R.id.vp_emotionview_layout);


        edt_im = (EditText) findViewWithId(R.id.edt_im);
        ll_emotion_layout = (LinearLayout) findViewWithId(R.id.ll_emotion_layout);

        img_add = (ImageView) findViewWithId(R.id.img_add);
        img_add.setVisibility(View.GONE);

        img_emoji = (ImageView) findViewWithId(R.id.img_emoji);

        img_emoji = (ImageView) findViewWithId(R.id.img_emoji);


        btn_send = (TextView) findViewWithId(R.id.btn_send);
        // The fragment itself is passed as the click listener, so taps arrive in widgetClick.
        btn_send.setOnClickListener(this);


    }


    /**
     * 初始化表情布局控件设置己用
     */
    private void initEmotion() {

        // getActivity is non-null only while the fragment is attached; requireNonNull turns a
        // detached call into an immediate NullPointerException.
        mEmotionKeyboard = EmotionKeyboardWithoutMenu.with(Objects.requireNonNull(getActivity()))
                .setEmotionView(ll_emotion_layout)
                .bindToContent(contentView)
                .bindToRecyclerview(recyclerView)
                .bindToEditText(edt_im)
                .bindToEmotionButton(img_emoji, img_add, viewPager)
                .build();
    }

    @Override
    protected void initData() {
        fragments = new ArrayList<>();


    }

    @Override
    protected void initAdapter() {

    }

    @Override
    protected void bindView() {
        initEmotion();
        Bundle bundle = new Bundle();
        bundle.putInt("EMOTION_MAP_TYPE", 1);


        EmotiomComplateFragment emotiomComplateFragment = (EmotiomComplateFragment) EmotiomComplateFragment.newInstance(EmotiomComplateFragment.class, bundle);


        emotiomComplateFragment.setEmojiClickListener(new EmotiomComplateFragment.OnEmojiClickListener() {
            @Override
            public void onItemClick(EmotionGridViewAdapter adapter, int position, int type) {
                // 如果点住的是最后一个默认的回删按钮
                if (position == adapter.getCount() - 1) {
                    // The delete cell is the last grid position. It sends a key-down DEL event so
                    // the field removes text as a delete key would.
                    edt_im.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else { // 如果点击的是表情
                    String emotionName = adapter.getItem(position);

                    if (edt_im != null) {
                        // Example: with text "ab", the cursor at 1 and an emoji name of length 4,
                        // the name is inserted after "a" to give six characters. That string is
                        // converted by SpanStringUtils and set back, and the cursor moves to 1 + 4
                        // = 5, just after the emoji.
                        int curPosition = edt_im.getSelectionStart();
                        StringBuilder sb = new StringBuilder(edt_im.getText().toString());
                        sb.insert(curPosition, emotionName);

                        // 特殊文字处理,将表情等转换一下

                        edt_im.setText(SpanStringUtils.getEmotionContent(type, context, edt_im, sb.toString()));

                        // 将光标设置到new star的位置
                        int index = curPosition + emotionName.length();
                        edt_im.setSelection(index);
                    }
                }
            }
        });

        // The pager gets this emoji page from the list created in initData.
        fragments.add(emotiomComplateFragment);


        NoHorizontalScrollerVPAdapter adapter = new NoHorizontalScrollerVPAdapter(getChildFragmentManager(), fragments);

        viewPager.setAdapter(adapter);

        edt_im.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text shows send and hides add; empty text does the reverse, so only
                // one of the two is visible at a time.
                if (s.length() > 0) {
                    btn_send.setVisibility(View.VISIBLE);
                    img_add.setVisibility(View.GONE);
                } else {
                    btn_send.setVisibility(View.GONE);
                    img_add.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Image-picker taps inside the keyboard helper are forwarded to the host.
        mEmotionKeyboard.setListener(new EmotionKeyboardWithoutMenu.OnImgClickListener() {
            @Override
            public void gotoImgSelector() {
                mListener.goToImgSelector();
            }
        });


    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                // The text is read before the field is cleared, and clearing fires the watcher,
                // which hides the send button again. Because the button is only visible while the
                // field has text, the content sent is normally non-empty.
                String content = edt_im.getText().toString();
                Log.e("sss", "widgetClick: " + content);
                edt_im.setText("");
                mListener.sendMsg(content);
                break;
        }
    }

    public interface OnFragmentInteractionListener {
        void goToImgSelector();

        void sendMsg(String content);
    }

    /**
     * Returns whether the keyboard helper consumed the back press, so the host can check this
     * before its own back handling.
     */
    public boolean isInterceptBackPress() {
        return mEmotionKeyboard.interceptBackPress();
    }

    public void onNetStatusChange(boolean isConnected) {

    }
}
