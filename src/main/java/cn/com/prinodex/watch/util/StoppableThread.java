/*
 * Thread base class. run prepares a Looper, then calls execute repeatedly until interrupted, or
 * once if setFinished(true) was called. Each instance registers itself by name in a static map so
 * that stopThread can reach it. cleanUp removes the registry entry and runs an optional Cleanable.
 * Both natural completion and terminate lead to cleanUp.
 */
package cn.com.prinodex.watch.util;

import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StoppableThread extends Thread {

    private Logger logger = LoggerFactory.getLogger(this);

    /**
     * Keyed by thread name, so a later thread with the same name replaces the earlier entry.
     */
    private static final Map<String, StoppableThread> threadRegistry = new ConcurrentHashMap();

    /**
     * Cleared on natural finish or by terminate; run's finally calls cleanUp only when this is
     * false.
     */
    private boolean running;

    private boolean finished;

    private Cleanable cleanable;

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setCleanable(Cleanable cleanable) {
        this.logger.debug("setCleannable", "StoppableThread=" + hashCode()
                + ",cleannable=" + cleanable);
        // Keeps the first Cleanable until cleanUp clears it; later calls are ignored.
        if (this.cleanable == null) {
            this.cleanable = cleanable;
        }
    }

    public StoppableThread(String name) {
        super(name);
        this.running = false;
        this.finished = false;
        // Registered at construction, so a thread that is never started stays in the map until it
        // is unregistered.
        threadRegistry.put(name, this);
    }

    public static void unregister(String id) {
        threadRegistry.remove(id);
    }

    public static void stopThread(String id) {
        StoppableThread thread = threadRegistry.get(id);
        if ((thread != null) && (thread.isAlive()))
            thread.terminate();
    }

    public final void run() {
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        this.running = true;
        try {
            // Without finished set, execute is called again and again until this thread is
            // interrupted.
            while (!Thread.currentThread().isInterrupted()) {
                execute();
                if (this.finished) {
                    this.logger.debug("run()", "线程自然终止");
                    this.running = false;
                    break;
                }
            }
        } catch (InterruptedException e) {
            this.logger.error("run()", e);
        } finally {
            if (!this.running) {
                cleanUp();
            }
            // Quits before looping, so loop handles the messages already due and then returns
            // instead of blocking forever.
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }

    protected void cleanUp() {
        this.logger.debug("cleanUp()", "StoppableThread=" + hashCode()
                + ",cleannable=" + this.cleanable);
        unregister(getName());
        if (this.cleanable != null) {
            this.cleanable.clean();
            this.cleanable = null;
            System.out.println("do clean here");
        }
    }

    protected void execute() throws InterruptedException {
    }

    /**
     * Cleanup is skipped if the thread is already interrupted. running is cleared, so run's
     * finally calls cleanUp again; the Cleanable is already null by then, so it does not run
     * twice.
     */
    public void terminate() {
        if (!isInterrupted()) {
            cleanUp();
        }
        this.running = false;
        interrupt();
        this.logger.debug("terminate()", "线程状态:" + getState().toString());
    }
}
