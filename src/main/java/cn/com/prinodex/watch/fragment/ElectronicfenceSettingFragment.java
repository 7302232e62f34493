/*
 * A form for naming a geofence, choosing its type and sending it to the server. On view creation
 * it inflates the form, builds a popup that asks for the name and opens it, and wires static
 * nested listeners that each hold the fragment as host and read or write its fields directly.
 * Confirming a non-empty name stores it in geofenceName and shows it on the name button. The three
 * switches act as one exclusive choice that sets type to 0, 1 or 2. Save disables its button and
 * runs SaveGeographyAction: the request fills the Device_Geography from the arguments with that
 * name and type and posts it, and the response either swaps in a new list fragment or re-enables
 * saving.
 */
package cn.com.prinodex.watch.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.Device_Geography;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.util.ToastUtils;
import cn.com.prinodex.watch.view.SwitchView;
import cn.com.prinodex.watch.view.SwitchView.OnSwitchChangeListener;

import java.util.HashMap;

/**
 * Handles clicks only for the name button; save and the popup's buttons use the nested listener
 * classes.
 */
public class ElectronicfenceSettingFragment extends BaseFragment implements OnClickListener{
	
	Button nameButton = null;//电子围栏名称按钮
	Button saveButton = null;//保存按钮
	/**
	 * The name button replaces this window with a new one, and the listeners read host.popupWindow
	 * at click time, so dismiss always acts on the window most recently assigned here.
	 */
	PopupWindow popupWindow = null;
	private LinearLayout popupView = null;
	private Button cancelButton = null;
	private Button confirmButton = null;
	/**
	 * Stays null until a non-empty name is confirmed; the request sends whatever value is here at
	 * save time.
	 */
	String geofenceName;
	EditText nameInput = null;
	Device_Geography geography = null;
	/**
	 * 0 for the first switch, 1 for the second, 2 for the third; the default 0 matches the first
	 * switch starting on.
	 */
	int type = 0;//设置类型
	SwitchView firstSwitch = null;
	SwitchView secondSwitch = null;
	SwitchView thirdSwitch = null;
	private TextView titleView = null;
	boolean isAdd = true;//是否添加电子围栏
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initBase();
		
		rootView = inflater.inflate(R.layout.electronic_fence_setting, null);
		
		nameButton = (Button) rootView.findViewById(R.id.fence_name);
		saveButton = (Button) rootView.findViewById(R.id.save_btn);
		firstSwitch = (SwitchView) rootView.findViewById(R.id.first_view);
		secondSwitch = (SwitchView) rootView.findViewById(R.id.second_view);
		thirdSwitch = (SwitchView) rootView.findViewById(R.id.third_view);
		
		nameButton.setOnClickListener(this);
		
