/*
 * Plain stand-in for the Tencent video player (com.tencent.liteav.demo.play): not rebuilt. What to
 * play.
 */
package com.tencent.liteav.demo.play;

public class SuperPlayerModel {

    /** the address of the video */
    public String videoURL;
}
