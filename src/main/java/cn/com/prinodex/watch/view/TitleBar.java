package cn.com.prinodex.watch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * The map screens' title bar: its first child is the control button that the locate button sits on.
 */
public class TitleBar extends LinearLayout {
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayout getControlButton() {
        return (RelativeLayout) getChildAt(0);
    }
}
