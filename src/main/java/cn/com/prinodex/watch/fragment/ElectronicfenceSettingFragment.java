package cn.com.prinodex.watch.fragment;

import android.content.Context;
import android.os.Bundle;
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
import cn.com.prinodex.watch.entity.Device_Geography;
import cn.com.prinodex.watch.view.SwitchView;

/**
 * Form for naming a geofence and picking one of three mutually exclusive types, then saving it
 * through the API.
 */
public class ElectronicfenceSettingFragment extends BaseFragment implements OnClickListener{
	
	Button nameButton = null;//电子围栏名称按钮
	Button saveButton = null;//保存按钮
	PopupWindow popupWindow = null;
	private LinearLayout popupView = null;
	private Button cancelButton = null;
	private Button confirmButton = null;
	String geofenceName;
	EditText nameInput = null;
	Device_Geography geography = null;
	/**
	 * Set by the switch listeners: 0 for the first switch, 1 for the second, 2 for the third. It
	 * starts at 0 because the first switch starts on.
	 */
	int type = 0;//设置类型
	SwitchView firstSwitch = null;
	SwitchView secondSwitch = null;
	SwitchView thirdSwitch = null;
	private TextView titleView = null;
	/**
	 * Set to false in the save request when a current geography already exists, so the save is
	 * sent as an update.
	 */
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
		
		LayoutInflater inflater2 = (LayoutInflater)activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE); 
		popupView = (LinearLayout)inflater2.inflate(R.layout.edit_name_dialog, null);
		titleView = (TextView) popupView.findViewById(R.id.dialog_title);
		titleView.setText(activity.getResources().getString(R.string.please_input_geofence_name));
		cancelButton = (Button) popupView.findViewById(R.id.cancel);
		confirmButton = (Button) popupView.findViewById(R.id.confirm);
		nameInput = (EditText) popupView.findViewById(R.id.edit_name);
		// The dialog is sized from the screen. On a 1080x1920 screen it is 900 wide and 640 tall.
		popupWindow = new PopupWindow(popupView, 
				activity.getScreenWidth()*5/6, activity.getScreenHeight()*1/3);
		
		popupWindow.setFocusable(true);  
		// The name dialog opens as soon as the view is attached (the popup needs its window
		// token), so the user is asked for a name first.
		rootView.post(() -> popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0));
		
		//保存设置的电子围栏
		saveButton.setOnClickListener(new ElectronicfenceSettingFragment$1(this));
		
		//输入要保持的电子围栏名称
		confirmButton.setOnClickListener(new ElectronicfenceSettingFragment$2(this));
		
		cancelButton.setOnClickListener(new ElectronicfenceSettingFragment$3(this));
		
		// The first switch is turned on before any listener is attached. This call therefore
		// triggers no exclusivity handler, and type stays 0.
		firstSwitch.setSwitchStatus(true);
		setSwitchListeners();
		
		return rootView;
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fence_name:
			// Each tap builds a new window and binds the confirm and cancel listeners to it again.
			popupWindow = new PopupWindow(popupView, 
					activity.getScreenWidth()*5/6, activity.getScreenHeight()*1/3);
			
			popupWindow.setFocusable(true);
			popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
			confirmButton.setOnClickListener(new ElectronicfenceSettingFragment$4(this));
			
			cancelButton.setOnClickListener(new ElectronicfenceSettingFragment$5(this));
			break;

		default:
			break;
		}
	}
	
	/**
	 * 监听3个SwitchView，保证电子围栏的类型选择是互斥的
	 */
	public void setSwitchListeners() {
		firstSwitch.setOnSwitchChangeListener(new ElectronicfenceSettingFragment$6(this));
		
		secondSwitch.setOnSwitchChangeListener(new ElectronicfenceSettingFragment$7(this));
		
		thirdSwitch.setOnSwitchChangeListener(new ElectronicfenceSettingFragment$8(this));
		
	}
	
	/**
	 * 保存或修改电子围栏
	 */
	public void saveGeography(){
		api.execute(Api.SaveOrUpdateGeography, new ElectronicfenceSettingFragment$9(this), null);
	}
	
}
