/*
 * Exercises the electronic fence and family-protect fragments against the server after login. open
 * hosts a given fragment inside a plain BaseActivity that uses the list_item layout. watchText
 * reads the current watch's detail as raw JSON, so tests can match exactly what the server stored.
 * The fence test covers name validation, type switching, a failed save and then a successful one.
 * The protect tests cover the firewall switch and saving a listen number. They also check that
 * saving a number after a failed detail load leaves the other stored numbers intact.
 */
package cn.com.prinodex.watch.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.TestServer;
import cn.com.prinodex.watch.activity.BaseActivity;
import cn.com.prinodex.watch.activity.ListItemActivity;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.Device;
import cn.com.prinodex.watch.entity.Device_Geography;
import cn.com.prinodex.watch.util.ApiClient;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FenceAndProtectTest {
    /**
     * Host created by the latest open call; tests reach resources and the fragment manager through
     * it.
     */
    private BaseActivity activity;

    @Before
    public void setUp() throws Exception {
        TestServer.login();
    }

    private void open(Fragment fragment) {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // list_item is set after setup so that fragment_container exists for the replace below.
        activity.setContentView(R.layout.list_item);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        // The commit runs asynchronously; idling the main looper makes the fragment's view exist
        // before the test looks up its widgets.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String watchText() {
        // Asks for a String rather than a parsed Device so assertions can match exact JSON
        // fragments, including field order.
        return ApiClient.getInstance().request("GetDeviceDetial",
                Collections.singletonMap("SerialNumber", ManbuConfig.getCurDeviceSerialnumber()), String.class, null);
    }

    @Test
    public void addsANamedFenceOfTheSecondType() throws Exception {
        open(new ElectronicfenceFragment());
        // right_button opens the setting fragment in main_layout_id, not in the container the list
        // was placed in.
        activity.findViewById(R.id.right_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ElectronicfenceSettingFragment setting = (ElectronicfenceSettingFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.main_layout_id);
        View confirm = setting.popupWindow.getContentView().findViewById(R.id.confirm);
        // The first confirm runs with no name typed, which must give the fence_not_null toast.
        confirm.performClick();
        assertEquals(activity.getString(R.string.fence_not_null), ShadowToast.getTextOfLatestToast());
        setting.nameInput.setText("School");
        confirm.performClick();
        assertEquals("School", setting.nameButton.getText().toString());
        // The second switch selects type 1.
        setting.secondSwitch.performClick();
        assertEquals(1, setting.type);

        // The fragment's geography argument is the object the save sends, so changing its serial
        // here changes the request.
        Device_Geography geography = (Device_Geography) setting.getArguments().getSerializable("geography");
        // An unknown serial makes the save fail: the button stays disabled while the request runs,
        // then comes back with the fence_save_failed toast.
        geography.setSerialnumber("unknown");
        setting.saveButton.performClick();
        assertFalse(setting.saveButton.isEnabled());
        TestServer.idleUntil(() -> setting.saveButton.isEnabled());
        assertEquals(activity.getString(R.string.fence_save_failed), ShadowToast.getTextOfLatestToast());

        geography.setSerialnumber(ManbuConfig.getCurDeviceSerialnumber());
        setting.saveButton.performClick();
        // A successful save returns to the list, so the wait ends when main_layout_id holds an
        // ElectronicfenceFragment again.
        TestServer.idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_layout_id) instanceof ElectronicfenceFragment);
        Fragment list = activity.getSupportFragmentManager().findFragmentById(R.id.main_layout_id);
        assertEquals("School", ((ListView) list.getView().findViewById(R.id.fence_list)).getItemAtPosition(0));
        // Checks the stored record as a literal JSON prefix: serial, then name, then Type 1.
        assertTrue(watchText().contains("{\"Serialnumber\":\"860000000000001\",\"Name\":\"School\",\"Type\":1"));
    }

    @Test
    public void fenceSettingRestoredAfterARotationAddsNoPopupWithoutAWindowToken() {
        // Position 2 opens the fence list inside ListItemActivity.
        ActivityController<ListItemActivity> controller = Robolectric.buildActivity(ListItemActivity.class,
                new Intent().putExtra("position", 2)).setup();
        controller.get().findViewById(R.id.right_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate mimics a rotation; the assertion accepts a hidden popup, but a shown one must
        // have a window token on its root layout params.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = ((ElectronicfenceSettingFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.main_layout_id)).popupWindow;
        assertTrue(!popup.isShowing() || ((WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams()).token != null);
    }

    @Test
    public void firewallFollowsServerAndListenNumberIsSaved() throws Exception {
        FamilyProtectFragment protect = new FamilyProtectFragment();
        open(protect);
        // Waits for both the device and its first toast, so the firewall click starts from the
        // loaded server state.
        TestServer.idleUntil(() -> protect.device != null && ShadowToast.getTextOfLatestToast() != null);
        protect.fireWallSwitch.performClick();
        TestServer.idleUntil(() -> activity.getString(R.string.success_set).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(watchText().contains("\"Fanghuoqiang\":true"));
        // Moves the looper clock one second, after which a config_get_success toast must appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.idleUntil(() -> activity.getString(R.string.config_get_success).equals(ShadowToast.getTextOfLatestToast()));

        protect.rootView.findViewById(R.id.info_number_listen).performClick();
        protect.phoneEdit.setText("13912345678");
        protect.confirmButton.performClick();
        // The popup closes after the save; the detail is then read back as a Device to check the
        // listen number end to end.
        TestServer.idleUntil(() -> !protect.popupWindow.isShowing());
        Device device = ApiClient.getInstance().request("GetDeviceDetial",
                Collections.singletonMap("SerialNumber", ManbuConfig.getCurDeviceSerialnumber()), Device.class, null);
        assertEquals("13912345678", device.getSHX520Device_Config().getListenNo());
    }

    @Test
    public void numberSavedAfterAFailedDetailLoadErasesNoOtherNumber() throws Exception {
        // With no current user the fragment's detail load fails, so it saves number1 without
        // having loaded the other numbers.
        ManbuConfig.curUser = null;
        FamilyProtectFragment protect = new FamilyProtectFragment();
        open(protect);
        protect.rootView.findViewById(R.id.info_number1).performClick();
        protect.phoneEdit.setText("13912345678");
        protect.confirmButton.performClick();
        TestServer.idleUntil(() -> !protect.popupWindow.isShowing());
        // ButtonNo2 and SOSNo must still hold their stored values after number1 is saved.
        assertTrue(watchText().contains("\"ButtonNo2\":\"13800000002\",\"SOSNo\":\"13800000003\""));
    }
}
