package cn.com.prinodex.watch.fragment;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Runs once before drawing and moves the indicator so its center sits on the title bar's control
 * button.
 */
class GoogleIndicatorAlignListener implements ViewTreeObserver.OnPreDrawListener {
	final GoogleMapFragment fragment;

	GoogleIndicatorAlignListener(GoogleMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreDraw() {
		// The title bar tag must hold a Boolean, or unboxing fails. True means the alignment has
		// already run.
		if (!((Boolean) this.fragment.titleBar.getTag()).booleanValue()) {
			this.fragment.logger.warn("onCreateView()", "重新校正布局!");
			// 强制刷新布局
			this.fragment.refreshLayout();

			RelativeLayout controlButton = this.fragment.titleBar
					.getControlButton();
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.fragment
					.indicatorView.getLayoutParams();
			int[] location = new int[2];
			// 控件在屏幕上的位置
			this.fragment.indicatorView
					.getLocationOnScreen(location);
			// 控件中心在屏幕的横坐标
			int viewCenterX = location[0]
					+ (this.fragment.indicatorView
							.getMeasuredWidth() / 2);
			// 控件中心在屏幕的纵坐标
			int viewCenterY = location[1]
					+ (this.fragment.indicatorView
							.getMeasuredHeight() / 2);

			controlButton.getLocationOnScreen(location);

			int buttonCenterX = location[0] + (controlButton.getMeasuredWidth() / 2);
			int buttonCenterY = location[1] + (controlButton.getMeasuredHeight() / 2);
			// Shifts the margins by the gap between the two centers. If the button center x is 300
			// and the view center x is 260, the view moves 40 pixels right.
			layoutParams.leftMargin += buttonCenterX - viewCenterX;
			layoutParams.topMargin += buttonCenterY - viewCenterY;
			this.fragment.indicatorView.setLayoutParams(
					layoutParams);

			// Marks alignment as done so later pre-draw passes skip it.
			this.fragment.titleBar.setTag(Boolean.valueOf(true));

			ViewTreeObserver viewTreeObserver = this.fragment
					.titleBar.getViewTreeObserver();
			// Removing a listener from a dead observer throws, so check isAlive first.
			if (viewTreeObserver.isAlive()) {
				viewTreeObserver.removeOnPreDrawListener(this);
			}
		}
		// Returning true lets the current frame draw.
		return true;
	}
}
