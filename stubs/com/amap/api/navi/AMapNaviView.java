// Stand-in for the AMap navigation view: a plain layout that keeps its listener.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AMapNaviView extends FrameLayout {
    public AMapNaviViewListener listener;

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
    }

    /**
     * Empty here; AMap's navigation view needs these lifecycle calls to run.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
