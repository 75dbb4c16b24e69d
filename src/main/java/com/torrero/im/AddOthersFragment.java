/*
 * Shows a fragment whose view is the inflated fragment_add_others layout, with no state or
 * listeners of its own.
 */
package com.torrero.im;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrero.R;
import com.mdem.emotionlib.BaseFragment;

public class AddOthersFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the container argument is not used.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_add_others, null);
        return view;
    }
}
