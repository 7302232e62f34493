// Stand-in for the pull-to-refresh library's layout: a pull down at the top of its child refreshes, a pull up at the bottom loads more.
package com.jingchen.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PullToRefreshLayout extends FrameLayout {
    private l listener;
    private float downY;
    private boolean busy;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(l listener) {
        this.listener = listener;
    }

    public void refreshFinish(int result) {
        busy = false;
    }

    public void loadmoreFinish(int result) {
        busy = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null && !busy && getChildCount() > 0) {
            float pulled = event.getY() - downY;
            float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            View child = getChildAt(0);
            if (pulled > slop && !child.canScrollVertically(-1)) {
                busy = true;
                listener.a(this);
            } else if (pulled < -slop && !child.canScrollVertically(1)) {
                busy = true;
                listener.b(this);
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
