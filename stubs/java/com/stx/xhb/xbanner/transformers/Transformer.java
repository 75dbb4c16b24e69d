/*
 * Stand-in for XBanner (com.stx.xhb.xbanner), which no registry serves: the page-change animations
 * of XBanner. The app asks only for the default one, a plain slide.
 */
package com.stx.xhb.xbanner.transformers;

public enum Transformer {
    Default
}
