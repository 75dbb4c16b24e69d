/*
 * A RecyclerView whose IMAdapter overload of setAdapter installs a reversed vertical list anchored
 * to the bottom edge. It also gives the adapter the same layout manager.
 */
package com.torrero.view;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;

import com.torrero.im.adapter.IMAdapter;

public class ReversalRecyclerView extends RecyclerView {
    public ReversalRecyclerView(Context context) {
        this(context, null);
    }

    public ReversalRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReversalRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This is an overload, not an override: a plain Adapter goes to the base setAdapter and skips
     * all of this setup.
     */
    public void setAdapter(IMAdapter adapter) {
        SimpleItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        setItemAnimator(itemAnimator);
        // Setting reverseLayout to true puts position 0 at the bottom. Combined with stackFromEnd,
        // a short list hugs the bottom edge instead of the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
        layoutManager.setStackFromEnd(true);
        setLayoutManager(layoutManager);
        adapter.setLayoutManager(layoutManager);
        super.setAdapter(adapter);
    }
}
