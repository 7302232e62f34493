package cn.com.prinodex.watch.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import cn.com.prinodex.watch.activity.DeviceActivity;
import cn.com.prinodex.watch.activity.TextPushActivity;
import cn.com.prinodex.watch.activity.TimingPowerManageActivity;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.util.ToastUtils;

/**
 * 点击事件处理
 */
class GoogleButtonClickListener implements View.OnClickListener {
	final GoogleMapFragment fragment;

	GoogleButtonClickListener(GoogleMapFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Dispatches the fragment's button clicks by view id. The one Intent built up front is used
	 * only by the branches that call setClass on it.
	 */
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		// These four ids are the same values GoogleDeviceDetailAction reads back from numberEdit's tag to pick a
		// phoneNumbers slot, so keep both lists in step.
		case 2130837612:
		case 2130837696:
		case 2130837762:
		case 2130837845:
			fragment.selectNumber(view.getId());
			break;
		case 2131558558:
			if (ManbuConfig.CurDevice != null) {
				// Only device types 27, 36 and 40 react here; any other type, or no current
				// device, does nothing.
				switch (ManbuConfig.CurDevice.getDeviceTypeID()) {
				case 27:
					if (fragment.devicePopup != null && fragment.devicePopup.isShowing()) {
						break;
					}
					fragment.devicePopup.showAsDropDown(fragment.popupAnchor, 50, 0);
					break;
				case 36:
				case 40:
					// panelShown mirrors the panel's visibility (0 visible, 8 gone); change both
					// together so the next click toggles correctly.
					if (!fragment.panelShown) {
						fragment.panelShown = true;
						fragment.panelLayout.setVisibility(View.VISIBLE);
					} else {
						fragment.panelLayout.setVisibility(View.GONE);
						fragment.panelShown = false;
					}
					break;
				default:
					break;
				}
			}
			break;
		case 2131558657:
			fragment.onBluetoothButtonClick();
			break;
		case 2131558658:
			// Without a current device only a toast is shown.
			if (ManbuConfig.CurDevice == null) {
				ToastUtils.showTextRes(fragment.activity, 2131230808);
			} else {
				fragment.showTimeDialog(fragment.startTimeView);
				fragment.hideOperationPanel();
			}
			break;
		case 2131558659:
			fragment.locationButton.setBackgroundResource(2130837887);
			// Hidden with 4 (invisible, keeps its layout space) before the follow-up runs 100 ms
			// later on the handler.
			fragment.operationPanel.setVisibility(View.INVISIBLE);
			fragment.handler.postDelayed(new GoogleOpenInteractionRunnable(this), 100L);
			break;
		case 2131558660:
			fragment.operationPanel.setVisibility(View.INVISIBLE);
			fragment.handler.postDelayed(new GoogleOpenHistoryRunnable(this), 100L);
			break;
		case 2131558662:
			fragment.activity.launch(new Intent(fragment.activity, TextPushActivity.class));
			break;
		case 2131558663: {
			intent.setClass(fragment.activity, TimingPowerManageActivity.class);
			intent.putExtra("config", fragment.deviceConfig);
			fragment.activity.launch(intent);
			break;
		}
		case 2131558664: {
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
			builder.setTitle(fragment.activity.getResources().getString(2131231089));
			builder.setMessage(fragment.activity.getResources().getString(2131231090));

			builder.setPositiveButton(fragment.activity.getResources().getString(2131231072),
					new GooglePowerOnClickListener(this)).setNegativeButton(
					fragment.activity.getResources().getString(2131231073),
					new GooglePowerOffClickListener(this));
			builder.show();
			break;
		}
		case 2131558665:
		case 2131558719: {
			// Both ids share this toggle: a second click closes the popup instead of reopening it.
			if (fragment.workModePopup.isShowing()) {
				fragment.workModePopup.dismiss();
			} else {
				fragment.workModePopup.showAtLocation(fragment.rootView, Gravity.CENTER, 0, 0);
				// workMode -1 (no config loaded) preselects the same option as mode 1; other
				// values leave the previous check as it was.
				if(fragment.workMode == 1 || fragment.workMode == -1){
					fragment.workModeGroup.check(2131558791);
				}else if(fragment.workMode == 2){
					fragment.workModeGroup.check(2131558792);
				}
				// A new listener replaces the previous one each time the popup opens.
				fragment.workModeGroup.setOnCheckedChangeListener(new GoogleWorkModeCheckedListener(this));
			}
			break;
		}
		case 2131558666: {
			intent.setClass(fragment.activity, DeviceActivity.class);
			fragment.startActivity(intent);
			break;
		}
		case 2131558668:
			if (ManbuConfig.CurDevice == null) {
				ToastUtils.showTextRes(fragment.activity, 2131230808);
			} else {
				fragment.locateDevice();
			}
			break;
		case 2131558674:
			fragment.startRecord();
			break;
		case 2131558720: {
			intent.setClass(fragment.activity, DeviceActivity.class);
			fragment.startActivity(intent);
			break;
		}
		default:
			break;
		}
	}
}
