/*
 * A RecyclerView whose MsgDetailAdapter overload of setAdapter builds a bottom-anchored, reversed
 * vertical list. It then passes that layout manager to the adapter.
 */
package com.torrero.view;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;

import com.torrero.msg.MsgDetailAdapter;

public class SXRecyclerView extends RecyclerView {
    public SXRecyclerView(Context context) {
        this(context, null);
    }

    public SXRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SXRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only a MsgDetailAdapter argument reaches this setup; any other adapter type calls the
     * inherited setAdapter.
     */
    public void setAdapter(MsgDetailAdapter adapter) {
        SimpleItemAnimator itemAnimator = new DefaultItemAnimator();
        // With change animations off, updated rows redraw in place without a cross-fade between
        // old and new content.
        itemAnimator.setSupportsChangeAnimations(false);
        setItemAnimator(itemAnimator);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
        layoutManager.setStackFromEnd(true);
        setLayoutManager(layoutManager);
        // The adapter receives the layout manager before it is attached.
        adapter.setLayoutManager(layoutManager);
        super.setAdapter(adapter);
    }
}
