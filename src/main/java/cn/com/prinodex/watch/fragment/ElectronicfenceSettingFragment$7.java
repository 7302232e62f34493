package cn.com.prinodex.watch.fragment;

import android.view.View;

import cn.com.prinodex.watch.view.SwitchView.OnSwitchChangeListener;

class ElectronicfenceSettingFragment$7 implements OnSwitchChangeListener
{
final ElectronicfenceSettingFragment host;

ElectronicfenceSettingFragment$7(ElectronicfenceSettingFragment fragment)
{
	host = fragment;
}

@Override
public void onSwitchChanged(View v, boolean isOpen) {
	// Turning this switch on clears the other two and selects type 1. Turning it off changes
	// nothing.
	if(isOpen) {
		host.firstSwitch.setSwitchStatus(!isOpen);
		host.thirdSwitch.setSwitchStatus(!isOpen);
		host.type = 1;
	}
}
}
