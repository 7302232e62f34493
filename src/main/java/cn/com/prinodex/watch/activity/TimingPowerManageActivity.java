/*
 * Edits the current device's scheduled power-on and power-off times and its scheduling switch,
 * with both the switch and the submit button posting to the SHX520SetSleepTime API. The two time
 * wheels and the power state start from a config passed in the intent, then are refreshed from the
 * server's device details on every resume. Flipping the switch posts at once using the stored
 * config times and then reloads; submit posts the times shown on the wheels together with the
 * stored power state. The config and powerState fields are the shared state that the load, switch
 * and submit paths read and overwrite.
 */
package cn.com.prinodex.watch.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.Device;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.entity.SHX520Device_Config;
import cn.com.prinodex.watch.entity.User;
import cn.com.prinodex.watch.util.ApiClient;
import cn.com.prinodex.watch.util.ToastUtils;
import cn.com.prinodex.watch.view.SwitchView;
import cn.com.prinodex.watch.view.date.ScreenInfo;
import cn.com.prinodex.watch.view.date.WheelMain;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class TimingPowerManageActivity extends BaseActivity {

	private ImageButton backButton;
	SwitchView powerSwitch;
	WheelMain powerOnWheel, powerOffWheel;
	/**
	 * Latest known device config; null until the intent or a load provides one, and set back to
	 * null when a successful load returns no config, which makes the switch show an error instead
	 * of posting.
	 */
	SHX520Device_Config config;
	/**
	 * Flag value sent by submit; it is taken from the config, not read from the switch.
	 */
	int powerState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timing_power_manage_activity);
		initViews();
		initListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadDeviceConfig();
	}
	protected void initViews() {
		powerSwitch = (SwitchView) findViewById(R.id.power_switch);
		backButton = (ImageButton) findViewById(R.id.simplest_header_back_button);
		
		ScreenInfo screenInfo = new ScreenInfo(context);
		powerOnWheel = new WheelMain(findViewById(R.id.power_on_time_picker),true);
		powerOffWheel = new WheelMain(findViewById(R.id.power_off_time_picker),true);
		powerOnWheel.screenheight = screenInfo.getHeight();
		powerOffWheel.screenheight = screenInfo.getHeight();
		powerOnWheel.setShowTime(true);
		powerOffWheel.setShowTime(true);
		
		// Each stored time is expected as "hours:minutes" with both parts parsed as integers; a
		// missing value or one that does not split into exactly two parts leaves that wheel at the
		// current time.
		config = (SHX520Device_Config) getIntent().getSerializableExtra("config");
		if (config == null) {
			setWheelTime(powerOnWheel, -1, -1);
			setWheelTime(powerOffWheel, -1, -1);
		}else{
			powerState = config.getPowerState();
			if (config.getPowerOnTime() != null) {
				String[] split = config.getPowerOnTime().split(":");
				if (split.length == 2) {
					setWheelTime(powerOnWheel, Integer.valueOf(split[0]), Integer.valueOf(split[1]));
				}else{
					setWheelTime(powerOnWheel, -1, -1);
				}
			}else{
				setWheelTime(powerOnWheel, -1, -1);
			}
			if (config.getPowerOffTime() != null) {
				String[] split = config.getPowerOffTime().split(":");
				if (split.length == 2) {
					setWheelTime(powerOffWheel, Integer.valueOf(split[0]), Integer.valueOf(split[1]));
				}else {
					setWheelTime(powerOffWheel, -1, -1);
				}
			}else{
				setWheelTime(powerOffWheel, -1, -1);
			}
		}
		
		powerSwitch.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {
			
			@Override
			public void onSwitchChanged(View v, boolean checkState) {
				logger.debug("switch_sleep", "shx520Config="+config);
				if (config != null) {
					String powerOnTime, powerOffTime;
					// Blank times become " : ", which splits into two single-space parts so the
					// defaults below apply: on at 6:00 and off at 11:30.
					if (TextUtils.isEmpty(config.getPowerOnTime())) {
						powerOnTime = " : ";	
					}else{
						powerOnTime = config.getPowerOnTime();
					}
					if (TextUtils.isEmpty(config.getPowerOffTime())) {
						powerOffTime = " : ";
					}else{
						powerOffTime = config.getPowerOffTime();
					}
					String[] SplitStartTime = powerOnTime.split(":");
					String[] SplitEndTime = powerOffTime.split(":");
					final Map<String, Object> params = new HashMap<String, Object>();
					params.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
					// The new switch position is sent as flag, 1 for on and 0 for off, while the
					// times come from the stored config rather than from the wheels.
					params.put("flag", checkState ? 1 : 0);
					try {
						params.put("OpenHour", " ".equals(SplitStartTime[0]) ? 6 : Integer.valueOf(SplitStartTime[0]));
						params.put("OpenMin",  " ".equals(SplitStartTime[1]) ? 0 : Integer.valueOf(SplitStartTime[1]));
						params.put("CloseHour",  " ".equals(SplitEndTime[0]) ? 11 : Integer.valueOf(SplitEndTime[0]));
						params.put("CloseMin",  " ".equals(SplitEndTime[1]) ? 30 : Integer.valueOf(SplitEndTime[1]));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					logger.debug("switch_sleep", "test1");
					apiExecutor.execute(Api.SHX520SetSleepTime, new ApiAction() {
						
						@Override
						public void response(ReturnValue returnValue) {
							logger.debug("switch_sleep", "test4");
							if (returnValue.isSuccess) {
								ToastUtils.showText(context, context.getResources().getString(R.string.success));
							}else{
								ToastUtils.showText(context, context.getResources().getString(R.string.error));
							}
							// Reloading after either outcome brings the switch, wheels and
							// powerState back in line with what the server now holds.
							loadDeviceConfig();
						}
						
						@Override
						public Object request(int api) {
							return postSleepConfig(api);
						}

						public String postSleepConfig(int api) {
							return apiClient.call(Api.getApi(api), params, String.class, context);
						};	
					}, null);
				}else{
					ToastUtils.showTextRes(context, R.string.error);
				}
			}
		});
	}
	
	/**
	 * An hour or minute of -1 means use the current clock value; for example at 14:05,
	 * setWheelTime(w, -1, -1) shows 14:05 and setWheelTime(w, 7, -1) shows 7:05. The date part is
	 * always today's.
	 */
	private void setWheelTime(WheelMain wheelMain, int hours, int minutes) {
		// 年月日时間选择器
		Calendar calendar = Calendar.getInstance();
		wheelMain.initDateTimePicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), hours == -1 ? calendar.get(Calendar.HOUR_OF_DAY) : hours, minutes == -1 ? calendar.get(Calendar.MINUTE) : minutes);
	}
	
	/**
	 * Takes the second space-separated token of the wheel's text and splits it on the colon; a
	 * text whose second token is "07:30" yields {7, 30}.
	 */
	private int[] getWheelTime(WheelMain wheelMain){
		String[] dateAndTime = wheelMain.getTime().split(" ");
		String[] hourAndMinute = dateAndTime[1].split(":");
		return new int[]{Integer.valueOf(hourAndMinute[0]), Integer.valueOf(hourAndMinute[1])};
	}

	/**
	 * A current device whose online state is 1 is reported offline and nothing is sent; the switch
	 * handler has no such check.
	 */
	public void submit(View v) {
		if (ManbuConfig.CurDevice != null) {
			if (ManbuConfig.CurDevice.getDeviceOnLineState() == 1) {
				ToastUtils.showTextRes(context, R.string.current_device_offline);
				return;
			}
		}
		apiExecutor.execute(Api.SHX520SetSleepTime, new ApiAction() {
			
			@Override
			public void response(ReturnValue returnValue) {
				if (returnValue.isSuccess) ToastUtils.showText(context, context.getResources().getString(R.string.success));
				else ToastUtils.showText(context, context.getResources().getString(R.string.error));
			}
			
			@Override
			public Object request(int api) {
				return postSleepTime(api);
			}

			public String postSleepTime(int api) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
				// Because powerState comes from the last config seen, submit keeps the device's
				// current on/off flag and changes only the times.
				params.put("flag", powerState);
				
				int[] onTime = getWheelTime(powerOnWheel);
				int[] offTime = getWheelTime(powerOffWheel);
				
				params.put("OpenHour", onTime[0]);
				params.put("OpenMin", onTime[1]);
				params.put("CloseHour", offTime[0]);
				params.put("CloseMin", offTime[1]);
				return apiClient.call(Api.getApi(api), params, String.class, context);
			};
		}, null);
	}
	
	protected void initListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Called from onResume, so the screen refreshes each time it returns to the foreground, and
	 * again after each switch post.
	 */
	void loadDeviceConfig() {
		apiExecutor.execute(Api.GetDeviceDetial, new ApiAction() {

			@Override
			public void response(ReturnValue returnValue) {
				// The result is cast before the success check but only used inside it.
				Device result = (Device) returnValue.result;
				
				logger.info("loadDeviceDetail()", "获取完毕！result: " + result);
				if (returnValue.isSuccess) {
					SHX520Device_Config shx520DeviceConfig = result.getSHX520Device_Config();
					boolean hasConfig = false;
					if (shx520DeviceConfig != null) hasConfig = true;
					config = shx520DeviceConfig;
					if (config != null) powerState = config.getPowerState();
					// Only with a config present is the work mode saved, the switch set on for
					// power state 1, and the wheels moved, using the same parsing as initViews.
					if (hasConfig) {
						//一、保存工作模式
						ManbuConfig.switchWorkMode(context, shx520DeviceConfig.getWorkMode());
						powerSwitch.setSwitchStatus(config.getPowerState() == 1);
						
						powerState = config.getPowerState();
						if (config.getPowerOnTime() != null) {
							String[] split = config.getPowerOnTime().split(":");
							if (split.length == 2) {
								setWheelTime(powerOnWheel, Integer.valueOf(split[0]), Integer.valueOf(split[1]));
							}else{
								setWheelTime(powerOnWheel, -1, -1);
							}
						}else{
							setWheelTime(powerOnWheel, -1, -1);
						}
						if (config.getPowerOffTime() != null) {
							String[] split = config.getPowerOffTime().split(":");
							if (split.length == 2) {
								setWheelTime(powerOffWheel, Integer.valueOf(split[0]), Integer.valueOf(split[1]));
							}else {
								setWheelTime(powerOffWheel, -1, -1);
							}
						}else{
							setWheelTime(powerOffWheel, -1, -1);
						}
					}
				}
			}

			@Override
			public Object request(int api) {
				return fetchDevice(api);
			}

			public Device fetchDevice(int api) {
				logger.info("LoadDeviceDetailTask", "LoadDeviceDetailTask开始获取设备信息...");
				Map<String, Object> map = new HashMap<String, Object>();
				// Restores the current user from the context's stored object when the static field
				// is empty, before the serial number is read.
				if (ManbuConfig.curUser == null) ManbuConfig.curUser = (User) context.getObject("curUser");
				map.put("SerialNumber", ManbuConfig.getCurDeviceSerialnumber());
				return ApiClient.getInstance()
						.call(Api.getApi(api), map, Device.class, context);
			}
		}, null);
	}
}
