/*
 * Checks ApiExecutor and ApiClient against TestServer, logging in and creating a fresh executor
 * before each test. ApiAction subclasses record what they see: request makes the call and notes
 * its thread, and response keeps the ReturnValue. The tests poll with TestServer.idleUntil for the
 * reply or thread they need before asserting, covering main-looper delivery, worker threads,
 * cancelling by Api constant, failures, naming, and server state read back.
 */
package cn.com.prinodex.watch.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.TestServer;
import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.Device;
import cn.com.prinodex.watch.entity.MG_UserMsgM;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.entity.SHX520Device_Config;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiExecutorTest {
    private ApiExecutor executor;
    /**
     * Set by the anonymous action in the recording test; a field rather than a local, because an
     * anonymous class cannot assign a local variable.
     */
    private ReturnValue<List<MG_UserMsgM>> popReply;

    @Before
    public void setUp() throws Exception {
        TestServer.login();
        executor = ApiExecutor.create(RuntimeEnvironment.getApplication());
    }

    /**
     * Looks up one device by serial and records the reply, whether response ran on the main
     * looper, the thread that ran request and how often it ran. worker and calls are volatile
     * because the worker writes them and the test thread reads them.
     */
    static class DetailAction extends ApiAction<Device> {
        final String serial;
        ReturnValue<Device> reply;
        boolean onMain;
        volatile Thread worker;
        volatile int calls;

        DetailAction(String serial) {
            this.serial = serial;
        }

        @Override
        public Device request(int api) {
            worker = Thread.currentThread();
            calls++;
            return ApiClient.getInstance().execute(Api.getApi(api), Collections.singletonMap("SerialNumber", serial), Device.class, null);
        }

        @Override
        public void response(ReturnValue<Device> returnValue) {
            reply = returnValue;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    @Test
    public void deviceDetailComesBackOnTheMainLooperAsParsedDevice() throws Exception {
        DetailAction action = new DetailAction(ManbuConfig.getCurDeviceSerialnumber());
        executor.requestAsync(Api.GetDeviceDetial, action, null);
        TestServer.idleUntil(() -> action.reply != null);

        assertTrue(action.onMain);
        assertTrue(action.reply.isSuccess);
        assertEquals("GetDeviceDetial", action.reply.api);
        assertEquals("Lily", action.reply.result.getDeviecName());
        assertEquals("13800000003", action.reply.result.getSHX520Device_Config().getSOSNo());
        // Joins with a ten-second limit, so a worker that never ends fails the check below instead
        // of hanging the test.
        action.worker.join(10000);
        assertFalse(action.worker.isAlive());
    }

    @Test
    public void requestOnItsOwnThreadRunsOnceAndTheThreadEnds() throws Exception {
        DetailAction action = new DetailAction(ManbuConfig.getCurDeviceSerialnumber());
        // With true as the last argument the test expects request to run once on a thread that
        // ends; it waits for worker, not reply.
        executor.request(Api.GetDeviceDetial, action, null, true);
        TestServer.idleUntil(() -> action.worker != null);
        action.worker.join(10000);

        assertFalse(action.worker.isAlive());
        assertEquals(1, action.calls);
    }

    @Test
    public void toastWithNoContextBeforeAnyToastShowsNothing() {
        ToastUtils.toast = null;
        ToastUtils.showText(null, "text");
        ToastUtils.showTextRes(null, R.string.error);
        assertNull(ToastUtils.toast);
    }

    @Test
    public void unknownWatchGivesNullResultThatFailsTheBaseCheck() throws Exception {
        DetailAction action = new DetailAction("nope");
        executor.execute(Api.GetDeviceDetial, action, null);
        TestServer.idleUntil(() -> action.reply != null);

        assertNull(action.reply.result);
        assertFalse(action.reply.isSuccess);
    }

    @Test
    public void getApiGivesEachConstantsOwnName() throws Exception {
        // getFields returns every public field, so each must be static, readable as an int, and
        // mapped by getApi back to its own name, or this loop throws or fails.
        for (Field field : Api.class.getFields()) {
            assertEquals(field.getName(), Api.getApi(field.getInt(null)));
        }
    }

    /**
     * Sleeps in request for up to 60 seconds and returns null once interrupted; started is counted
     * down first so the test can wait until request runs.
     */
    static class SleepAction extends ApiAction<String> {
        final CountDownLatch started = new CountDownLatch(1);
        ReturnValue<String> reply;
        Thread worker;

        @Override
        public String request(int api) {
            worker = Thread.currentThread();
            started.countDown();
            try {
                Thread.sleep(60000);
                return "woke";
            } catch (InterruptedException e) {
                return null;
            }
        }

        @Override
        public void response(ReturnValue<String> returnValue) {
            reply = returnValue;
        }
    }

    @Test
    public void cancelStopsOnlyTheRequestsOfThatApi() throws Exception {
        SleepAction record = new SleepAction();
        SleepAction locate = new SleepAction();
        // The two actions sleep under different Api constants, so the cancel below can be checked
        // to reach one and spare the other.
        executor.send(Api.SHX520StartRecord, record, null);
        executor.sendRequest(Api.SHX520SigleAddressQuery, locate, null);
        record.started.await();
        locate.started.await();

        // Only the address query is cancelled: its reply must come back with isSuccess false and
        // its worker must end, while the recording action gets no reply.
        executor.cancel(Api.SHX520SigleAddressQuery);
        TestServer.idleUntil(() -> locate.reply != null);

        assertFalse(locate.reply.isSuccess);
        assertNull(record.reply);
        locate.worker.join(10000);
        assertFalse(locate.worker.isAlive());
        // Cancels the recording action, still asleep at this point.
        executor.cancelAll();
    }

    @Test
    public void commandChangesWhatTheNextQueryReturns() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
        params.put("Mode", 2);
        assertEquals("0", ApiClient.getInstance().call(Api.getApi(Api.SHX520SetWorkMode), params, String.class, null));
        // The same map, still holding Serialnumber and Mode, feeds the sleep-time command and the
        // config query, which must return 6 and 5 as "06:05", 21 and 30 as "21:30", and flag 1 as
        // power state 1.
        params.put("flag", 1);
        params.put("OpenHour", 6);
        params.put("OpenMin", 5);
        params.put("CloseHour", 21);
        params.put("CloseMin", 30);
        ApiClient.getInstance().call(Api.getApi(Api.SHX520SetSleepTime), params, String.class, null);

        SHX520Device_Config config = ApiClient.getInstance().fetch(Api.getApi(Api.GetSHX520_Config), params, SHX520Device_Config.class, null);
        assertEquals(2, config.getWorkMode());
        assertEquals(1, config.getPowerState());
        assertEquals("06:05", config.getPowerOnTime());
        assertEquals("21:30", config.getPowerOffTime());
    }

    @Test
    public void recordingIsAnnouncedByPopMessageAndServedAsFile() throws Exception {
        Map<String, Object> params = Collections.singletonMap("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
        // Starts a recording on the server so the pop-message query below has a voice message to
        // return.
        ApiClient.getInstance().request(Api.getApi(Api.SHX520StartRecord), params, String.class, null);
        ApiAction<List<MG_UserMsgM>> action = new ApiAction<List<MG_UserMsgM>>() {
            @Override
            public void response(ReturnValue<List<MG_UserMsgM>> returnValue) {
                popReply = returnValue;
            }
        };
        executor.requestAsync(Api.getPopMessage, action, params);
        TestServer.idleUntil(() -> popReply != null);

        MG_UserMsgM message = popReply.result.get(0);
        assertEquals("[SHX520_434B_Voice]", message.getDesc());
        // The first message's context is appended to RECORED_URL_BEFORE to form the file's URL;
        // only the first byte, '#', is checked.
        try (InputStream in = new URL(ManbuConfig.RECORED_URL_BEFORE + message.getContext()).openStream()) {
            assertEquals('#', in.read());
        }
    }
}
