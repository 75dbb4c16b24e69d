/*
 * Stand-in for JKeyboardPanelSwitch (cn.dreamtobe.kpswitch): the served 1.6.2 lacks
 * KPSwitchConflictUtil.onMultiWindowModeChanged, so the parts the app uses are replaced whole. This
 * is the panel that KeyboardUtil.attach keeps at the keyboard's height.
 */
package cn.dreamtobe.kpswitch;

public interface IPanelHeightTarget {

    /** The keyboard's height changed to this (pixels). */
    void refreshHeight(int panelHeight);

    /** The keyboard was shown or hidden. */
    void onKeyboardShowing(boolean showing);
}
