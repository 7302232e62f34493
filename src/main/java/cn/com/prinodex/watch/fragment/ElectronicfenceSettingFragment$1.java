package cn.com.prinodex.watch.fragment;

import android.view.View;

class ElectronicfenceSettingFragment$1 implements View.OnClickListener
{
final ElectronicfenceSettingFragment host;

ElectronicfenceSettingFragment$1(ElectronicfenceSettingFragment fragment)
{
	host = fragment;
}

@Override
public void onClick(View v)
{
	// The button stays disabled until the response arrives. Only a failed save enables it again,
	// so one tap sends one request.
	host.saveButton.setEnabled(false);
	host.saveGeography();
}
}
