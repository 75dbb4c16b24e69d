/*
 * Serves ViewPager pages built on demand: instantiateItem inflates the preview layout, attaches a
 * PhotoViewAttacher to its ImageView, starts a GlideApp load and adds the page to the container.
 * The inflated view is also the page key, matched by identity in isViewFromObject and removed
 * again in destroyItem.
 */
package com.valvobex.imagepickerlibrary.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qbafb.ibrarybasic.glide.GlideApp;
import com.valvobex.imagepickerlibrary.R;
import com.valvobex.imagepickerlibrary.bean.LocalMedia;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Pages of a full-screen preview: one zoomable picture per medium (its content Uri when it has
 * one, else its path or URL). The list is the caller's own, so after removing from it
 * notifyDataSetChanged rebuilds every page.
 */
public class SimpleFragmentAdapter extends PagerAdapter {
    private final List<LocalMedia> images;
    private final Context context;

    public SimpleFragmentAdapter(List<LocalMedia> images, Context context) {
        this.images = images;
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false so inflate returns the page rather than the container; the page is
        // added to the container only after it has been set up below.
        View page = LayoutInflater.from(context).inflate(R.layout.fragment_image_preview, container, false);
        final ImageView preview = page.findViewById(R.id.preview_image);
        final PhotoViewAttacher attacher = new PhotoViewAttacher(preview);
        LocalMedia media = images.get(position);
        GlideApp.with(context)
                .load(media.getUri() != null ? media.getUri() : media.getPath())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        preview.setImageDrawable(resource);
                        // The attacher was built while the ImageView was still empty; update makes
                        // it recompute its zoom and fit for the drawable that has just arrived.
                        attacher.update();
                    }
                });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every object tells the pager that no existing page keeps its
        // place, so each one is destroyed and built again.
        return POSITION_NONE;
    }
}
