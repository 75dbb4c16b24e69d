package com.valvobex.imagepickerlibrary.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of the picker: its name and its media, newest first. The first medium is the cover.
 */
public class LocalMediaFolder {
    private String name;
    /**
     * getImages returns this live list; adapters show it directly, so adding to it shows up after
     * their next notify.
     */
    private List<LocalMedia> images = new ArrayList<>();

    public LocalMediaFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<LocalMedia> getImages() {
        return images;
    }
}
