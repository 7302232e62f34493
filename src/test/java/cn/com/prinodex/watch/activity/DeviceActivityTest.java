/*
 * Robolectric tests that drive the device settings screen against a test watch server, then read
 * the server back through ApiClient to confirm each change. Each test logs in afresh, opens the
 * screen for WATCH and waits until it has loaded its config and account expiry. Several tests swap
 * ManbuConfig.CurDevice after the screen is open. They rely on the screen reading the current
 * device when a button is pressed, not when it was created.
 */
package cn.com.prinodex.watch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.TestServer;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.Device;
import cn.com.prinodex.watch.entity.MobileDevicAndLocation;
import cn.com.prinodex.watch.entity.SHX520Device_Config;
import cn.com.prinodex.watch.util.ApiClient;
import cn.com.prinodex.watch.util.LogoutException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceActivityTest {
	/**
	 * Two seeded serials: the first is the watch the refusal tests treat as offline, the second
	 * the one whose commands go through.
	 */
	static final String OFFLINE_WATCH = "860000000000001", WATCH = "861000000000003";
	DeviceActivity activity;

	@Before
	public void setUp() throws Exception {
		TestServer.login();
		activity = open(WATCH);
	}

	static Device device(String serial) {
		// Reads the device detail straight from the server, so assertions see what was stored
		// rather than what the screen shows.
		return ApiClient.getInstance().execute("GetDeviceDetial", Collections.singletonMap("SerialNumber", serial), Device.class, null);
	}

	static SHX520Device_Config config() {
		return device(WATCH).getSHX520Device_Config();
	}

	static MobileDevicAndLocation watch(String serial) {
		return ApiClient.getInstance().execute("GetMobileDevicAndLocation", Collections.singletonMap("SerialNumber", serial),
				MobileDevicAndLocation.class, null);
	}

	static DeviceActivity open(String serial) throws Exception {
		// CurDevice must be set before the activity is built so that it loads this watch. The wait
		// gives up after 10 s even if loading never finishes, which leaves later assertions to
		// fail.
		ManbuConfig.CurDevice = watch(serial);
		DeviceActivity activity = Robolectric.buildActivity(DeviceActivity.class).setup().get();
		TestServer.idleUntil(() -> activity.shx520Config != null && activity.outDate != null);
		return activity;
	}

	String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void renameSendsTheNewName() throws Exception {
		activity.btnDeviceName.performClick();
		activity.etRename.setText("Watch three");
		activity.popupView.findViewById(R.id.btn_login1).performClick();
		// Polls the server until the new name lands, because the save completes asynchronously.
		TestServer.idleUntil(() -> "Watch three".equals(device(WATCH).getDeviecName()));
		assertEquals("Watch three", device(WATCH).getDeviecName());
	}

	@Test
	public void theFourNumbersAreSaved() throws Exception {
		activity.findViewById(R.id.layout_expand).performClick();
		activity.etPhone1.setText("13700000001");
		activity.etPhone2.setText("13700000002");
		activity.etSosPhone.setText("13700000003");
		activity.etListenPhone.setText("13700000004");
		activity.findViewById(R.id.btn_save_device_phone).performClick();
		// Waits for the one toast that follows the save, then checks all four numbers on the
		// server.
		TestServer.idleUntil(() -> ShadowToast.shownToastCount() == 1);
		assertEquals("13700000001", config().getButtonNo1());
		assertEquals("13700000002", config().getButtonNo2());
		assertEquals("13700000003", config().getSOSNo());
		assertEquals("13700000004", config().getListenNo());
	}

	@Test
	public void passwordChangeRefusesAnEmptyOneAndUpdatesTheStoredUsers() throws Exception {
		// Seeds the stored account list so the test can see it rewritten with the new password.
		activity.putSharedValue("systemSet", "SimpleUserInfoList", "[{\"LoginName\":\"parent\",\"PassWord\":\"123456\"}]");
		activity.findViewById(R.id.rl_change_password).performClick();
		EditText oldPassword = activity.popupView.findViewById(R.id.et_old_password);
		EditText newPassword = activity.popupView.findViewById(R.id.et_new_password);
		oldPassword.setText("123456");
		// Only the old password is filled in, so this click must be refused with a toast that is
		// read without any looper wait.
		activity.popupView.findViewById(R.id.btn_login1).performClick();
		assertEquals(activity.getString(R.string.password_cannotbe_null), toast());

		newPassword.setText("654321");
		activity.popupView.findViewById(R.id.btn_login1).performClick();
		TestServer.idleUntil(() -> ((String) activity.getSharedValue("systemSet", "SimpleUserInfoList")).contains("654321"));
		assertEquals("654321", ManbuConfig.curUser.getPassWord());
		Map<String, Object> back = new HashMap<String, Object>();
		back.put("LoginName", "parent");
		back.put("old_pwd", "654321");
		back.put("new_pwd", "123456");
		// Changing back from 654321 to the seeded password is expected to answer "0", which shows
		// the server accepted the new password.
		assertEquals("0", ApiClient.getInstance().execute("UpdatePassword", back, String.class, null));
	}

	/**
	 * Opens the reset dialog, confirms it and runs the main looper once so the immediate result of
	 * the click is shown.
	 */
	void confirmFactoryReset() {
		activity.findViewById(R.id.rl_factory_reset).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void factoryResetIsRefusedWhileTheWatchIsOffline() throws Exception {
		ManbuConfig.CurDevice = watch(OFFLINE_WATCH);
		confirmFactoryReset();
		assertEquals(activity.getString(R.string.factory_reset_notice), toast());

		ManbuConfig.CurDevice = watch(WATCH);
		confirmFactoryReset();
		TestServer.idleUntil(() -> activity.getString(R.string.operate_success).equals(toast()));
		assertEquals(activity.getString(R.string.operate_success), toast());
	}

	@Test
	public void powerCommandsNeedTheWatchOnline() throws Exception {
		ManbuConfig.CurDevice = watch(OFFLINE_WATCH);
		activity.findViewById(R.id.btn_shx520_power_on).performClick();
		// The offline case is refused synchronously. The later waits count this toast, so the
		// first online command ends at two toasts and the second at three.
		assertEquals(activity.getString(R.string.shx520_offline), toast());

		ManbuConfig.CurDevice = watch(WATCH);
		activity.findViewById(R.id.btn_shx520_power_on).performClick();
		TestServer.idleUntil(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(0, device(WATCH).getDeviceOnLineState());
		activity.findViewById(R.id.btn_shx520_power_off).performClick();
		TestServer.idleUntil(() -> ShadowToast.shownToastCount() == 3);
		assertEquals(1, device(WATCH).getDeviceOnLineState());
	}

	@Test
	public void sleepSwitchSendsTheNewStateWithTheConfigTimes() throws Exception {
		// For a 0/1 state, 1 - state is its flip: a state of 1 expects 0 stored on the server. The
		// power-on time must be sent unchanged.
		int state = activity.shx520Config.getPowerState();
		activity.powerSwitch.performClick();
		TestServer.idleUntil(() -> ShadowToast.shownToastCount() == 1);
		assertEquals(1 - state, config().getPowerState());
		assertEquals(activity.shx520Config.getPowerOnTime(), config().getPowerOnTime());
	}

	@Test
	public void versionAndAccountExpiryAreShown() {
		// Each expected text is the label resource followed by the value. The version label takes
		// a space before its value; the expiry label takes none.
		assertEquals(activity.getString(R.string.current_version) + " 1.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
		assertEquals(activity.getString(R.string.account_out_date) + "2030-06-30", activity.outDateText.getText().toString());
	}

	@Test
	public void logoutReturnsToTheLogin() {
		// The logout click throws LogoutException out of performClick; fail() runs only if nothing
		// is thrown.
		try {
			activity.findViewById(R.id.btn_logout).performClick();
			fail();
		} catch (LogoutException e) {
			// Hands the exception to the process-wide default handler by hand, which must then
			// start LoginActivity.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
		}
		assertEquals(LoginActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
