/*
 * Watches touches before the RecyclerView handles them and feeds them to a GestureDetector. A
 * finished single tap on a row, outside any clickable child, is reported as a click and swallowed.
 * A long press is reported from the detector's callback. Everything else passes through, so
 * scrolling and the rows' own buttons still work.
 */
package com.priroto.excelreader;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a tap on a row of a RecyclerView into onItemClick and a long press into onItemLongClick,
 * with the row's view and adapter position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, final OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes onTouchEvent return true on the ACTION_UP of a tap,
                // which is the signal onInterceptTouchEvent waits for.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    // The position can be RecyclerView.NO_POSITION (-1) for a row that is being
                    // removed. The long press fires for whichever row is under the finger,
                    // whatever child was pressed.
                    listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // A tap on a clickable view inside the row, such as its menu button, is left to that view.
        if (child != null && gestureDetector.onTouchEvent(e) && !onClickableView(child, e.getX() - child.getLeft(), e.getY() - child.getTop())) {
            listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
            return true;
        }
        return false;
    }

    private static boolean onClickableView(View view, float x, float y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // Each level shifts the point into the child's own space before going deeper, so
                // nested buttons are found where they really are.
                if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()
                        && (child.isClickable() || onClickableView(child, x - child.getLeft(), y - child.getTop()))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
