package cn.com.prinodex.watch.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.util.ToastUtils;
import cn.com.prinodex.watch.entity.Device_Geography;
import cn.com.prinodex.watch.entity.ReturnValue;

import java.util.HashMap;

/**
 * Sends the save-or-update request. On success it replaces the screen with a fresh fence list.
 */
class ElectronicfenceSettingFragment$9 extends ApiAction
{
final ElectronicfenceSettingFragment host;

ElectronicfenceSettingFragment$9(ElectronicfenceSettingFragment fragment)
{
	super();
	host = fragment;
}

@Override
public boolean isSuccessed(Object result) {
	return super.isSuccessed(result);
}

@Override
public Object request(int requestId) {
	HashMap<String,Object> maps = new HashMap<String, Object>();
	
	//查看当前地理位置是否已经存在（修改电子围栏）
	if(ManbuConfig.CurGeography != null) {
		// An existing current geography means an edit, so the request goes out with IsAdd false.
		host.isAdd = false;
	}
	
	Bundle bundle = host.getArguments();
	// The caller must pass the geography under the "geography" argument key. Its name and type are
	// overwritten with the values chosen on this screen.
	host.geography = (Device_Geography) bundle.getSerializable("geography");
	host.geography.setName(host.geofenceName);
	host.geography.setType(host.type);
	maps.put("entity", host.geography);
	maps.put("IsAdd", host.isAdd);
	
	// The request body is built by hand as a JSON string
	String entity = "{\"entity\":"+host.geography+",\"IsAdd\":"+"\""+host.isAdd+"\"}";
	
	return host.requester.call("SaveOrUpdateGeography", 
			entity, String.class, host.activity);
}

@Override
public void response(ReturnValue result) {
	if(result.isSuccess) {
		ElectronicfenceFragment fragment = 
				(ElectronicfenceFragment) host.activity.findFragment(host.activity.getSupportFragmentManager(),
				ElectronicfenceFragment.class);
		
		ToastUtils.showTextRes(host.activity, R.string.fence_save_success);
		
		FragmentTransaction transaction = 
				host.activity.getSupportFragmentManager().beginTransaction();
		ElectronicfenceFragment newFragment = new ElectronicfenceFragment();
		// Copies the fence data from the list fragment found above, with the saved fence, so the
		// new list shows the same fences and this one.
		fragment.getFenceData().add(host.geography);
		newFragment.setFenceData(fragment.getFenceData());
		transaction.replace(R.id.main_layout_id, newFragment);
		transaction.commit();
	}
	else {
		// The save button is enabled again only on failure. On success the whole screen is
		// replaced instead.
		host.saveButton.setEnabled(true);
		ToastUtils.showTextRes(host.activity, R.string.fence_save_failed);
	}
}
}
