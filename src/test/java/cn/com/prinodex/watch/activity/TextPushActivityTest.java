/*
 * Tests sending text to a watch. The screen refuses an offline watch and empty text with toasts,
 * clears the input after a successful send, and keeps the text when the server cannot be reached.
 * Both tests log in first, so ManbuConfig starts with the device that TestServer.login picked.
 */
package cn.com.prinodex.watch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.TestServer;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.MobileDevicAndLocation;
import cn.com.prinodex.watch.util.ApiClient;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextPushActivityTest {
	static final String ONLINE_WATCH = "860000000000002";

	@Test
	public void textReachesTheServerOnlyForAnOnlineWatchAndNonEmptyText() throws Exception {
		TestServer.login();
		TextPushActivity activity = Robolectric.buildActivity(TextPushActivity.class).setup().get();
		EditText input = activity.findViewById(R.id.text_input);
		View sendButton = ((ViewGroup) input.getParent()).getChildAt(2);
		input.setText("Hello watch");
		// The device picked at login counts as offline here, so this send is refused at once.
		sendButton.performClick();
		assertEquals(activity.getString(R.string.current_device_offline), ShadowToast.getTextOfLatestToast());

		// Switching ManbuConfig.CurDevice after the screen is built is enough, because the screen
		// reads it on each send.
		ManbuConfig.CurDevice = ApiClient.getInstance().execute("GetMobileDevicAndLocation",
				Collections.singletonMap("SerialNumber", ONLINE_WATCH), MobileDevicAndLocation.class, null);
		input.setText("");
		sendButton.performClick();
		assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());

		input.setText("Hello watch");
		sendButton.performClick();
		// A cleared input marks a finished send, after which the server's device detail must hold
		// the text.
		TestServer.idleUntil(() -> input.getText().length() == 0);
		assertEquals(activity.getString(R.string.success), ShadowToast.getTextOfLatestToast());
		assertTrue(ApiClient.getInstance().execute("GetDeviceDetial", Collections.singletonMap("SerialNumber", ONLINE_WATCH),
				String.class, null).contains("\"text\":\"Hello watch\""));
	}

	@Test
	public void aFailedSendKeepsTheTextAndSaysSo() throws Exception {
		TestServer.login();
		TextPushActivity activity = Robolectric.buildActivity(TextPushActivity.class).setup().get();
		ManbuConfig.CurDevice = ApiClient.getInstance().execute("GetMobileDevicAndLocation",
				Collections.singletonMap("SerialNumber", ONLINE_WATCH), MobileDevicAndLocation.class, null);
		// Points the server URL away from the test server so that the send fails.
		ManbuConfig.setServerUrl("http://127.0.0.1:1");
		activity.textInput.setText("Hello watch");
		// Calls the send handler directly; the test passes null as its view argument.
		activity.send(null);
		TestServer.idleUntil(() -> ShadowToast.shownToastCount() == 1);
		assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
		assertEquals("Hello watch", activity.textInput.getText().toString());
	}
}
