package com.torrero.application;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The App that Robolectric creates for the tests and the start (it takes Test + the manifest's class
 * name when there is one). Robolectric gives the application no native library folder, and Fresco's
 * SoLoader fails on a missing one, so this points it at an empty folder as a phone's would be: the
 * real App.onCreate then runs whole. No native library is there, so Fresco decodes no images.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        // Each test runs a new App as a new process would, but library singletons outlive it in the
        // JVM: the default event bus starts again without the screens of earlier tests.
        try {
            // EventBus.getDefault() builds a new bus when this field is null, so clearing it drops
            // every registration from earlier tests.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // This must come before super.onCreate, because App.onCreate starts Fresco, which reads
        // this folder.
        getApplicationInfo().nativeLibraryDir = getDir("lib", MODE_PRIVATE).getPath();
        super.onCreate();
    }
}
