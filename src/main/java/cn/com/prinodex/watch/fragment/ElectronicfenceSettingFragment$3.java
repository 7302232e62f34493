package cn.com.prinodex.watch.fragment;

import android.view.View;

class ElectronicfenceSettingFragment$3 implements View.OnClickListener
{
final ElectronicfenceSettingFragment host;

ElectronicfenceSettingFragment$3(ElectronicfenceSettingFragment fragment)
{
	host = fragment;
}

@Override
public void onClick(View v)
{
	// Closes the dialog without changing the current name. Any typed text stays in the field.
	host.popupWindow.dismiss();
}
}
