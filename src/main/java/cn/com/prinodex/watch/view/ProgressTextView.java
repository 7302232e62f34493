/*
 * A horizontal status line made of a small spinner followed by a text label, with the spinner
 * hidden at first. Text is either set at once through setStatus, or queued through showText.
 * showText posts each text on a Handler tied to the thread that built the view, at an absolute
 * uptime. Queued texts therefore appear in call order, each its own delay after the one before.
 * The many show* and set* names are thin aliases over these two paths.
 */
package cn.com.prinodex.watch.view;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressTextView extends LinearLayout {
	private final ProgressBar progressBar;
	private final TextView textView;
	private final Handler handler = new Handler();
	/**
	 * Uptime in milliseconds at which the most recently queued text is due. It starts at 0 and
	 * never decreases.
	 */
	private long queueEnd;

	public ProgressTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		textView = new TextView(context);
		addView(progressBar);
		addView(textView);
		progressBar.setVisibility(GONE);
	}

	public void setText(int resId) {
		textView.setText(resId);
	}

	public void setProgressVisible(boolean visible) {
		progressBar.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setStatus(String text, boolean inProgress) {
		textView.setText(text);
		setProgressVisible(inProgress);
	}

	public void setStatusRes(int resId, boolean inProgress) {
		setStatus(getResources().getString(resId), inProgress);
	}

	public void showText(final String text, long delay, Object tag, final boolean last) {
		// Chains the delays. With queueEnd 0, now 1000 and delay 500, the text is due at 1500. A
		// second call at now 1100 with delay 300 is due at max(1500, 1100) + 300 = 1800, not 1400.
		queueEnd = Math.max(queueEnd, SystemClock.uptimeMillis()) + delay;
		handler.postAtTime(new Runnable() {
			public void run() {
				textView.setText(text);
				// Only a text flagged last hides the spinner. setStatus does not cancel queued
				// posts, so they can still overwrite text that was set directly afterwards.
				if (last) setProgressVisible(false);
			}
		}, queueEnd);
	}

	public void showTextRes(int resId, long delay, Object tag, boolean last) {
		showText(getResources().getString(resId), delay, tag, last);
	}

	public void showMessage(int resId, long delay, Object tag, boolean last) { showTextRes(resId, delay, tag, last); }

	public void showMessage(String text, long delay, Object tag, boolean last) { showText(text, delay, tag, last); }

	public void showStatus(int resId, long delay, Object tag, boolean last) { showTextRes(resId, delay, tag, last); }

	public void showTip(int resId, long delay, Object tag, boolean last) { showTextRes(resId, delay, tag, last); }

	public void playSound(int resId, long delay, Object tag, boolean last) { showTextRes(resId, delay, tag, last); }

	public void setMessage(String text, boolean inProgress) { setStatus(text, inProgress); }

	public void setStoppable(boolean visible) { setProgressVisible(visible); }

	public void setLoading(boolean visible) { setProgressVisible(visible); }

	public void setBlinking(boolean visible) { setProgressVisible(visible); }
}
