/*
 * Holds one image's URL with its width and height as public fields.
 */
package com.torrero.view;

/**
 * 图片信息
 */
public class PhotoInfo {
    public int h;
    public String url;
    public int w;
}
