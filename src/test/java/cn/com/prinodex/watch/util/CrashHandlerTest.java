/*
 * Tests the crash path and logout under Robolectric after a TestServer login. crashIn runs each
 * job on a new thread and joins it, so an exception thrown there is left to that thread's
 * uncaught-exception handling instead of failing the test thread. The crash test captures
 * System.out, where it waits for the report, and installs NoExit so any System.exit call throws
 * rather than ending the JVM. It then expects the message in a file under files/crash, no
 * "Password" key in the output, and LoginActivity started.
 */
package cn.com.prinodex.watch.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import cn.com.prinodex.watch.TestServer;
import cn.com.prinodex.watch.activity.LoginActivity;
import cn.com.prinodex.watch.config.ManbuConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    @Test
    public void crashIsLoggedUploadedAndRestartsAtLogin() throws Exception {
        TestServer.login();
        Application app = RuntimeEnvironment.getApplication();
        PrintStream out = System.out;
        ByteArrayOutputStream server = new ByteArrayOutputStream();
        System.setOut(new PrintStream(server, true));
        System.setSecurityManager(new NoExit());
        try {
            crashIn(() -> {
                throw new IllegalStateException("crash under test");
            });
            TestServer.idleUntil(() -> server.toString().contains("crash under test"));
        } finally {
            // Restored in finally so a failed wait does not leave NoExit or the captured stream in
            // place for later tests.
            System.setSecurityManager(null);
            System.setOut(out);
        }
        assertTrue(server.toString().contains("Crash report"));
        assertFalse(server.toString().contains("\"Password\""));
        // logs[0] needs the crash folder to exist and hold at least one file; otherwise this line
        // throws.
        File[] logs = new File(app.getFilesDir(), "crash").listFiles();
        assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("crash under test"));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheUserAndOpensLogin() throws Exception {
        TestServer.login();
        Application app = RuntimeEnvironment.getApplication();
        crashIn(() -> ManbuConfig.Logout(app, null));
        assertNull(ManbuConfig.curUser);
        assertNull(ManbuConfig.CurDevice);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    static void crashIn(Runnable job) throws InterruptedException {
        Thread thread = new Thread(job);
        thread.start();
        thread.join();
    }

    static class NoExit extends SecurityManager {
        /**
         * Every other permission check passes, so only exiting is blocked.
         */
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit");
        }
    }
}
