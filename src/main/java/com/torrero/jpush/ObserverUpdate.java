package com.torrero.jpush;

/**
 * EventBus event for a pushed message; MainActivity shows the red dot for type 5.
 */
public class ObserverUpdate {
    private int type;
    private String timeStamp;

    /**
     * There are no setters, so both values are fixed once built. timeStamp is kept as text.
     */
    public ObserverUpdate(int type, String timeStamp) {
        this.type = type;
        this.timeStamp = timeStamp;
    }

    public int getType() {
        return type;
    }

    public String getTimeStamp() {
        return timeStamp;
    }
}
