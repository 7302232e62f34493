package cn.com.prinodex.watch.fragment;

import android.view.View;

import cn.com.prinodex.watch.view.SwitchView.OnSwitchChangeListener;

class ElectronicfenceSettingFragment$8 implements OnSwitchChangeListener
{
final ElectronicfenceSettingFragment host;

ElectronicfenceSettingFragment$8(ElectronicfenceSettingFragment fragment)
{
	host = fragment;
}

@Override
public void onSwitchChanged(View v, boolean isOpen) {
	// Same pattern for the third switch: turning it on clears the first two and selects type 2.
	if(isOpen) {
		host.firstSwitch.setSwitchStatus(!isOpen);
		host.secondSwitch.setSwitchStatus(!isOpen);
		host.type = 2;
	}
}
}
