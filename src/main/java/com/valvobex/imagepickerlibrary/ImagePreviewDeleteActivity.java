/*
 * Shows a list of image paths in a swipeable pager, lets the user delete the image on screen, and
 * returns the remaining paths to the caller. A caller launches it through start, which packs the
 * paths and the starting index into the intent. onCreate then builds one LocalMedia per path for
 * the adapter. The images list and localMediaList are kept index-aligned, and currentPosition,
 * updated on each page change, picks which entry the delete button removes from both. Every exit
 * goes through onBackPressed, which sets RESULT_OK with the remaining paths.
 */
package com.valvobex.imagepickerlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.valvobex.imagepickerlibrary.adapter.SimpleFragmentAdapter;
import com.valvobex.imagepickerlibrary.bean.LocalMedia;
import com.valvobex.imagepickerlibrary.view.PreviewViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewDeleteActivity extends AppCompatActivity {
    /**
     * Extra key under which onBackPressed hands the remaining paths back to the caller.
     */
    public static final String PREWVIEW_OUTPUT = "deleteOutputList";
    Context context = this;
    PreviewViewPager viewPager;
    TextView tv_num;

    public static void start(Activity activity, ArrayList<String> list, int currentPosition) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("images", list);
        bundle.putInt("currentPosition", currentPosition);
        // The caller receives the result in onActivityResult with request code 103. The bundle
        // keys "images" and "currentPosition" must match the ones read in onCreate.
        activity.startActivityForResult(new Intent(activity, ImagePreviewDeleteActivity.class).putExtras(bundle), 103);
    }

    ArrayList<String> images = new ArrayList<>();
    List<LocalMedia> localMediaList = new ArrayList<>();
    SimpleFragmentAdapter simpleFragmentAdapter;
    int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview_delete);

        viewPager = (PreviewViewPager) findViewById(R.id.preview_pager);
        tv_num = (TextView) findViewById(R.id.tv_num);
        Bundle extras = getIntent().getExtras();
        images = extras.getStringArrayList("images");
        // ArrayList.remove(Object) drops only the first "default" entry.
        if (images.contains("default")) {
            images.remove("default");
        }
        currentPosition = extras.getInt("currentPosition", 0);

        // The counter is one-based, so index 2 of 5 images shows "3/5".
        tv_num.setText(currentPosition + 1 + "/" + images.size());

        for (String image : images) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(image);
            localMediaList.add(localMedia);
        }

        simpleFragmentAdapter = new SimpleFragmentAdapter(localMediaList, context);
        viewPager.setAdapter(simpleFragmentAdapter);
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tv_num.setText(position + 1 + "/" + images.size());
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both lists lose the same index so the adapter's items stay aligned with the
                // paths that are returned.
                localMediaList.remove(currentPosition);
                images.remove(currentPosition);
                simpleFragmentAdapter.notifyDataSetChanged();
                // Deleting the last image closes the screen and returns an empty list.
                if (images.isEmpty()) {
                    onBackPressed();
                } else {
                    tv_num.setText(currentPosition + 1 + "/" + images.size());
                }
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Runs for the system back key, the back button and the final delete alike, so the caller
        // always gets RESULT_OK.
        Intent intent = new Intent();
        intent.putStringArrayListExtra(PREWVIEW_OUTPUT, images);
        setResult(RESULT_OK, intent);
        finish();
    }
}
