package cn.com.prinodex.watch.fragment;

import android.view.View;

import cn.com.prinodex.watch.view.SwitchView.OnSwitchChangeListener;

class ElectronicfenceSettingFragment$6 implements OnSwitchChangeListener
{
final ElectronicfenceSettingFragment host;

ElectronicfenceSettingFragment$6(ElectronicfenceSettingFragment fragment)
{
	host = fragment;
}

@Override
public void onSwitchChanged(View v, boolean isOpen) {
	// Only a switch turning on matters. Turning one off leaves the others and type unchanged, so
	// all three can end up off.
	if(isOpen) {
		host.secondSwitch.setSwitchStatus(!isOpen);
		host.thirdSwitch.setSwitchStatus(!isOpen);
		host.type = 0;
	}
}
}
