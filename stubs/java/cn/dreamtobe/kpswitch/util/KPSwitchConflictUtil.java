/*
 * Stand-in for JKeyboardPanelSwitch (cn.dreamtobe.kpswitch): the served 1.6.2 lacks
 * KPSwitchConflictUtil.onMultiWindowModeChanged, so the parts the app uses are replaced whole. This
 * part switches between the soft keyboard and an emotion panel in the same place.
 */
package cn.dreamtobe.kpswitch.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.MotionEvent;
import android.view.View;

/**
 * The panel and the keyboard are never shown together. Showing the keyboard leaves the panel
 * invisible but keeping its place until the keyboard has come up (the panel then goes); in
 * multi-window mode it goes at once.
 */
public class KPSwitchConflictUtil {

    private static boolean sInMultiWindowMode = false;

    private KPSwitchConflictUtil() {
    }

    /**
     * A click on switchPanelKeyboardBtn shows the panel when it is hidden (hiding the keyboard),
     * else shows the keyboard for focusView; the listener is then told which (switchToPanel). A
     * tap on focusView while the panel shows brings the keyboard instead.
     */
    public static void attach(final View panelLayout, View switchPanelKeyboardBtn, final View focusView,
            final SwitchClickListener switchClickListener) {
        if (switchPanelKeyboardBtn != null) {
            switchPanelKeyboardBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean switchToPanel = switchPanelAndKeyboard(panelLayout, focusView);
                    if (switchClickListener != null) {
                        switchClickListener.onClickSwitch(v, switchToPanel);
                    }
                }
            });
        }
        focusView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && panelLayout.getVisibility() == View.VISIBLE) {
                    showKeyboard(panelLayout, focusView);
                }
                return false;
            }
        });
    }

    /**
     * Returns true when it showed the panel, false when it showed the keyboard.
     */
    private static boolean switchPanelAndKeyboard(View panelLayout, View focusView) {
        if (panelLayout.getVisibility() == View.VISIBLE) {
            showKeyboard(panelLayout, focusView);
            return false;
        }
        showPanel(panelLayout);
        return true;
    }

    private static void showPanel(View panelLayout) {
        Activity activity = activityOf(panelLayout);
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            KeyboardUtil.hideKeyboard(focus);
        }
        panelLayout.setVisibility(View.VISIBLE);
    }

    public static void showKeyboard(View panelLayout, View focusView) {
        KeyboardUtil.showKeyboard(focusView);
        panelLayout.setVisibility(sInMultiWindowMode ? View.GONE : View.INVISIBLE);
    }

    /**
     * Hides the keyboard (clearing the focus it was for) and the panel.
     */
    public static void hidePanelAndKeyboard(View panelLayout) {
        Activity activity = activityOf(panelLayout);
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            KeyboardUtil.hideKeyboard(focus);
            focus.clearFocus();
        }
        panelLayout.setVisibility(View.GONE);
    }

    /**
     * Screens pass on Activity.onMultiWindowModeChanged here.
     */
    public static void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        sInMultiWindowMode = isInMultiWindowMode;
    }

    static boolean isInMultiWindowMode() {
        return sInMultiWindowMode;
    }

    private static Activity activityOf(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public interface SwitchClickListener {
        /**
         * @param switchToPanel true when the panel was shown, false when the keyboard was
         */
        void onClickSwitch(View v, boolean switchToPanel);
    }
}
