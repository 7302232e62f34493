/*
 * Lets the user view and edit four phone numbers stored for the current watch (two button numbers,
 * an SOS number and a listen number) and toggle its firewall, all through ApiClient requests keyed
 * by the current device serial number. onCreateView wires the four number buttons and starts
 * loadDeviceDetail, which fetches the device, refreshes ManbuConfig.CurDevice and copies the
 * stored numbers into numbers. initViews wires the firewall switch, and loadConfig reads the
 * switch state back. Tapping a number button opens one shared popup seeded from the loaded config;
 * confirming sends either the listen number alone or all four slots, then reloads the detail. The
 * numbers array, numbersLoaded, currentNumber and the popup views are shared between the popup
 * handlers and the detail load.
 */
package cn.com.prinodex.watch.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.Device;
import cn.com.prinodex.watch.entity.DeviceSearchOpt;
import cn.com.prinodex.watch.entity.MobileDevicAndLocation;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.entity.SHX520Device_Config;
import cn.com.prinodex.watch.entity.User;
import cn.com.prinodex.watch.util.ApiClient;
import cn.com.prinodex.watch.util.ToastUtils;
import cn.com.prinodex.watch.view.SwitchView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The numbers array holds the slots by index: 0 ButtonNo1, 1 ButtonNo2, 2 SOSNo, 3 ListenNo. The
 * switch in showPhonePopup, the confirm handlers and the detail load all rely on this order.
 */
public class FamilyProtectFragment extends BaseFragment {
	// 保存配置信息
	Device device;
	private Button buttonNo1 = null;
	private Button buttonNo2 = null;
	private Button sosButton = null;
	private Button listenButton = null;

	/**
	 * Built on the first tap and reused for every slot, so its title, text and tags are reset on
	 * each show.
	 */
	PopupWindow popupWindow = null;
	private View popupView = null;
	EditText phoneEdit = null;
	Button confirmButton = null;
	private Button cancelButton = null;
	private LayoutInflater inflater;

	/**
	 * Number shown in the popup's field. It is set from the config when the popup opens, from the
	 * typed text on confirm, and from numbers when a detail load finishes while the popup is open.
	 */
	String currentNumber = null;
	private TextView popupTitle = null;
	private String lastNumber = null;

	private TextView protectTitle;
	private TextView protectDesc;
	SwitchView fireWallSwitch;
	private ImageButton backButton;
	// 服务端号码映射
	final String[] numbers = { "", "", "", "" };
	// Set once loadDeviceDetail has filled numbers; until then the other slots are unknown.
	boolean numbersLoaded = false;

