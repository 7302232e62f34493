/*
 * Drives a device settings screen: onCreate binds the views and listeners and loads the account
 * expiry date, and onResume calls refreshDevice so the sleep switch, phone fields and shx520Config
 * follow the server. Each device action builds a parameter map and hands an ApiAction to an
 * executor; its request makes the ApiClient call and its response shows a toast and sometimes
 * refreshes. These actions are the sleep schedule, remote power, phone numbers, rename, factory
 * reset and password change. The shx520Config field is the shared state: refreshDevice writes it,
 * and the sleep switch and the timing-power row read it, so both see null until the first detail
 * response arrives. The message-push switch works only on the phone, setting or cancelling an
 * alarm and saving its flag in config.
 */
package cn.com.prinodex.watch.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.broadcastreceiver.XSKSystemBroadcastReceiver;
import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuApplication;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.Device;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.entity.SHX520Device_Config;
import cn.com.prinodex.watch.entity.User;
import cn.com.prinodex.watch.util.AlarmUtil;
import cn.com.prinodex.watch.util.ApiClient;
import cn.com.prinodex.watch.util.ApiExecutor;
import cn.com.prinodex.watch.util.DateFormatUtil;
import cn.com.prinodex.watch.util.ToastUtils;
import cn.com.prinodex.watch.view.SwitchView;
import cn.com.prinodex.watch.view.SwitchView.OnSwitchChangeListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceActivity extends BaseActivity{
	/**
	 * Sleep switch inside the timing-power row; refreshDevice turns it on exactly when the
	 * config's power state is 1, and toggling it sends the whole sleep schedule.
	 */
	SwitchView powerSwitch;
	/**
	 * Filled from the password popup and the current user just before updatePassword reads them to
	 * build its request map.
	 */
	String loginName, oldPassword, newPassword;
	/**
	 * Kept as a field so the success path of updatePassword can dismiss the popup after saving.
	 */
	PopupWindow passwordPopup;
	TextView outDateText;
	/**
	 * Set by loadDeviceDetail from the device's expiry time and shown in outDateText.
	 */
	Date outDate;

	private RelativeLayout rlPowerOn;
	private RelativeLayout rlTimingPower;
	private RelativeLayout rlPowerButtons;
	private Button btnPowerOn;
	private Button btnPowerOff;
	private Button btnLogout;
	/**
	 * Last config received by refreshDevice, or null before the first response or when the device
	 * has none; the sleep switch and the timing-power intent both read it.
	 */
	SHX520Device_Config shx520Config;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device);
		rlPowerOn = (RelativeLayout)findViewById(R.id.rl_power_on);
		rlTimingPower = (RelativeLayout)findViewById(R.id.rl_timing_power);
		rlPowerButtons = (RelativeLayout)findViewById(R.id.rl_power_buttons);
		btnPowerOn = (Button)rlPowerButtons.findViewById(R.id.btn_shx520_power_on);
		btnPowerOff = (Button)rlPowerButtons.findViewById(R.id.btn_shx520_power_off);
		powerSwitch = (SwitchView)rlTimingPower.findViewById(R.id.switch_sleep);
		btnLogout = (Button)findViewById(R.id.btn_logout);
		
		rlPowerOn.setOnClickListener(clickListener);
		rlTimingPower.setOnClickListener(clickListener);
		btnPowerOn.setOnClickListener(clickListener);
		btnPowerOff.setOnClickListener(clickListener);
		btnLogout.setOnClickListener(clickListener);
		powerSwitch.setOnSwitchChangeListener(new OnSwitchChangeListener(){
			@Override
			public void onSwitchChanged(View view , boolean on){
				logger.debug("switch_sleep", "shx520Config=" + shx520Config);
				if(shx520Config != null){
					// A missing time becomes " : " so the split below still yields two parts, each
					// a single space, which the next block turns into default values.
					String openTime = TextUtils.isEmpty(shx520Config.getPowerOnTime()) ? " : " : shx520Config.getPowerOnTime();
					String closeTime = TextUtils.isEmpty(shx520Config.getPowerOffTime()) ? " : " : shx520Config.getPowerOffTime();
					String wakeUpTmeArr[] = openTime.split(":");
					String sleepTimeArr[] = closeTime.split(":");
					
					final Map<String, Object> map = new HashMap<String, Object>();
					map.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
					// 睡眠开关
					map.put("flag", on ? 1 : 0);
					// Example: PowerOnTime "07:30" gives OpenHour 7 and OpenMin 30, while an empty
					// PowerOffTime gives CloseHour 11 and CloseMin 30. If a part is not a number,
					// the exception is printed, the keys after it stay out of the map, and the
					// request below is still sent.
					try{
						map.put("OpenHour", " ".equals(wakeUpTmeArr[0]) ? 6 : Integer.valueOf(wakeUpTmeArr[0]));
						map.put("OpenMin", " ".equals(wakeUpTmeArr[1]) ? 0 : Integer.valueOf(wakeUpTmeArr[1]));
						map.put("CloseHour", " ".equals(sleepTimeArr[0]) ? 11 : Integer.valueOf(sleepTimeArr[0]));
						map.put("CloseMin", " ".equals(sleepTimeArr[1]) ? 30 : Integer.valueOf(sleepTimeArr[1]));
					}catch(NumberFormatException ne) {
						ne.printStackTrace();
					}

					logger.debug("switch_sleep", "test1");
					apiExecutor.requestAsync(Api.SHX520SetSleepTime, new ApiAction() {
						@Override
						public String request(int api) {
							return apiClient.execute(Api.getApi(api), map, String.class, context);
						}
						@Override
						public void response(ReturnValue result) {
							logger.debug("switch_sleep", "test4");
							// Whatever the outcome, refreshDevice then reloads the config so the
							// switch shows what the server holds.
							if(result.isSuccess){
							    ToastUtils.showText(context, context.getResources().getString(R.string.setting_success));
							}else {
							    ToastUtils.showText(context, context.getResources().getString(R.string.setting_failed));
							}
							//刷新后台设备信息
							refreshDevice();
						}
					}, null);
				}else{
				    // No config has arrived yet, so there are no times to send; the toggle only
				    // reports failure.
				    ToastUtils.showTextRes(context, R.string.setting_failed);
				}
			}
		});

		// Device type 27 gets no power rows at all; every other type keeps all three.
		if (ManbuConfig.CurDevice != null) {
			switch (ManbuConfig.CurDevice.getDeviceTypeID()) {
				case 27:
					rlPowerOn.setVisibility(View.GONE);
					rlTimingPower.setVisibility(View.GONE);
					rlPowerButtons.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		}

		layoutPanel = (LinearLayout) findViewById(R.id.layout_device_panel);
		imgMore = (ImageButton) findViewById(R.id.btn_header_more);
		imgMore.setVisibility(View.GONE);

		btnBack = (ImageButton) findViewById(R.id.btn_header_left);

		btnDeviceName = (Button) findViewById(R.id.btn_device_name);
		if (ManbuConfig.CurDevice != null) btnDeviceName.setText(ManbuConfig.CurDevice.getDeviecName());

		btnExpand = (ImageButton) findViewById(R.id.btn_expand);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// popupView first holds the rename layout; popupRename, built further down, captures this
		// view before any password click reassigns the field.
		popupView = inflater.inflate(R.layout.popup_rename, null);
		panelView = inflater.inflate(R.layout.activity_device, null);
		btnRenameConfirm = (Button) popupView.findViewById(R.id.btn_login1);
		btnRenameCancel = (Button) popupView.findViewById(R.id.btn_login2);
		etRename = (EditText) popupView.findViewById(R.id.et_rename);

		etPhone1 = (EditText) findViewById(R.id.et_device_phone1);
		etPhone2 = (EditText) findViewById(R.id.et_device_phone2);
		etSosPhone = (EditText) findViewById(R.id.et_device_sos);
		etListenPhone = (EditText) findViewById(R.id.et_device_listen_phone);
		btnSavePhones = (Button) findViewById(R.id.btn_save_device_phone);
		messagePushSwitch = (SwitchView) findViewById(R.id.switch_message_push);
		rlComingSoon = (RelativeLayout) findViewById(R.id.rl_function_coming_soon);
		TextView version = (TextView)findViewById(R.id.tv_version);
		/**
         *  获得当前版本信息
         */
		PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            // A missing versionName is shown as the text "null" rather than leaving the label
            // blank.
            String versionName = pi.versionName == null ? "null" : pi.versionName;
        	version.setText(getResources().getString(R.string.current_version) + " " + versionName);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
		//反馈
		rlFeedBack = (RelativeLayout)findViewById(R.id.rl_feed_back);
		rlAbout = (RelativeLayout)findViewById(R.id.rl_about);
		//恢复出厂设置
		rlFactoryReset = (RelativeLayout)findViewById(R.id.rl_factory_reset);
		rlChangePassword = (RelativeLayout)findViewById(R.id.rl_change_password);
		outDateText=(TextView)findViewById(R.id.tv_account_out_date);
		// Fetches only the expiry date here; the config and phone fields come from refreshDevice,
		// which onResume calls.
		loadDeviceDetail();

		rlChangePassword.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				LayoutInflater inflater=(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				popupView=inflater.inflate(R.layout.popup_password, null);
				// Sized from the screen: on a 1080x1920 screen the popup is 900 wide and 1280
				// high, shown centred and shifted down by 100.
				passwordPopup=new PopupWindow(popupView, getScreenWidth()*5/6, getScreenHeight()*2/3);
				passwordPopup.setFocusable(true);
				passwordPopup.setOutsideTouchable(true);
				passwordPopup.showAtLocation(view, Gravity.CENTER, 0, 100);
				Button btnConfirm = (Button)popupView.findViewById(R.id.btn_login1);
				Button btnCancel = (Button)popupView.findViewById(R.id.btn_login2);
				final EditText etOldPassword = (EditText)popupView.findViewById(R.id.et_old_password);
				final EditText etNewPassword = (EditText)popupView.findViewById(R.id.et_new_password);
				// Read from curUser each time the popup opens, so the request targets the account
				// currently logged in.
				loginName = ManbuConfig.curUser.getLoginName();
				btnConfirm.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View view){
						// An empty new password is rejected with a toast; the old password is sent
						// as typed, even when empty.
						if((etNewPassword.getText().toString().equals("")||etNewPassword.getText() ==null)){
							Toast.makeText(context,getResources().getString(R.string.password_cannotbe_null),Toast.LENGTH_SHORT).show();
						}else{
							newPassword = etNewPassword.getText().toString();
							oldPassword = etOldPassword.getText().toString();
							updatePassword();
						}
					}
				});
				btnCancel.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View view){
						passwordPopup.dismiss();
					}
				});
			}
		});

		rlFeedBack.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view){
				intent = new Intent(DeviceActivity.this, FeedBackActivity.class);
				openActivity(intent);
			}
		});

		rlAbout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view){
				intent = new Intent(DeviceActivity.this, AboutActivity.class);
				openActivity(intent);
			}
		});		

		rlFactoryReset.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view){
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(getResources().getString(R.string.factory_reset));
				builder.setMessage(getResources().getString(R.string.factory_reset_ensure));
				// Only the positive button calls factoryReset; the negative one just closes the
				// dialog.
				builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) {
						factoryReset();
					}
				})
				.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {}
				});		
				builder.show();
			}
		});	
		
		rlComingSoon.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view){
				Toast.makeText(DeviceActivity.this,getResources().getString(R.string.function_coming_soon),Toast.LENGTH_SHORT).show();
			}
		});
		
		// A flag never saved reads as null and shows the switch off.
		isMessagePush = ManbuConfig.getFromConfig(context, "isMessagePush", Boolean.class);
		if(isMessagePush!=null&&isMessagePush)
			messagePushSwitch.setSwitchStatus(true);
		else
			messagePushSwitch.setSwitchStatus(false);
			
		// Rename popup is 5/6 of the screen width and 1/3 of its height, for example 900x640 on a
		// 1080x1920 screen.
		popupRename = new PopupWindow(popupView, (getScreenWidth() * 5 / 6), (getScreenHeight() / 3));
		popupRename.setFocusable(true);

		bindBackButton();
		messagePushSwitch.setOnSwitchChangeListener(new OnSwitchChangeListener(){
			@Override
			public void onSwitchChanged(View view , boolean on){
				try{
					// Both branches build the alarm from the same intent, the receiver's action
					// plus OPTION 1.
					Intent intents = new Intent(XSKSystemBroadcastReceiver.ALARM_ACTION);
					intents.putExtra("OPTION", 1);
					setMessagePush(on);
					if(on){
						// 打开消息推送服务
						AlarmUtil.setAlarm(context, intents, 12000L);
						logger.warn("onSwitchChanged()", "定时服务开启");
					}else{
						// 关闭消息推送服务
						AlarmUtil.cancelAlarm(context, intents);
						logger.warn("onSwitchChanged()", "定时服务关闭");
					}

					// 设置保存到本地
						ManbuConfig.putInConfig(context, "isMessagePush", on);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onResume(){
		// Reloads the config every time the screen returns, such as after
		// TimingPowerManageActivity, so the fields show the server's current values.
		super.onResume();
		//刷新后台设备信息
		refreshDevice();
	}
	
	/**
	 * power is 1 from the on button and 0 from the off button; the response only shows a toast and
	 * does not refresh the config.
	 */
	private void setRemotePower(final int power){
		/** 设置智能手表的远程开关机 **/
		apiExecutor.requestAsync(Api.SHX520RemotePowerSet, new ApiAction() {
			@Override
			public String request(int api) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
				// 开关量
				map.put("power", power);
				return apiClient.execute(Api.getApi(api), map, String.class, context);
			}

			@Override
			public void response(ReturnValue result) {
				if(result.isSuccess){
				    ToastUtils.showText(context, context.getResources().getString(R.string.setting_success));
				}else {
				    ToastUtils.showText(context, context.getResources().getString(R.string.setting_failed));
				}
			}

		}, null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_device, menu);
		return true;
	}
	
	protected void bindBackButton() {
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exitActivity();
			}
		});	
	}


	
	/**
	 * Dispatches on the clicked view's id; the rename and expand cases attach their inner
	 * listeners when that case runs.
	 */
	public void ClickButton(View view) {
		switch (view.getId()) {
		case R.id.btn_device_name:
			popupRename.showAtLocation(view, Gravity.CENTER, 0, 0);
			btnRenameConfirm.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// deviceName is a field because updateDeviceName reads it, so it must be set
					// before that call; the local CurDevice name is changed before the server
					// answers.
					deviceName = etRename.getText().toString();
					deviceName = deviceName == null ? "" : deviceName;
					btnDeviceName.setText(deviceName);
					if (ManbuConfig.CurDevice != null) {
						ManbuConfig.CurDevice.setDeviecName(deviceName);
						updateDeviceName();
						etRename.setText("");
						popupRename.dismiss();
					} else {
						Toast.makeText(DeviceActivity.this, getResources().getString(R.string.device_not_exist),
								Toast.LENGTH_SHORT).show();
					}
					etRename.setText("");
					popupRename.dismiss();
				}
			});

			btnRenameCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					popupRename.dismiss();
				}
			});
			break;
		case R.id.layout_expand:
			// Toggles the phone panel and its arrow icon; the save listener is attached each time
			// the panel opens.
			if (panelClosed) {
				layoutPanel.setVisibility(View.VISIBLE);
				panelClosed = false;
				btnExpand.setImageResource(R.drawable.down_n);
				btnSavePhones.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						savePhoneConfig();
					}
				});
			} else {
				layoutPanel.setVisibility(View.GONE);
				panelClosed = true;
				btnExpand.setImageResource(R.drawable.up_n);
			}
			break;
		default:
			break;
		}
	}
	
    @Override
    public void onBackPressed() {
        finish();
    }	

	protected void exitActivity() {
		int index = ManbuApplication.activityList.indexOf(this);
		if (index > 0) {
			this.finish();
		} else
			this.finish();
	}

	// 保存亲情号码配置
	public void savePhoneConfig() {
		// Sends all four numbers at once as typed, empty strings included, with the serial read
		// straight from CurDevice; on success refreshDevice refills the fields from the server.
		final Map<String, Object> map = new HashMap<String, Object>();
		String curDeviceSerialnumber = ManbuConfig.CurDevice.getSerialnumber();
		String strButtonNo1 = etPhone1.getText().toString();
		String strButtonNo2 = etPhone2.getText().toString();
		String strSOSNo = etSosPhone.getText().toString();
		String strListenNo = etListenPhone.getText().toString();
		map.put("Serialnumber",curDeviceSerialnumber);
		map.put("ButtonNo1", strButtonNo1);
		map.put("ButtonNo2", strButtonNo2);
		map.put("SOSNo",strSOSNo);
		map.put("ListenNo", strListenNo);

		apiExecutor.requestAsync(Api.SHX520SetManyPhoneConfig, new ApiAction() {
			@Override
			public String request(int api) {
				return ApiClient.getInstance().execute(Api.getApi(api), map, String.class, context);

			}
			@Override
			public boolean isSuccessed(Object result) {
				return super.isSuccessed((String) result);
			}
			@Override
			public void response(ReturnValue result) {
				if (result.isSuccess) {
					Toast.makeText(DeviceActivity.this, context.getResources().getString(R.string.setting_success),
							Toast.LENGTH_SHORT).show();
					refreshDevice();
				}
			}
		}, null);
	}

	public void updateDeviceName() {
		// Uses its own executor rather than apiExecutor; with no current device the map stays
		// empty and the request is still sent, and the response payload is not used.
		ApiExecutor executor = ApiExecutor.create(context);
		final Map<String, Object> map = new HashMap<String, Object>();
		if (ManbuConfig.CurDevice != null) {
			map.put("Serialnumber", ManbuConfig.CurDevice.getSerialnumber());
			map.put("DeviceName", deviceName);
		}
		executor.requestAsync(Api.UpdateDeviceName, new ApiAction() {
			@Override
			public String request(int api) {
				return ApiClient.getInstance().execute(Api.getApi(api), map, String.class, context);
			}

			@Override
			public boolean isSuccessed(Object result) {
				return super.isSuccessed((String) result);
			}

			@Override
			public void response(ReturnValue result) {
				if (result.isSuccess) {
					String str = (String) result.result;
				}
			}

		}, null);
	}

	/**
	 * 刷新后台设备信息
	 * */
	void refreshDevice(){
		// Same detail request as loadDeviceDetail, but its response fills the config-driven views
		// instead of the expiry date; curUser is restored from the context first if it is null.
		apiExecutor.requestAsync(Api.GetDeviceDetial, new ApiAction() {
			@Override
			public Device request(int api) {
				logger.info("LoadDeviceDetailTask", "LoadDeviceDetailTask开始获取设备信息...");
				Map<String, Object> map = new HashMap<String, Object>();
				if(ManbuConfig.curUser == null)
					ManbuConfig.curUser = (User) context.getValue("curUser");
				map.put("SerialNumber", ManbuConfig.getCurDeviceSerialnumber());
				return ApiClient.getInstance().execute(Api.getApi(api), map, Device.class, context);
			}

			@Override
			public void response(ReturnValue result) {
				// The cast happens before isSuccess is checked; only the success branch reads
				// device.
				Device device = ((Device)result.result);
				logger.info("loadDeviceDetail()", "获取完毕！result: " + device);
				if (result.isSuccess){
					SHX520Device_Config shx520 = device
							.getSHX520Device_Config();
					boolean hasConfig = shx520 != null;
					// Stored even when null, so a device without config clears shx520Config and
					// the sleep toggle then reports failure.
					shx520Config = shx520;
					if (hasConfig) {
                        // 设置工作模式
                        ManbuConfig.switchWorkMode(context, shx520.getWorkMode());

                        // Only power state 1 turns the switch on; any other value, 0 included,
                        // shows it off.
                        powerSwitch.setSwitchStatus(
							( shx520Config.getPowerState() != 1  ? false : true ));
					}
					// Each phone field falls back to "" when there is no config or that number is
					// null, so stale text from a previous device is cleared.
					etPhone1.setText(hasConfig && shx520.getButtonNo1() != null ? shx520.getButtonNo1() : "");
					etPhone2.setText(hasConfig && shx520.getButtonNo2() != null ? shx520.getButtonNo2() : "");
					etSosPhone.setText(hasConfig && shx520.getSOSNo() != null ? shx520.getSOSNo() : "");
					etListenPhone.setText(hasConfig && shx520.getListenNo() != null ? shx520.getListenNo() : "");
				}
			}
		}, null);
	}
	
	private OnClickListener clickListener = new OnClickListener(){
        @Override
        public void onClick(View v){
            switch(v.getId()){
                case R.id.rl_timing_power:
                    //智能手表定时开关
                    Intent intent = new Intent(context, TimingPowerManageActivity.class);
                    // Passes the current config, which is null until refreshDevice has succeeded.
                    intent.putExtra("config", shx520Config);
                    openActivity(intent);
                break;

                case R.id.btn_shx520_power_on:
                    //智能手表开机
                    if (ManbuConfig.CurDevice != null && ManbuConfig.CurDevice.getDeviceOnLineState() == 0){
                        setRemotePower(1);
                    }else{
                        Toast.makeText(context, R.string.shx520_offline, Toast.LENGTH_LONG).show();
                    }

                break;

                case R.id.btn_shx520_power_off:
                    //智能手表关机
                    if (ManbuConfig.CurDevice != null && ManbuConfig.CurDevice.getDeviceOnLineState() == 0){
                        setRemotePower(0);
                    }else{
                        Toast.makeText(context, R.string.shx520_offline, Toast.LENGTH_LONG).show();
                    }
                break;

                case R.id.btn_logout:
                    // Hands logout to ManbuConfig with a null second argument.
                    ManbuConfig.Logout(context, null);
                break;
            }
        }
    };

	/**
	 * 恢复出厂设置
	 */
	public void factoryReset(){
	//恢复出厂设置
		if(ManbuConfig.CurDevice!=null && ManbuConfig.CurDevice.getDeviceOnLineState()==1 ){
			ToastUtils.showTextRes(context, R.string.factory_reset_notice);
		} else {
			final Map<String, Object> map = new HashMap<String, Object>();
			map.put("Serialnumber",ManbuConfig.getCurDeviceSerialnumber());
			apiExecutor.requestAsync(Api.SHX520Factory, new ApiAction() {
				
				@Override
				public String request(int api) {
					return ApiClient.getInstance().execute(Api.getApi(api), map, String.class, context);
				}
	
				@Override
				public boolean isSuccessed(Object result) {
					return super.isSuccessed((String) result);
				}
	
				@Override
				public void response(ReturnValue result) {
					if (result.isSuccess) {
						Toast.makeText(DeviceActivity.this, getResources().getString(R.string.operate_success), Toast.LENGTH_SHORT ).show();
					}
				}
			}, null);
		}
	}
	
	// 修改登录密码
	public void updatePassword() {
		// Uses loginName, oldPassword and newPassword as last set by the popup's confirm button.
		final Map<String, Object> map = new HashMap<String, Object>();
		map.put("LoginName", loginName);
		map.put("old_pwd", oldPassword);
		map.put("new_pwd", newPassword);
		apiExecutor.requestAsync(Api.UpdatePassword, new ApiAction() {
			@Override
			public String request(int api) {
				return ApiClient.getInstance().execute(Api.getApi(api), map, String.class, context);
			}

			@Override
			public boolean isSuccessed(Object result) {
				return super.isSuccessed((String) result);
			}

			@Override
			public void response(ReturnValue result) {
				if (result.isSuccess) {
					Toast.makeText(context, context.getResources().getString(R.string.setting_success),
							Toast.LENGTH_SHORT).show();
					// 修改最近密码
					String savedUsers = (String) getSharedValue("systemSet", "SimpleUserInfoList");
					try {
						JSONArray dataArray = new JSONArray(savedUsers);
						JSONArray jsonArray = new JSONArray();
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject jo = (JSONObject) dataArray.get(i);
							User user;
							String savedLoginName;
							savedLoginName = (String) jo.get("LoginName");
							user = new User();
							// Only the entry whose LoginName matches gets the new PassWord, and
							// the in-memory and saved curUser are updated with it.
							if (savedLoginName.equals(loginName)) {
                                //更新密码
								user.setLoginName(loginName);
								user.setPassWord(newPassword);
								jo.put("PassWord", newPassword);
								ManbuConfig.curUser.setPassWord(newPassword);

								// 更新当前登录用户
								putSharedValue("systemSet", "curUser", ManbuConfig.curUser);
							}
							// Every entry goes back at its own index, changed or not, so order and
							// other users stay as they were.
							jsonArray.put(i, jo);
						}
						// 保存用户信息
						putSharedValue("systemSet", "SimpleUserInfoList", jsonArray.toString());
						Toast.makeText(context, getResources().getString(R.string.operate_success),
								Toast.LENGTH_SHORT).show();
						// 关闭修改密码窗口
						passwordPopup.dismiss();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, null);
	}
	
	public void loadDeviceDetail(){
		// Runs once from onCreate; only the expiry date is taken from the response.
		apiExecutor.requestAsync( Api.GetDeviceDetial, new ApiAction() {
			@Override
			public Device request(int api) {
				logger.info("LoadDeviceDetailTask", "LoadDeviceDetailTask开始获取设备信息...");
				Map<String, Object> map = new HashMap<String, Object>();
				if(ManbuConfig.curUser == null)
					ManbuConfig.curUser = (User) context.getValue("curUser");
				map.put("SerialNumber", ManbuConfig.getCurDeviceSerialnumber());
				return ApiClient.getInstance().execute(Api.getApi(api), map, Device.class, context);
			}

			@Override
			public void response(ReturnValue result) {
				Device device = ((Device)result.result);
				logger.info("loadDeviceDetail()", "获取完毕！result: " + device);
				if (result.isSuccess) {
					outDate = device.getOutDatetime();
					// Example: an expiry on 5 March of some year shows as that year followed by
					// "-03-05", appended after the account_out_date label.
					String outDateString = DateFormatUtil.format("yyyy-MM-dd", outDate);
					outDateText.setText(new StringBuilder().append(getResources().getString(R.string.account_out_date)).append(outDateString).toString());
				}
			}
			
		}, null);
	}
	
	private RelativeLayout rlComingSoon;
	private RelativeLayout rlFactoryReset;
	private RelativeLayout rlFeedBack;
	private RelativeLayout rlAbout;
	private RelativeLayout rlChangePassword;
	
	private SwitchView messagePushSwitch = null;

	Button btnDeviceName = null;
	EditText etRename = null;
	private Button btnRenameConfirm = null;
	private Button btnRenameCancel = null;
	private Button btnSavePhones = null;

	EditText etPhone1 = null;
	EditText etPhone2 = null;
	EditText etSosPhone = null;
	EditText etListenPhone = null;

	private LinearLayout layoutPanel = null;

	/**
	 * Starts true, so the first expand click shows the panel and attaches the save listener.
	 */
	private boolean panelClosed = true;

	private ImageButton btnExpand = null;
	private ImageButton btnBack = null;

	private ImageButton imgMore = null;
	/**
	 * Shared between the rename popup and the password popup; each password click replaces it with
	 * a fresh password layout.
	 */
	View popupView = null;
	private View panelView = null;
	PopupWindow popupRename = null;
	/**
	 * Reused by the feedback and about rows to open their activities.
	 */
	Intent intent = null;

	String deviceName;

	private List<User> users = new ArrayList<User>();
}
