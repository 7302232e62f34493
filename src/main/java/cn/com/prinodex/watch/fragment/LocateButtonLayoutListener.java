package cn.com.prinodex.watch.fragment;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

class LocateButtonLayoutListener
  implements ViewTreeObserver.OnPreDrawListener
{
  final MapFragment fragment;

  LocateButtonLayoutListener(MapFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public boolean onPreDraw()
  {
    // The Boolean tag on controlView makes this run only once; it must hold a Boolean before the
    // first draw.
    if (!((Boolean)this.fragment.controlView.getTag()).booleanValue())
    {
      this.fragment.logger.warn("onCreateView()", "重新校正布局!");
      this.fragment.adjustLayout();
      RelativeLayout localRelativeLayout = this.fragment.controlView.getControlButton();
      FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams)this.fragment.locateButton.getLayoutParams();
      int[] arrayOfInt = new int[2];
      this.fragment.locateButton.getLocationOnScreen(arrayOfInt);
      // Centre of the locate button on screen.
      int i = arrayOfInt[0] + this.fragment.locateButton.getMeasuredWidth() / 2;
      int j = arrayOfInt[1] + this.fragment.locateButton.getMeasuredHeight() / 2;
      localRelativeLayout.getLocationOnScreen(arrayOfInt);
      int k = arrayOfInt[0] + localRelativeLayout.getMeasuredWidth() / 2;
      int m = arrayOfInt[1] + localRelativeLayout.getMeasuredHeight() / 2;
      // Shift by the gap between centres: button centre 100 and control centre 160 add 60 to
      // leftMargin.
      localLayoutParams.leftMargin = (k + localLayoutParams.leftMargin - i);
      localLayoutParams.topMargin = (m + localLayoutParams.topMargin - j);
      this.fragment.locateButton.setLayoutParams(localLayoutParams);
      this.fragment.controlView.setTag(Boolean.valueOf(true));
    }
    // True lets this draw pass go ahead.
    return true;
  }
}
