/*
 * A two-state switch drawn by hand. A click flips the state, redraws it and then passes the new
 * state to the listener. setSwitchStatus changes and redraws the state without notifying anyone.
 */
package cn.com.prinodex.watch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SwitchView extends View implements View.OnClickListener {
	private boolean on;
	private OnSwitchChangeListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setSwitchStatus(boolean on) {
		this.on = on;
		invalidate();
	}

	public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		setSwitchStatus(!on);
		if (listener != null) listener.onSwitchChanged(this, on);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The knob radius is 0.8 of half the height, and its centre sits one half-height in from
		// the left when off or from the right when on. For width 100 and height 40, the centre is
		// at x 20 or 80 and the radius is 16.
		float radius = getHeight() / 2f;
		paint.setColor(on ? 0xff43a047 : 0xffb0b0b0);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(on ? getWidth() - radius : radius, radius, radius * 0.8f, paint);
	}

	public interface OnSwitchChangeListener {
		void onSwitchChanged(View view, boolean on);
	}
}
