/*
 * Drives the voice-message path end to end under Robolectric. With the watch in work mode 1 and a
 * recording started on the map screen, turning message push on must schedule an alarm whose firing
 * starts PopMessageService. The service must start an activity whose intent, handed to the open
 * map screen, makes the map save a recording named after the device serial. Turning push off again
 * must leave no alarm.
 */
package cn.com.prinodex.watch.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.TestServer;
import cn.com.prinodex.watch.activity.DeviceActivity;
import cn.com.prinodex.watch.activity.ListItemActivity;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.fragment.MapFragment;
import cn.com.prinodex.watch.util.ApiClient;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PopMessageServiceTest {
    @Test
    public void pushSwitchBringsTheWatchsVoiceMessageToTheOpenMap() throws Exception {
        TestServer.login();
        Map<String, Object> mode = new HashMap<String, Object>();
        mode.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
        // The test waits below until the map's workMode reads this same 1.
        mode.put("Mode", 1);
        ApiClient.getInstance().request("SHX520SetWorkMode", mode, String.class, null);
        // Answers every data source with an empty MediaInfo, so a MediaPlayer given any source in
        // this test is accepted instead of raising Robolectric's unknown-source error.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ActivityController<ListItemActivity> screen = Robolectric.buildActivity(ListItemActivity.class, new Intent().putExtra("position", 4)).setup();
        MapFragment map = (MapFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        TestServer.idleUntil(() -> map.workMode == 1);
        map.recordButton.performClick();
        // The wait casts the tag to Boolean and ends once it is true.
        TestServer.idleUntil(() -> (Boolean) map.recordButton.getTag(R.id.record_button));

        ActivityController<DeviceActivity> settings = Robolectric.buildActivity(DeviceActivity.class).setup();
        settings.get().findViewById(R.id.switch_message_push).performClick();
        assertTrue(ManbuConfig.getFromConfig(app, "isMessagePush", Boolean.class));
        settings.pause().stop().destroy();
        // Clears earlier service starts so the next started service read below comes from the
        // alarm.
        shadowOf(app).clearStartedServices();
        // Robolectric never fires alarms on its own, so the earliest scheduled PendingIntent is
        // sent by hand; with no alarm scheduled this line fails on null.
        alarms.peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PopMessageService.class.getName(), started.getComponent().getClassName());
        // The shadow only records the start, so the service is created and given its start command
        // here.
        Robolectric.buildService(PopMessageService.class, started).create().startCommand(0, 1);
        TestServer.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        screen.newIntent(shadowOf(app).getNextStartedActivity());
        TestServer.idleUntil(() -> map.recordPath != null && new File(map.recordPath).length() > 0);
        assertTrue(new File(map.recordPath).getName().startsWith(ManbuConfig.CurDevice.getSerialnumber()));

        Robolectric.buildActivity(DeviceActivity.class).setup().get().findViewById(R.id.switch_message_push).performClick();
        assertNull(alarms.peekNextScheduledAlarm());
        screen.pause().stop().destroy();
    }
}
