package cn.com.prinodex.watch.fragment;

import android.widget.RadioGroup;

import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ManbuConfig;

import java.util.HashMap;
import java.util.Map;

class GoogleWorkModeCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final GoogleButtonClickListener parent;

	GoogleWorkModeCheckedListener(GoogleButtonClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Mode defaults to 1. Only the one radio id selects 2; any other checked id sends 1.
		int mode = 1;
		switch (checkedId) {
			case 2131558792:
				mode = 2;
				break;
		}

		Map params = new HashMap();
		params.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
		params.put("Mode", Integer.valueOf(mode));

		this.parent.fragment.requester.send(Api.SHX520SetWorkMode,
				new GoogleSetWorkModeAction(this, params), params);
		// The dialog closes right after sending, without waiting for the response.
		this.parent.fragment.workModeDialog.dismiss();
	}
}
