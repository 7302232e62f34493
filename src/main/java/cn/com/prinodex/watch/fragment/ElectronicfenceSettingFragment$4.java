package cn.com.prinodex.watch.fragment;

import android.view.View;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.util.ToastUtils;

class ElectronicfenceSettingFragment$4 implements View.OnClickListener
{
final ElectronicfenceSettingFragment host;

ElectronicfenceSettingFragment$4(ElectronicfenceSettingFragment fragment)
{
	host = fragment;
}

@Override
public void onClick(View v)
{
	// This is the same check as the first confirm handler. Empty input shows a toast and leaves
	// the dialog open; otherwise the name goes to the button.
	host.geofenceName = host.nameInput.getText().toString();
	if(host.geofenceName == null || host.geofenceName.equals("")) 
		ToastUtils.showTextRes(host.activity, R.string.fence_not_null);
	else {
		host.nameInput.setText("");
		host.nameButton.setText(host.geofenceName);
		host.popupWindow.dismiss();
	}
}
}
