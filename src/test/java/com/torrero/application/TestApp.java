package com.torrero.application;

/**
 * The App that Robolectric creates for the tests and the start (it takes Test + the manifest's class
 * name when there is one). Robolectric gives the application no native library folder, and Fresco's
 * SoLoader fails on a missing one, so this points it at an empty folder as a phone's would be: the
 * real App.onCreate then runs whole. No native library is there, so Fresco decodes no images.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getDir("lib", MODE_PRIVATE).getPath();
        super.onCreate();
    }
}