	/**
	 * Shared by all four number buttons; the clicked view's id selects the slot in showPhonePopup.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			showPhonePopup(id);
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViews(View rootView) {
		// Views are looked up and the switch listener attached only on the first call, so later
		// calls neither stack listeners nor reload the config.
		if (protectTitle == null) {
			protectTitle = (TextView) rootView
					.findViewById(R.id.protectActionBar);
			protectDesc = (TextView) rootView.findViewById(R.id.protectDesc);
			protectDesc.setText(R.string.protectDesc);
			protectTitle.setText(R.string.protect_title);
			backButton=(ImageButton)rootView.findViewById(R.id.back_btn);
			backButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					goBack();
				}
			});
			fireWallSwitch = (SwitchView) rootView
					.findViewById(R.id.switchView);
			fireWallSwitch
					.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {

						@Override
						public void onSwitchChanged(View v, final boolean isOpen) {
							// Sends the switch's new state as Flag for the current serial number.
							apiClient.request(Api.SHX520FireWallSetting,
									new ApiAction<String>() {

										@Override
										public void response(
												ReturnValue<String> result) {
											if (result.isSuccess) {
												ToastUtils
														.showText(
																activity,
																activity.getResources()
																		.getString(
																				R.string.success_set));
											}
											// Whether or not the call succeeded, the config is
											// read again a second later, so the switch shows the
											// state the server reports rather than the one the
											// user tapped.
											new Handler().postDelayed(
													new Runnable() {

														@Override
														public void run() {
															loadConfig();
														}
													}, 1000);
										}

										@Override
										public boolean isSuccessed(
												String result) {
											return super.isSuccessed(result);
										}

										@Override
										public String request(
												int apiType) {
											Map<String, Object> params = new HashMap<String, Object>();
											params.put(
													"Serialnumber",
													ManbuConfig
															.getCurDeviceSerialnumber());
											params.put("Flag", isOpen);
											return client.request(
													Api.getApi(apiType),
													params, String.class,
													activity);
										}
									}, null);
						}
					});
			loadConfig();
		}
	}

	/**
	 * Fetches the SHX520 config for the current serial number and sets the firewall switch from
	 * it. The switch is on only when the fetch succeeded and getFanghuoqiang() returns the string
	 * "true", so a failed fetch shows it off.
	 */
	final void loadConfig() {
		apiClient.request(Api.GetSHX520_Config,
				new ApiAction<SHX520Device_Config>() {

					@Override
					public void response(
							ReturnValue<SHX520Device_Config> result) {
						SHX520Device_Config device_Config = result.result;
						// The && keeps getFanghuoqiang from being called when isSuccess is false.
						fireWallSwitch.setSwitchStatus(result.isSuccess
								&& "true".equals(device_Config.getFanghuoqiang()));
						if (result.isSuccess) {
							ToastUtils.showTextRes(activity,
									R.string.config_get_success);
						} else {
							ToastUtils.showTextRes(activity,
									R.string.config_get_error);
						}
					}

					@Override
					public boolean isSuccessed(
							SHX520Device_Config config) {
						// Any config counts as loaded, whether the firewall is on or off.
						return super.isSuccessed(config);
					}

					@Override
					public SHX520Device_Config request(int apiType) {
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("Serialnumber",
								ManbuConfig.getCurDeviceSerialnumber());

						return client.request(Api.getApi(apiType), params,
								SHX520Device_Config.class, activity);
					}
				}, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		prepareView();

		this.inflater = inflater;
		// Inflated with no parent, so the layout root's params from container are not applied.
		rootView = inflater.inflate(R.layout.settings_protect_layout, null);

		buttonNo1 = (Button) rootView.findViewById(R.id.info_number1);
		buttonNo2 = (Button) rootView.findViewById(R.id.info_number2);
		sosButton = (Button) rootView.findViewById(R.id.info_number_sos);
		listenButton = (Button) rootView.findViewById(R.id.info_number_listen);

		buttonNo1.setOnClickListener(clickListener);
		buttonNo2.setOnClickListener(clickListener);
		sosButton.setOnClickListener(clickListener);
		listenButton.setOnClickListener(clickListener);

		// First detail load; until it succeeds numbersLoaded stays false and saves of slots 0 to 2
		// return no result.
		loadDeviceDetail();

		return rootView;
	}

	/**
	 * Opens the edit popup for the button with the given id and does nothing while the popup is
	 * already showing. Example: tapping info_number_sos picks slot 2, the set_sos title and the
	 * config's SOSNo as the initial text.
	 */
	private void showPhonePopup(int id) {

		if (popupWindow == null || !popupWindow.isShowing()) {

			SHX520Device_Config deviceConfig = null;

			boolean hasConfig = false;

			// 设备信息尚未加载时先去加载，本次按无配置处理
			if(device==null)
				loadDeviceDetail();
			else {
				deviceConfig = device.getSHX520Device_Config();
				hasConfig = deviceConfig != null;
			}

			String title = null;
			int index = 0;

			// An id outside the four cases leaves index 0, title null and currentNumber unchanged.
			switch (id) {
			case R.id.info_number2:
				index = 1;
				title = activity.getResources().getString(
						R.string.set_first_saver);
				currentNumber = hasConfig ? deviceConfig.getButtonNo2() : "";
				break;
			case R.id.info_number1:
				index = 0;
				title = activity.getResources().getString(
						R.string.set_first_master);
				currentNumber = hasConfig ? deviceConfig.getButtonNo1() : "";
				break;
			case R.id.info_number_sos:
				index = 2;
				title = activity.getResources().getString(R.string.set_sos);
				currentNumber = hasConfig ? deviceConfig.getSOSNo() : "";
				break;
			case R.id.info_number_listen:
				index = 3;
				title = activity.getResources().getString(R.string.set_listen);
				currentNumber = hasConfig ? deviceConfig.getListenNo() : "";
				break;
			}

			if (popupWindow == null) {
				popupView = inflater.inflate(R.layout.phone_save_layout, null);

				popupTitle = (TextView) popupView
						.findViewById(R.id.popup_title);

				phoneEdit = (EditText) popupView
						.findViewById(R.id.phoneNumberEdit);

				// Sized to two thirds of the screen width and two fifths of its height. It is
				// focusable so the EditText can take keyboard input, and touches outside do not
				// dismiss it.
				popupWindow = new PopupWindow(popupView, activity.getScreenWidth() * 2 / 3,
						activity.getScreenHeight() * 2 / 5);
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(false);

				cancelButton = (Button) popupView.findViewById(R.id.cancelBtn);
				confirmButton = (Button) popupView
						.findViewById(R.id.confirmBtn);

				confirmButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						currentNumber = phoneEdit.getText().toString();

						if (currentNumber == null)
							currentNumber = "";
						// Kept for the request: a detail load that lands meanwhile rewrites
						// currentNumber.
						final String number = currentNumber;

						// Slot index stored on the tag by the most recent show.
						int index = (Integer) confirmButton.getTag();

						// Cleared before the request. The request reads number, not the field.
						phoneEdit.setText("");

						// Slot 3 goes through its own call carrying only ListenNo, so it does not
						// wait for numbersLoaded.
						if (index == 3) {
							apiClient.request(Api.SHX520SetListenNo,
									new ApiAction<String>() {

										@Override
										public String request(int apiType) {

											Map<String, Object> params = new HashMap<String, Object>();

											int index = (Integer) confirmButton
													.getTag();

											// The edited slot is written into numbers before the
											// call is made, so numbers keeps the new value even if
											// the call fails.
											numbers[index] = number;

											params.put(
													"Serialnumber",
													ManbuConfig.CurDevice
															.getSerialnumber());
											params.put("ListenNo",
													numbers[3]);

											return client.request(
													Api.getApi(apiType), params,
													String.class, activity);
										}

										@Override
										public void response(
												ReturnValue<String> result) {
											// On success the server's reply text is shown and the
											// detail reloaded so numbers match the server;
											// otherwise a generic error is shown.
											if (result.isSuccess) {

												ToastUtils
														.showText(
																activity,
																result.result
																		.toString());

												loadDeviceDetail();

											} else {
												ToastUtils
														.showTextRes(
																activity,
																R.string.config_error);
											}

											// The popup closes after either outcome; the typed
											// text was already cleared on confirm.
											popupWindow.dismiss();
										}
									}, null);
						} else {

							// Sends all four slots at once, the others as loadDeviceDetail
							// filled them.
							apiClient.request(Api.SHX520SetManyPhoneConfig,
									new ApiAction<String>() {

										@Override
										public String request(int apiType) {

											Map<String, Object> params = new HashMap<String, Object>();

											int index = (Integer) confirmButton
													.getTag();

											// Sending "" for slots never loaded would erase them,
											// so the save fails instead.
											if (!numbersLoaded)
												return null;

											// Only the edited slot changes. Example: with numbers
											// {A, B, S, L}, setting index 1 to N sends A, N, S, L.
											numbers[index] = number;

											params.put(
													"Serialnumber",
													ManbuConfig.CurDevice
															.getSerialnumber());
											params.put("ButtonNo1",
													numbers[0]);
											params.put("ButtonNo2",
													numbers[1]);
											params.put("SOSNo", numbers[2]);
											params.put("ListenNo", numbers[3]);

											return client.request(
													Api.getApi(apiType), params,
													String.class, activity);
										}

										@Override
										public void response(
												ReturnValue<String> result) {
											// Same handling as the listen call: the reply is shown
											// and the detail reloaded on success, and an error
											// toast is shown otherwise.
											if (result.isSuccess) {

												ToastUtils
														.showText(
																activity,
																result.result
																		.toString());

												loadDeviceDetail();

											} else {
												ToastUtils
														.showTextRes(
																activity,
																R.string.config_error);
											}

											popupWindow.dismiss();
										}
									}, null);

						}

					}
				});

				// Discards the typed number and closes the popup without any request.
				cancelButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						phoneEdit.setText("");
						popupWindow.dismiss();
					}
				});
			}

			// Reapplied on every show because the popup and its views are shared by all four
			// slots.
			popupTitle.setText(title);
			// 输入框记录按钮 id，确认按钮记录号码在 numbers 中的位置
			phoneEdit.setTag(id);
			confirmButton.setTag(index);
			// Seeds the field with the slot's number chosen above.
			phoneEdit.setText(currentNumber);
			popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * Fetches the device by serial number into the device field. It then searches up to 10 devices
	 * by that serial and stores the exact match in ManbuConfig.CurDevice, which the save requests
	 * read the serial from.
	 */
	void loadDeviceDetail() {
		apiClient.request(Api.GetDeviceDetial, new ApiAction<Device>() {

			@Override
			public Device request(int apiType) {
				logger.log("LoadDeviceDetailTask", "LoadDeviceDetailTask开始获取设备信息...");

				Map<String, Object> param = new HashMap<String, Object>();
				// Falls back to the user stored on the activity under "curUser" when ManbuConfig
				// has none; if neither exists, nothing is fetched and the earlier device is
				// returned.
				if (ManbuConfig.curUser == null) {
					ManbuConfig.curUser = (User) activity
							.get("curUser");
				}
				if (ManbuConfig.curUser != null) {
					param.put("SerialNumber",
							ManbuConfig.getCurDeviceSerialnumber());
					device = ApiClient.getInstance().request(
							Api.getApi(apiType), param, Device.class, activity);
					ApiClient c = ApiClient.getInstance();
					// 获取设备信息
					DeviceSearchOpt deviceSearchOpt = new DeviceSearchOpt();
					deviceSearchOpt.setLoginName(ManbuConfig
							.getCurDeviceSerialnumber());
					deviceSearchOpt.setIncludLow(true);
					deviceSearchOpt.setPageIndex(1);
					deviceSearchOpt.setPageSize(10);
					List<MobileDevicAndLocation> devices = c.search(
							deviceSearchOpt, activity).getRows();
					if (devices != null && devices.size() > 0) {
						MobileDevicAndLocation matchedDevice = null;
						String curSerialnumber = ManbuConfig
								.getCurDeviceSerialnumber();

						// The search may return other devices, so only an exact serial match
						// replaces CurDevice; with no match the old one stays.
						for (MobileDevicAndLocation d : devices) {
							if (d.getSerialnumber().equals(curSerialnumber)) {
								matchedDevice = d;
								break;
							}
						}
						if (matchedDevice != null) {
							ManbuConfig.CurDevice = matchedDevice;
							logger.log("SSSSS", ManbuConfig.CurDevice
									.toString());
						}
					}
				}
				return device;
			}

			@Override
			public void response(ReturnValue<Device> result) {
				Device deviceResult = result.result;
				logger.log("loadDeviceDetail()", "获取完毕！result: " + deviceResult);
				// On success numbers is rebuilt from the device's config, using "" for a missing
				// config or field, and numbersLoaded is set so full saves are allowed.
				if (result.isSuccess) {
					SHX520Device_Config deviceConfig = device
							.getSHX520Device_Config();
					boolean hasConfig = deviceConfig != null;
					// The work mode is synced only when the device has a config.
					if (hasConfig) {
						// 同步设备工作模式
						ManbuConfig.switchWorkMode(activity,
								deviceConfig.getWorkMode());
					}

					numbers[0] = hasConfig
							&& deviceConfig.getButtonNo1() != null ? deviceConfig
							.getButtonNo1() : "";
					numbers[1] = hasConfig
							&& deviceConfig.getButtonNo2() != null ? deviceConfig
							.getButtonNo2() : "";
					numbers[2] = hasConfig && deviceConfig.getSOSNo() != null ? deviceConfig
							.getSOSNo() : "";
					numbers[3] = hasConfig
							&& deviceConfig.getListenNo() != null ? deviceConfig
							.getListenNo() : "";
					numbersLoaded = true;

					int index = -1;

					// If the popup is open, its field is overwritten with the freshly loaded
					// number for the slot recorded on phoneEdit's tag, replacing any typed text.
					// Example: a tag of info_number_sos shows numbers[2].
					if (popupWindow != null && popupWindow.isShowing()) {
						switch ((Integer) phoneEdit.getTag()) {
						case R.id.info_number1:
							index = 0;
							break;
						case R.id.info_number2:
							index = 1;
							break;
						case R.id.info_number_sos:
							index = 2;
							break;
						case R.id.info_number_listen:
							index = 3;
							break;
						default:
							break;
						}

						// A tag matching none of the four ids keeps currentNumber as it was.
						if (index >= 0)
							currentNumber = numbers[index];

						phoneEdit.setText(currentNumber);
					}
				}
			}
		}, null);
	}

}
