package cn.com.prinodex.watch.fragment;

import android.view.View;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.util.ToastUtils;

class ElectronicfenceSettingFragment$2 implements View.OnClickListener
{
final ElectronicfenceSettingFragment host;

ElectronicfenceSettingFragment$2(ElectronicfenceSettingFragment fragment)
{
	host = fragment;
}

@Override
public void onClick(View v)
{
	host.geofenceName = host.nameInput.getText().toString();
	// An empty name shows a toast and keeps the dialog open. The field is cleared only after a
	// name is accepted and put on the button.
	if(host.geofenceName == null || host.geofenceName.equals("")) 
		ToastUtils.showTextRes(host.activity, R.string.fence_not_null);
	else {
		host.nameInput.setText("");
		host.nameButton.setText(host.geofenceName);
		host.popupWindow.dismiss();
	}
}
}
