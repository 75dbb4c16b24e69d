/*
 * Opens from startPreview with a list of picture URLs or paths, a start page and a flag saying
 * which of the two they are, and shows each entry through a SavePreviewFragment made by a
 * FragmentStatePagerAdapter. The page listener and an explicit call after setCurrentItem keep the
 * counter in step, and a fragment's onExit callback closes the screen.
 */
package com.valvobex.imagepickerlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.TextView;

import com.valvobex.imagepickerlibrary.view.PreviewViewPager;

import java.util.ArrayList;

/**
 * Full-screen pictures to swipe through, one SavePreviewFragment each (zoom, tap to close, long
 * press to save or to open a QR code), with a "2/5" counter.
 */
public class SavePreviewActivity extends AppCompatActivity implements SavePreviewFragment.OnFragmentInteractionListener {
    private static final String EXTRA_IMAGES = "images";
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_NET_PIC = "isNetPic";

    /**
     * Read once in onCreate; the adapter and the counter both read this same list.
     */
    private ArrayList<String> images;
    private TextView tv_num;

    /**
     * @param images   picture URLs (isNetPic) or file paths
     * @param position the page shown first
     */
    public static void startPreview(Activity activity, ArrayList<String> images, int position, boolean isNetPic) {
        Intent intent = new Intent(activity, SavePreviewActivity.class);
        intent.putStringArrayListExtra(EXTRA_IMAGES, images);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_NET_PIC, isNetPic);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_save_preview);

        images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        // Without the extra, the entries are treated as network pictures.
        final boolean isNetPic = getIntent().getBooleanExtra(EXTRA_NET_PIC, true);

        tv_num = findViewById(R.id.tv_num);
        PreviewViewPager viewPager = findViewById(R.id.preview_pager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // FragmentStatePagerAdapter builds fragments on demand and keeps only saved state
                // for pages far away, so a long list does not hold a live fragment for every
                // picture.
                return SavePreviewFragment.getInstance(images.get(i), isNetPic);
            }

            @Override
            public int getCount() {
                return images.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                showNum(i);
            }
        });
        viewPager.setCurrentItem(position);
        // When position is 0 the pager is already on that page and reports no page change, so the
        // counter is set directly here.
        showNum(position);
    }

    private void showNum(int position) {
        // position + 1 is added as numbers before the string join, so page index 1 of 5 shows
        // "2/5".
        tv_num.setText(position + 1 + "/" + images.size());
    }

    @Override
    public void onExit() {
        // Invoked by a fragment through OnFragmentInteractionListener; it closes the whole
        // preview, not just that page.
        finish();
    }
}
