package com.dralevan.libres.ninegrid;

import java.io.Serializable;

/**
 * One picture of an image grid: its thumbnail and large URLs, and the size and window position of
 * the cell that shows it (filled in when a cell is tapped, for the preview).
 */
public class ImageInfo implements Serializable {
    /**
     * Serializable, so a list of these can go into an Intent or Bundle as an extra.
     */
    public String thumbnailUrl;
    public String bigImageUrl;
    public int imageViewHeight;
    public int imageViewWidth;
    /**
     * imageViewX and imageViewY have no setters and are written as public fields.
     */
    public int imageViewX;
    public int imageViewY;

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    public void setImageViewHeight(int imageViewHeight) {
        this.imageViewHeight = imageViewHeight;
    }

    public void setImageViewWidth(int imageViewWidth) {
        this.imageViewWidth = imageViewWidth;
    }
}
