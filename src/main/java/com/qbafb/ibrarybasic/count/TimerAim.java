package com.qbafb.ibrarybasic.count;

/**
 * What a countdown is for. Each aim carries the text that IStationFactory.setAble gets when the
 * countdown ends.
 */
public enum TimerAim {
    /**
     * The launch ad's skip countdown.
     */
    ForAD("0"),
    /**
     * The wait before a new verification code can be requested (register, forgotten password).
     */
    ForRegister("重新获取"),
    /**
     * The wait before a new verification code can be requested when binding a mobile number.
     */
    ForBindMobilePwd("重新获取");

    private final String ableText;

    TimerAim(String ableText) {
        this.ableText = ableText;
    }

    public String getAbleText() {
        return ableText;
    }
}
