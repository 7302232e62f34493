package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.config.ManbuConfig;

/**
 * Reloads the current device and shows its name.
 */
class GoogleDeviceLoadCallBack implements BaseFragment.ActionCallBack {
	final GoogleMapFragment fragment;

	GoogleDeviceLoadCallBack(GoogleMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean call() {
		boolean result = true;
		// While hidden, skips the reload and still reports true.
		if (this.fragment.isHidden())
			return result;
		this.fragment.loadCurrentDevice();
		// Reports false when no current device is loaded.
		if (ManbuConfig.CurDevice == null) {
			result = false;
		} else {
			this.fragment.deviceNameView.setText(
					ManbuConfig.CurDevice.getDeviecName());
			this.fragment.logger.debug("ActionCallBack",
					"设备加载成功!");
			// tag_selected must hold a Boolean. The popup opens only when it is false.
			if (!((Boolean) this.fragment.popupView
					.getTag(cn.com.prinodex.watch.R.id.tag_selected))
					.booleanValue())
				this.fragment.showDevicePopup();
		}
		return result;
	}
}
