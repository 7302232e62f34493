/*
 * Walks from login to a screen opened from a home row. The login screen rejects a missing password
 * at once and a wrong one after the server answers. A correct password finishes it, stores the
 * session user and the current watch, and starts the home list. The home intent is built into a
 * ListItemActivity. Its second row opens another ListItemActivity that shows the school check
 * fragment with the list hidden.
 */
package cn.com.prinodex.watch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.TestServer;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.fragment.SchoolCheckFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void loginOpensTheHomeWhoseRowsOpenTheirScreens() throws Exception {
		TestServer.start();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText name = login.findViewById(R.id.login_name);
		EditText password = login.findViewById(R.id.login_password);
		// The login button is found by position, as the third child of the name field's parent.
		View loginButton = ((ViewGroup) name.getParent()).getChildAt(2);
		name.setText("parent");
		loginButton.performClick();
		assertEquals(login.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
		password.setText("654321");
		loginButton.performClick();
		// Waits for the second toast, because the wrong-password answer comes from the server.
		TestServer.idleUntil(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(login.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());

		password.setText("123456");
		loginButton.performClick();
		TestServer.idleUntil(login::isFinishing);
		assertEquals("parent", ManbuConfig.curUser.getLoginName());
		// The first seeded watch becomes the current device after login.
		assertEquals("860000000000001", ManbuConfig.getCurDeviceSerialnumber());
		ListItemActivity home = Robolectric.buildActivity(ListItemActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		ListView rows = home.findViewById(R.id.home_list);
		// Prints the title and each row to the test output; nothing is asserted on this output.
		System.out.println("Home: " + ((TextView) home.findViewById(R.id.title)).getText());
		for (int i = 0; i < rows.getCount(); i++) System.out.println("  " + i + " " + rows.getItemAtPosition(i));
		assertEquals(8, rows.getCount());

		shadowOf(rows).performItemClick(0);
		// The first row starts no screen.
		assertNull(shadowOf(home).getNextStartedActivity());
		shadowOf(rows).performItemClick(1);
		Intent row = shadowOf(home).getNextStartedActivity();
		ListItemActivity screen = Robolectric.buildActivity(ListItemActivity.class, row).setup().get();
		assertEquals(home.getString(R.string.school_check), ((TextView) screen.findViewById(R.id.title)).getText().toString());
		assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SchoolCheckFragment);
		assertEquals(View.GONE, screen.findViewById(R.id.home_list).getVisibility());
	}
}
