/*
 * Passes the touches the RecyclerView shows it into a GestureDetector: a completed single tap is
 * reported through onItemClick from onInterceptTouchEvent, while a long press is reported from the
 * detector's own onLongPress callback. Both look up the child under the touch point and hand its
 * adapter position to the same OnItemClickListener.
 */
package com.jalrenix.metrimonial.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a tap and a long press on a RecyclerView's item with the item's position.
 */
public class RecyclerOnClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongItemClick(View view, int position);
    }

    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public RecyclerOnClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent return true on the up event of
                // a tap, which is the signal onInterceptTouchEvent waits for.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The long press fires from the detector's timer rather than an intercepted event,
                // so the child is found again from the press coordinates.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && RecyclerOnClickListener.this.listener != null) {
                    RecyclerOnClickListener.this.listener.onLongItemClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // Events reach the detector only while a child is under the finger and a listener is set;
        // the short-circuit keeps events over empty space away from it.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            // getChildAdapterPosition gives RecyclerView.NO_POSITION, -1, for a child being
            // removed; the value is passed on unchanged.
            listener.onItemClick(child, view.getChildAdapterPosition(child));
            // Returning true intercepts the tap's up event, so the child's own click handling does
            // not receive it.
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
