package com.valvobex.imagepickerlibrary.utils;

import com.valvobex.imagepickerlibrary.bean.LocalMedia;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands a media list from the picker to its preview in memory, because a whole folder is too
 * large for an Intent.
 */
public class DataHolder {
    private static final DataHolder INSTANCE = new DataHolder();
    private final Map<String, List<LocalMedia>> data = new HashMap<>();

    private DataHolder() {
    }

    public static DataHolder getInstance() {
        return INSTANCE;
    }

    /**
     * The list is kept as the same object. A second save with the same id replaces the first.
     */
    public void save(String id, List<LocalMedia> list) {
        data.put(id, list);
    }

    public List<LocalMedia> retrieve(String id) {
        // Gives null for an unknown id or after clean().
        return data.get(id);
    }

    /**
     * Drops every saved list at once.
     */
    public void clean() {
        data.clear();
    }
}
