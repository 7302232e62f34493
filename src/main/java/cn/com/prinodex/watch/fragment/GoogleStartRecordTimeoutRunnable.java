package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.config.Api;

class GoogleStartRecordTimeoutRunnable implements Runnable {
	final GoogleMapFragment fragment;

	GoogleStartRecordTimeoutRunnable(GoogleMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		long startTime = ((Long) fragment.recordButton.getTag(2131230909)).longValue();
		long nowTime = System.currentTimeMillis();
		// With a 0 ms threshold, this resets the recording state whenever the current time is not
		// before the stored start time.
		if (nowTime - startTime >= 0L) {
			fragment.recordButton.setTag(2131558674, Boolean.valueOf(false));
			fragment.progressTextView.showTextRes(2131230908, 0L, null, true);
			fragment.apiManager.cancel(Api.SHX520StartRecord);
			fragment.recordAnimation.stop();
			// Frame 0 puts the animation back on its first image.
			fragment.recordAnimation.selectDrawable(0);
		}
	}
}
