package com.mdem.emotionlib.widget;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

/**
 * Switches a chat input between the soft keyboard and the emoji panel, for inputs without a menu
 * bar. Built with with(activity), the bind calls and build():
 * the emoji button toggles the panel, touching the input brings the keyboard back, touching the
 * list closes both, and the add button closes both and asks the OnImgClickListener to pick an
 * image.
 */
public class EmotionKeyboardWithoutMenu {

    /**
     * Does all the switching. This class only wires the views and buttons to it.
     */
    private EmotionPanelSwitcher switcher;
    private OnImgClickListener listener;

    public interface OnImgClickListener {
        void gotoImgSelector();
    }

    private EmotionKeyboardWithoutMenu(Activity activity) {
        switcher = new EmotionPanelSwitcher(activity);
    }

    public static EmotionKeyboardWithoutMenu with(Activity activity) {
        return new EmotionKeyboardWithoutMenu(activity);
    }

    /**
     * The emoji panel, shown in place of the keyboard.
     */
    public EmotionKeyboardWithoutMenu setEmotionView(View emotionView) {
        switcher.setEmotionView(emotionView);
        return this;
    }

    /**
     * The content above the input, held at its height while the keyboard and panel swap.
     */
    public EmotionKeyboardWithoutMenu bindToContent(View contentView) {
        switcher.setContentView(contentView);
        return this;
    }

    public EmotionKeyboardWithoutMenu bindToRecyclerview(RecyclerView recyclerView) {
        switcher.bindRecyclerView(recyclerView);
        return this;
    }

    public EmotionKeyboardWithoutMenu bindToEditText(EditText editText) {
        switcher.bindEditText(editText);
        return this;
    }

    /**
     * The emoji button, the add-image button and the pager of the panel, which the emoji button
     * turns to its first page.
     */
    public EmotionKeyboardWithoutMenu bindToEmotionButton(View emotionButton, View addButton, ViewPager viewPager) {
        // The emoji button toggles between panel and keyboard. The add button is wired here.
        switcher.bindEmotionButton(emotionButton, viewPager);
        // The listener is read at click time, so setListener can come before or after this call.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the panel and the keyboard before the image picker opens.
                switcher.hidePanelAndKeyboard();
                if (listener != null) {
                    listener.gotoImgSelector();
                }
            }
        });
        return this;
    }

    public EmotionKeyboardWithoutMenu build() {
        // Sets the activity window to resize for the keyboard, and hides the keyboard.
        switcher.build();
        return this;
    }

    public void setListener(OnImgClickListener listener) {
        this.listener = listener;
    }

    /**
     * True when the back key closed the panel; false when the panel was not showing.
     */
    public boolean interceptBackPress() {
        return switcher.interceptBackPress();
    }

    /**
     * Lets go of the activity and the views, when the input's fragment is destroyed.
     */
    public void release() {
        // After this the switcher has dropped its activity and views, while the bound buttons
        // still point at it, so this object is not to be used again.
        switcher.release();
        listener = null;
    }
}
