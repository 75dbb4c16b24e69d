package com.qbafb.ibrarybasic.count;

/**
 * What the screen shows while a YTCaptchaController counts down and when it is done.
 */
public interface IStationFactory {

    /**
     * The countdown is over (or was stopped): the control can be used again. text is the label of
     * the timer's aim, e.g. "重新获取" for a verification code, "0" for the launch ad.
     */
    void setAble(String text);

    /**
     * One tick of the countdown: count is the number of seconds left, e.g. "60", "59", ... "1".
     */
    void setDisable(String count);
}
