package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.config.Api;

class GoogleAddressQueryTimeoutRunnable implements Runnable {
	final GoogleMapFragment fragment;

	GoogleAddressQueryTimeoutRunnable(GoogleMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		long nowTime = System.currentTimeMillis();
		// The start-time tag must be set before this runs, because a missing tag fails when it is
		// unboxed.
		long startTime = ((Long) fragment.addressButton.getTag(R.id.single_address_start_time)).longValue();
		// Once 120000 ms (two minutes) have passed since the query started, the query is
		// cancelled, the button is reset and the timer is stopped.
		if (nowTime - startTime >= 120000L) {
			fragment.addressButton.setTag(R.id.single_query_address_ing, Boolean.valueOf(false));
			fragment.progressTextView.showTextRes(2131230908, 100L, null, false);
			fragment.apiManager.cancel(Api.SHX520SigleAddressQuery);
			fragment.stopAddressQuery();
			fragment.refreshAddressButton();
			fragment.progressTextView.showTextRes(2131230905, 0L, null, true);
			fragment.addressTimer.cancel();
		}
	}
}
