package com.mdem.emotionlib.widget;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

/**
 * Switches a chat input between the soft keyboard and the emoji panel, for inputs that share the
 * bar with a menu. Built with with(activity), the bind calls and build():
 * the emoji button toggles the panel, touching the input brings the keyboard back, touching the
 * list closes both, the add button closes both and asks the OnImgClickListener to pick an image,
 * and the two switch buttons swap the input bar and the menu bar.
 */
public class EmotionKeyboard {

    /**
     * Does all the switching. This class only wires the views and buttons to it.
     */
    private EmotionPanelSwitcher switcher;
    private EditText editText;
    private OnImgClickListener listener;

    public interface OnImgClickListener {
        void gotoImgSelector();
    }

    private EmotionKeyboard(Activity activity) {
        switcher = new EmotionPanelSwitcher(activity);
    }

    public static EmotionKeyboard with(Activity activity) {
        return new EmotionKeyboard(activity);
    }

    /**
     * The emoji panel, shown in place of the keyboard.
     */
    public EmotionKeyboard setEmotionView(View emotionView) {
        switcher.setEmotionView(emotionView);
        return this;
    }

    /**
     * The content above the input, held at its height while the keyboard and panel swap.
     */
    public EmotionKeyboard bindToContent(View contentView) {
        switcher.setContentView(contentView);
        return this;
    }

    public EmotionKeyboard bindToRecyclerview(RecyclerView recyclerView) {
        switcher.bindRecyclerView(recyclerView);
        return this;
    }

    public EmotionKeyboard bindToEditText(EditText editText) {
        // Kept for the menu switch, which clears the input's focus, so bindToEditText has to come
        // before that button is used.
        this.editText = editText;
        switcher.bindEditText(editText);
        return this;
    }

    /**
     * The emoji button, the add-image button and the pager of the panel, which the emoji button
     * turns to its first page.
     */
    public EmotionKeyboard bindToEmotionButton(View emotionButton, View addButton, ViewPager viewPager) {
        switcher.bindEmotionButton(emotionButton, viewPager);
        // The listener is read at click time, so setListener can be called before or after this.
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

    /**
     * switchToEdit (on the menu bar) shows the input bar and opens the keyboard; switchToMenu (on
     * the input bar) closes the panel and keyboard and shows the menu bar again.
     */
    public EmotionKeyboard bindToSwitchLayout(View switchToEdit, View switchToMenu, final View editLayout, final View menuLayout) {
        switchToEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu bar is hidden and the input bar shown before asking for the keyboard,
                // so the input is visible when it takes focus.
                menuLayout.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                switcher.showSoftInput();
            }
        });
        switchToMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel and keyboard close first. Then the input gives up its focus, so the
                // hidden bar holds no cursor.
                switcher.hidePanelAndKeyboard();
                editText.clearFocus();
                editLayout.setVisibility(View.GONE);
                menuLayout.setVisibility(View.VISIBLE);
            }
        });
        return this;
    }

    public EmotionKeyboard build() {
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
        editText = null;
        listener = null;
    }
}
