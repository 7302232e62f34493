/*
 * Supplies an action callback for the Google map fragment that compares the fragment's work mode
 * with the configured S520 mode, but changes no state.
 */
package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.config.ManbuConfig;

class GoogleWorkModeCallBack implements BaseFragment.ActionCallBack {
	final GoogleMapFragment fragment;

	GoogleWorkModeCallBack(GoogleMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean call() {
		// Returns true on every path, whatever the work mode.
		if ((this.fragment.workMode == 1)
				&& (ManbuConfig.S520WORK_MODE != 1)) {
			int workMode = ManbuConfig.S520WORK_MODE;
		}
		return true;
	}
}
