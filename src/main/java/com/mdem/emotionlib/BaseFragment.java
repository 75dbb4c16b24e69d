package com.mdem.emotionlib;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the emoji keyboard's fragments. Subclasses build their own view in onCreateView.
 */
public class BaseFragment extends Fragment {

    /**
     * Creates a fragment of the given class through its public no-argument constructor and hands
     * it args, e.g. newInstance(EmotiomComplateFragment.class, bundle). The caller casts the
     * result to the class it asked for.
     */
    public static BaseFragment newInstance(Class<? extends BaseFragment> clazz, Bundle args) {
        BaseFragment fragment;
        try {
            // Needs a public no-argument constructor; a missing or non-public one ends in a
            // RuntimeException naming the class.
            fragment = clazz.newInstance();
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("Unable to instantiate fragment " + clazz.getName(), e);
        }
        // Set before the fragment is attached, so onCreateView can read it through getArguments.
        fragment.setArguments(args);
        return fragment;
    }
}
