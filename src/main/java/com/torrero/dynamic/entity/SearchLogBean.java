package com.torrero.dynamic.entity;

import java.util.List;

/**
 * getSearchLog data: my past searches and the recommended keywords.
 */
public class SearchLogBean {

    /**
     * Either list stays null when the response leaves it out. Check for null before iterating.
     */
    private List<String> history;
    private List<String> recommend;

    public List<String> getHistory() {
        return history;
    }

    public List<String> getRecommend() {
        return recommend;
    }
}
