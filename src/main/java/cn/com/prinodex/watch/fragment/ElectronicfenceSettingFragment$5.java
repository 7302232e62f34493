package cn.com.prinodex.watch.fragment;

import android.view.View;

class ElectronicfenceSettingFragment$5 implements View.OnClickListener
{
final ElectronicfenceSettingFragment host;

ElectronicfenceSettingFragment$5(ElectronicfenceSettingFragment fragment)
{
	host = fragment;
}

@Override
public void onClick(View v)
{
	// Closes the reopened dialog. geofenceName and the button label keep their previous values.
	host.popupWindow.dismiss();
}
}