		LayoutInflater popupInflater = (LayoutInflater)activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE); 
		popupView = (LinearLayout)popupInflater.inflate(R.layout.edit_name_dialog, null);
		titleView = (TextView) popupView.findViewById(R.id.dialog_title);
		titleView.setText(activity.getResources().getString(R.string.please_input_geofence_name));
		cancelButton = (Button) popupView.findViewById(R.id.cancel);
		confirmButton = (Button) popupView.findViewById(R.id.confirm);
		nameInput = (EditText) popupView.findViewById(R.id.edit_name);
		// Sized from the screen with integer math, e.g. a 1080x1920 screen gives 1080*5/6 = 900 by
		// 1920*1/3 = 640 pixels.
		popupWindow = new PopupWindow(popupView, 
				activity.getScreenWidth()*5/6, activity.getScreenHeight()*1/3);
		
		// Focusable so the EditText in the popup can take keyboard input.
		popupWindow.setFocusable(true);  
		// The name dialog opens as soon as the view is attached (the popup needs its window
		// token), so the user is asked for a name first.
		rootView.post(() -> popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0));
		
		//保存设置的电子围栏
		saveButton.setOnClickListener(new SaveClickListener(this));
		
		//输入要保持的电子围栏名称
		confirmButton.setOnClickListener(new NameConfirmListener(this));
		
		cancelButton.setOnClickListener(new NameCancelListener(this));
		
		// Set before setSwitchListeners, so FirstSwitchListener is not yet attached and does not
		// run for this initial state.
		firstSwitch.setSwitchStatus(true);
		setSwitchListeners();
		
		return rootView;
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fence_name:
			// Builds a fresh window over the same popupView and swaps in new confirm and cancel
			// listeners, replacing those set in onCreateView.
			popupWindow = new PopupWindow(popupView, 
					activity.getScreenWidth()*5/6, activity.getScreenHeight()*1/3);
			
			popupWindow.setFocusable(true);
			popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
			confirmButton.setOnClickListener(new ReopenedNameConfirmListener(this));
			
			cancelButton.setOnClickListener(new ReopenedNameCancelListener(this));
			break;

		default:
			break;
		}
	}
	
	/**
	 * 监听3个SwitchView，保证电子围栏的类型选择是互斥的
	 */
	public void setSwitchListeners() {
		firstSwitch.setOnSwitchChangeListener(new FirstSwitchListener(this));
		
		secondSwitch.setOnSwitchChangeListener(new SecondSwitchListener(this));
		
		thirdSwitch.setOnSwitchChangeListener(new ThirdSwitchListener(this));
		
	}
	
	/**
	 * 保存或修改电子围栏
	 */
	public void saveGeography(){
		api.execute(Api.SaveOrUpdateGeography, new SaveGeographyAction(this), null);
	}
	

	/**
	 * Disabling the button first keeps repeated taps from sending more requests; only a failed
	 * response turns it back on.
	 */
	static class SaveClickListener implements View.OnClickListener
	{
		final ElectronicfenceSettingFragment host;

		SaveClickListener(ElectronicfenceSettingFragment fragment)
		{
			host = fragment;
		}

		@Override
		public void onClick(View v)
		{
			host.saveButton.setEnabled(false);
			host.saveGeography();
		}
	}

	static class NameConfirmListener implements View.OnClickListener
	{
		final ElectronicfenceSettingFragment host;

		NameConfirmListener(ElectronicfenceSettingFragment fragment)
		{
			host = fragment;
		}

		@Override
		public void onClick(View v)
		{
			host.geofenceName = host.nameInput.getText().toString();
			// An empty name shows a toast and leaves the popup open; a valid one clears the input
			// so the next opening starts blank.
			if(host.geofenceName == null || host.geofenceName.equals("")) 
				ToastUtils.showTextRes(host.activity, R.string.fence_not_null);
			else {
				host.nameInput.setText("");
				host.nameButton.setText(host.geofenceName);
				host.popupWindow.dismiss();
			}
		}
	}

	static class NameCancelListener implements View.OnClickListener
	{
		final ElectronicfenceSettingFragment host;

		NameCancelListener(ElectronicfenceSettingFragment fragment)
		{
			host = fragment;
		}

		@Override
		public void onClick(View v)
		{
			// Dismisses without touching geofenceName, so an earlier confirmed name (or null) is
			// kept.
			host.popupWindow.dismiss();
		}
	}

	static class ReopenedNameConfirmListener implements View.OnClickListener
	{
		final ElectronicfenceSettingFragment host;

		ReopenedNameConfirmListener(ElectronicfenceSettingFragment fragment)
		{
			host = fragment;
		}

		@Override
		public void onClick(View v)
		{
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

	static class ReopenedNameCancelListener implements View.OnClickListener
	{
		final ElectronicfenceSettingFragment host;

		ReopenedNameCancelListener(ElectronicfenceSettingFragment fragment)
		{
			host = fragment;
		}

		@Override
		public void onClick(View v)
		{
			host.popupWindow.dismiss();
		}
	}

	static class FirstSwitchListener implements OnSwitchChangeListener
	{
		final ElectronicfenceSettingFragment host;

		FirstSwitchListener(ElectronicfenceSettingFragment fragment)
		{
			host = fragment;
		}

		@Override
		public void onSwitchChanged(View v, boolean isOpen) {
			// Reacts only to a switch turning on; turning it off changes neither the other
			// switches nor type, so all three can be off while type keeps its last value.
			if(isOpen) {
				host.secondSwitch.setSwitchStatus(!isOpen);
				host.thirdSwitch.setSwitchStatus(!isOpen);
				host.type = 0;
			}
		}
	}

	static class SecondSwitchListener implements OnSwitchChangeListener
	{
		final ElectronicfenceSettingFragment host;

		SecondSwitchListener(ElectronicfenceSettingFragment fragment)
		{
			host = fragment;
		}

		@Override
		public void onSwitchChanged(View v, boolean isOpen) {
			// Same rule as the first switch, selecting type 1.
			if(isOpen) {
				host.firstSwitch.setSwitchStatus(!isOpen);
				host.thirdSwitch.setSwitchStatus(!isOpen);
				host.type = 1;
			}
		}
	}

	static class ThirdSwitchListener implements OnSwitchChangeListener
	{
		final ElectronicfenceSettingFragment host;

		ThirdSwitchListener(ElectronicfenceSettingFragment fragment)
		{
			host = fragment;
		}

		@Override
		public void onSwitchChanged(View v, boolean isOpen) {
			// Same rule as the first switch, selecting type 2.
			if(isOpen) {
				host.firstSwitch.setSwitchStatus(!isOpen);
				host.secondSwitch.setSwitchStatus(!isOpen);
				host.type = 2;
			}
		}
	}

	static class SaveGeographyAction extends ApiAction
	{
		final ElectronicfenceSettingFragment host;

		SaveGeographyAction(ElectronicfenceSettingFragment fragment)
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
			// Runs for each api.execute call from saveGeography and builds the payload from the
			// host's current fields.
			HashMap<String,Object> maps = new HashMap<String, Object>();

			//查看当前地理位置是否已经存在（修改电子围栏）
			if(ManbuConfig.CurGeography != null) {
				host.isAdd = false;
			}

			Bundle bundle = host.getArguments();
			// The arguments must carry a Device_Geography under "geography"; its name and type are
			// then overwritten with the values chosen on this screen.
			host.geography = (Device_Geography) bundle.getSerializable("geography");
			host.geography.setName(host.geofenceName);
			host.geography.setType(host.type);
			maps.put("entity", host.geography);
			maps.put("IsAdd", host.isAdd);

			// The request body is built by hand as a JSON string
			String entity = "{\"entity\":"+host.geography+",\"IsAdd\":"+"\""+host.isAdd+"\"}";

			// Sends the hand-built JSON string to the SaveOrUpdateGeography service and expects a
			// String result, which response receives wrapped in ReturnValue.
			return host.requester.call("SaveOrUpdateGeography", 
					entity, String.class, host.activity);
		}

		@Override
		public void response(ReturnValue result) {
			if(result.isSuccess) {
				// Finds the list fragment already held by the fragment manager, looked up by its
				// class.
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
				// Whatever sits in main_layout_id, this form included, is replaced by the new list
				// fragment.
				transaction.replace(R.id.main_layout_id, newFragment);
				transaction.commit();
			}
			else {
				// Turns saving back on so the user can retry after the failure toast.
				host.saveButton.setEnabled(true);
				ToastUtils.showTextRes(host.activity, R.string.fence_save_failed);
			}
		}
	}
}
