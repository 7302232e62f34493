package cn.com.prinodex.watch.fragment;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Drives the splash fade. A loading status shows while the splash animates, and the content is
 * revealed when it ends.
 */
class GoogleSplashAnimationListener implements Animation.AnimationListener {
	final GoogleMapFragment fragment;

	GoogleSplashAnimationListener(GoogleMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Fades from transparent to opaque over 3000 ms. -1 repeats it forever, until
		// onAnimationEnd clears it.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
		alphaAnimation.setDuration(3000L);
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		this.fragment.fadeView
				.startAnimation(alphaAnimation);

		this.fragment.statusView.setStatus("", false);
		this.fragment.statusView.setText(2131230906);
		this.fragment.statusView.setLoading(true);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.fragment.maskView.setVisibility(View.GONE);
		this.fragment.splashView.clearAnimation();
		this.fragment.splashView.setVisibility(View.GONE);
		this.fragment.fadeView.setVisibility(View.GONE);
		this.fragment.contentView.setVisibility(View.VISIBLE);
		// Stops the endless fade started in onAnimationStart.
		this.fragment.fadeView.clearAnimation();

		// Sets tag_first to false once the splash is gone.
		this.fragment.splashView
				.setTag(cn.com.prinodex.watch.R.id.tag_first,
						Boolean.valueOf(false));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
