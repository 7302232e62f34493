/*
 * Checks the timed power on/off screen under Robolectric. The tests check that its two time wheels
 * start from a config passed in the launching intent, that the submit control writes the wheel
 * times and power state to the server, and that clicking the switch sends the times of the config
 * the activity holds. After login, setUp points ManbuConfig.CurDevice at one online watch, so the
 * activity and the serverConfig reads use the same serial. The loaded helper waits for the
 * activity's own config fetch before a test touches that config.
 */
package cn.com.prinodex.watch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.TestServer;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.MobileDevicAndLocation;
import cn.com.prinodex.watch.entity.SHX520Device_Config;
import cn.com.prinodex.watch.util.ApiClient;

import com.google.gson.Gson;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimingPowerManageActivityTest {
	/**
	 * Serial used for the current-device lookup and for every config read below, so the activity
	 * and the assertions look at the same watch record.
	 */
	static final String ONLINE_WATCH = "860000000000002";

	@Before
	public void setUp() throws Exception {
		TestServer.login();
		// Sets the current device that the activity reads when it starts; the wheel test clears it
		// again.
		ManbuConfig.CurDevice = ApiClient.getInstance().execute("GetMobileDevicAndLocation",
				Collections.singletonMap("SerialNumber", ONLINE_WATCH), MobileDevicAndLocation.class, null);
	}

	static SHX520Device_Config config(String json) {
		return new Gson().fromJson(json, SHX520Device_Config.class);
	}

	static SHX520Device_Config serverConfig() {
		return ApiClient.getInstance().execute("GetSHX520_Config", Collections.singletonMap("SerialNumber", ONLINE_WATCH),
				SHX520Device_Config.class, null);
	}

	static TimingPowerManageActivity loaded() throws Exception {
		TimingPowerManageActivity activity = Robolectric.buildActivity(TimingPowerManageActivity.class).setup().get();
		// The config arrives after setup returns, so tests wait until the field is set before
		// reading or replacing it.
		TestServer.idleUntil(() -> activity.config != null);
		return activity;
	}

	@Test
	public void wheelsStartFromThePassedConfig() {
		// Clears the current device so the wheels can be checked against the "config" extra alone.
		ManbuConfig.CurDevice = null;
		Intent intent = new Intent().putExtra("config", config("{\"OpenHour\":7,\"OpenMin\":30,\"CloseHour\":22,\"CloseMin\":5}"));
		TimingPowerManageActivity activity = Robolectric.buildActivity(TimingPowerManageActivity.class, intent).setup().get();
		// Only the end of getTime is compared, and the minute is not zero-padded there: CloseMin 5
		// reads as "22:5".
		assertTrue(activity.powerOnWheel.getTime().endsWith(" 7:30"));
		assertTrue(activity.powerOffWheel.getTime().endsWith(" 22:5"));
	}

	@Test
	public void submitSendsTheWheelTimesWithThePowerState() throws Exception {
		TimingPowerManageActivity activity = loaded();
		activity.powerOnWheel.initDateTimePicker(2024, 0, 1, 8, 45);
		activity.powerOffWheel.initDateTimePicker(2024, 0, 1, 23, 10);
		ViewGroup root = (ViewGroup) activity.findViewById(R.id.power_off_time_picker).getParent();
		// The submit control is the last child of the power-off picker's parent view.
		root.getChildAt(root.getChildCount() - 1).performClick();
		// The server stores the wheel values 8 and 45 zero-padded as "08:45", unlike the unpadded
		// getTime text.
		TestServer.idleUntil(() -> "08:45".equals(serverConfig().getPowerOnTime()));
		assertEquals("23:10", serverConfig().getPowerOffTime());
		// Submit sends the power state the activity already holds, so the server copy must equal
		// it.
		assertEquals(activity.powerState, serverConfig().getPowerState());
	}

	@Test
	public void switchSendsTheConfigTimesWithDefaultsForEmptyOnes() throws Exception {
		TimingPowerManageActivity activity = loaded();
		// Replaces the loaded config with one that has close times only; OpenHour and OpenMin are
		// absent.
		activity.config = config("{\"CloseHour\":22,\"CloseMin\":15}");
		// Forces the switch off first so the click turns it on, which the server then records as
		// state 1.
		activity.powerSwitch.setSwitchStatus(false);
		activity.powerSwitch.performClick();
		TestServer.idleUntil(() -> "22:15".equals(serverConfig().getPowerOffTime()));
		// The absent open time is sent as the default "06:00".
		assertEquals("06:00", serverConfig().getPowerOnTime());
		assertEquals(1, serverConfig().getPowerState());
	}
}
