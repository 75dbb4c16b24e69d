/*
 * Lazily created singleton that hands out a fresh, empty, insertion-ordered map on each getMap
 * call, so callers never share entries.
 */
package com.torrero.application;

import java.util.LinkedHashMap;

public class CommonParams {

    public static CommonParams getInstance() {
        return CommonParamHolder.commonParam;
    }

    /**
     * The holder class loads on the first getInstance call, so the instance is created once, even
     * under concurrent calls.
     */
    private static class CommonParamHolder {
        private static final CommonParams commonParam = new CommonParams();
    }

    public LinkedHashMap<String, String> getMap() {
        return new LinkedHashMap<>();
    }

}
