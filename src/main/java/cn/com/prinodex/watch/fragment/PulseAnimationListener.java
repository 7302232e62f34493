/*
 * Drives the views around a pulse animation. On start, fadeView fades in on a repeating
 * three-second cycle and the status text switches to a blinking string resource. On end, the tip,
 * pulse and fade views are hidden with their animations cleared, the ready view is shown, and the
 * pulse view's flag tag is reset to false.
 */
package cn.com.prinodex.watch.fragment;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class PulseAnimationListener
  implements Animation.AnimationListener
{
  final MapFragment fragment;

  PulseAnimationListener(MapFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    this.fragment.tipView.setVisibility(View.GONE);
    this.fragment.pulseView.clearAnimation();
    this.fragment.pulseView.setVisibility(View.GONE);
    this.fragment.fadeView.setVisibility(View.GONE);
    this.fragment.readyView.setVisibility(View.VISIBLE);
    this.fragment.fadeView.clearAnimation();
    this.fragment.pulseView.setTag(2131558670, Boolean.valueOf(false));
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
    AlphaAnimation fade = new AlphaAnimation(0.0F, 1.0F);
    fade.setDuration(3000L);
    // With infinite repeats, the fade stops only when onAnimationEnd calls clearAnimation on
    // fadeView.
    fade.setRepeatCount(Animation.INFINITE);
    this.fragment.fadeView.startAnimation(fade);
    this.fragment.statusText.setMessage("", false);
    this.fragment.statusText.setText(2131230906);
    this.fragment.statusText.setBlinking(true);
  }
}
