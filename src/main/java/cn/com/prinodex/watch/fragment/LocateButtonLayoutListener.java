/*
 * A pre-draw hook that acts the first time it sees controlView's tag as false. It re-runs
 * adjustLayout, then shifts locateButton's margins so the button's centre lands on the centre of
 * the control view's control button, and sets the tag true so later frames skip the work.
 */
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
    // The tag is cast to Boolean unchecked, so it must be set before the first draw.
    if (!((Boolean)this.fragment.controlView.getTag()).booleanValue())
    {
      this.fragment.logger.warn("onCreateView()", "重新校正布局!");
      this.fragment.adjustLayout();
      RelativeLayout controlButton = this.fragment.controlView.getControlButton();
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.fragment.locateButton.getLayoutParams();
      int[] location = new int[2];
      this.fragment.locateButton.getLocationOnScreen(location);
      int buttonX = location[0] + this.fragment.locateButton.getMeasuredWidth() / 2;
      int buttonY = location[1] + this.fragment.locateButton.getMeasuredHeight() / 2;
      controlButton.getLocationOnScreen(location);
      int controlX = location[0] + controlButton.getMeasuredWidth() / 2;
      int controlY = location[1] + controlButton.getMeasuredHeight() / 2;
      // Each margin moves by the on-screen gap between the two centres. For example, a button
      // centre at x 100, a control centre at x 160 and a leftMargin of 20 give 20 + 160 - 100 =
      // 80.
      params.leftMargin = (controlX + params.leftMargin - buttonX);
      params.topMargin = (controlY + params.topMargin - buttonY);
      this.fragment.locateButton.setLayoutParams(params);
      this.fragment.controlView.setTag(Boolean.valueOf(true));
    }
    // Returning true lets every frame draw, including the one that triggered the move.
    return true;
  }
}
