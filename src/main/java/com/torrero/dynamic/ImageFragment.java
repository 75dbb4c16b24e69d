/*
 * Shows a single image full-screen. newInstance stores the URL in the arguments, onCreate reads it
 * back, initView finds the image view, and bindView loads the URL into it.
 */
package com.torrero.dynamic;

import android.os.Bundle;
import android.view.View;

import com.dralevan.libres.FaceBookImageView;
import com.torrero.R;
import com.torrero.base.BaseFragmentForVP;

public class ImageFragment extends BaseFragmentForVP {
    FaceBookImageView imageView;
    private String imgUrl;
    private String mParam2;

    /**
     * The URL travels in the arguments so it is still available if the fragment is re-created.
     */
    public static ImageFragment newInstance(String imgUrl) {
        ImageFragment fragment = new ImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("imgUrl", imgUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imgUrl = getArguments().getString("imgUrl");
        }
    }

    @Override
    protected void initView() {
        imageView = (FaceBookImageView) findViewWithId(R.id.imagefr);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindView() {
        // Relies on initView having found imageView and onCreate having read imgUrl.
        imageView.loadUrl(imgUrl);
    }

    @Override
    protected void notifyData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_image;
    }

    @Override
    protected void widgetClick(View v) {
    }
}
