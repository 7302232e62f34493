/*
 * Hosts a panel in R.id.content that slides in from the left edge by changing its left margin
 * between closedMargin, fully off-screen, and 0. Drags on the full-width wrapper move the margin
 * directly, clamped to that range. On release, the travel distance or the fling speed decides
 * whether the panel snaps open or closed, and the toggle button flips it. Each snap runs a
 * ScrollTask that steps the margin off the UI thread and publishes each step back. The first open
 * adds the map fragment, choosing MapFragment or GoogleMapFragment from
 * ManbuApplication.isChinese().
 */
package cn.com.prinodex.watch.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.config.ManbuApplication;
import cn.com.prinodex.watch.fragment.GoogleMapFragment;
import cn.com.prinodex.watch.fragment.MapFragment;

public class SlidingActivity extends BaseActivity implements View.OnTouchListener {

    LinearLayout.LayoutParams contentParams;
    private ImageButton toggleButton;
    private View touchView;
    private FragmentManager fragmentManager = null;
    Display display;
    int openedMargin = 0;
    /**
     * Negative panel width, so the panel's right edge sits at x = 0. With a 1080 px screen,
     * peekWidth is 194, the panel is 886 px wide and closedMargin is -886.
     */
    int closedMargin;
    /**
     * Part of the screen the open panel leaves uncovered, 18% of the screen width.
     */
    private int peekWidth;
    View contentView;
    private int screenWidth;

    private VelocityTracker velocityTracker;
    private float downX, moveX, upX;
    /**
     * Changed only by ScrollTask when an animation ends, so during a drag it still shows the state
     * before the drag began.
     */
    boolean opened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sliding);

        initViews();
        touchView.setOnTouchListener(this);

        fragmentManager = getSupportFragmentManager();
    }

    protected void addMapFragment() {
        // Tagged "map_fragment" so open() can find it and add it only once.
        Fragment mapFragment = ManbuApplication.isChinese() ? new MapFragment() : new GoogleMapFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.content, mapFragment, "map_fragment");
        transaction.commit();
    }

    private void initViews() {

        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        display = this.getWindowManager().getDefaultDisplay();

        peekWidth = (int) (screenWidth * 0.18);
        touchView = findViewById(R.id.content_wrapper);
        contentView = findViewById(R.id.content);
        contentParams = (android.widget.LinearLayout.LayoutParams) contentView
                .getLayoutParams();
        // The panel is narrower than the screen by peekWidth, and the margin below hides it
        // entirely.
        contentParams.width = screenWidth - peekWidth;
        closedMargin = -(contentParams.width);
        contentParams.leftMargin = closedMargin;
        touchView.getLayoutParams().width = screenWidth;

        toggleButton = (ImageButton) findViewById(R.id.g_sensor_switch_button);
        toggleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!opened)
                    open();
                else
                    close();
            }
        });

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // we use raw X position because motion event X is based on touch view
        // which of cause changes its position as we move the view
        trackVelocity(motionEvent);

        int action = motionEvent.getAction();

        switch (action) {
            // Only the down position is stored; the drag is measured from it on move and up.
            case MotionEvent.ACTION_DOWN:
                downX = motionEvent.getRawX();
                break;

            case MotionEvent.ACTION_UP:
                upX = motionEvent.getRawX();

                // A rightward swipe while closed opens only if it passes a threshold, otherwise it
                // snaps back closed; leftward swipes while open work the other way round. Other
                // releases leave the margin where the drag put it.
                if (canSwipeOpen()) {
                    if (shouldOpenOnRelease()) {
                        open();
                    } else {
                        close();
                    }
                } else if (canSwipeClose()) {
                    if (shouldCloseOnRelease()) {
                        close();
                    } else {
                        open();
                    }
                }
                // Each gesture's tracker is recycled on release; the next touch obtains a new one.
                releaseVelocityTracker();
                break;

            case MotionEvent.ACTION_MOVE:
                moveX = motionEvent.getRawX();

                // Raw screen X is used because the touched view moves while the panel is dragged.
                int moveDiff = (int) (moveX - downX);

                if (opened) {
                    contentParams.leftMargin = moveDiff;
                } else {
                    // While closed, the drag offsets the closed position: with closedMargin -886,
                    // a 300 px rightward drag gives -586.
                    contentParams.leftMargin = closedMargin + moveDiff;
                }


                // Keeps the margin between fully closed and fully open, for example a drag past 0
                // stops at 0.
                if (contentParams.leftMargin < closedMargin) {
                    contentParams.leftMargin = closedMargin;
                } else if (contentParams.leftMargin > openedMargin) {
                    contentParams.leftMargin = openedMargin;
                }

                contentView.setLayoutParams(contentParams);
                break;
        }

        // Consuming the event is needed to keep getting the move and up events of the gesture.
        return true;
    }

    /**
     * if it can swipe close: a leftward swipe while opened
     */
    private boolean canSwipeClose() {
        return upX - downX < 0 && opened;
    }

    /**
     * if it can swipe open: a rightward swipe while closed
     */
    private boolean canSwipeOpen() {
        return upX - downX > 0 && !opened;
    }

    private boolean shouldOpenOnRelease() {
        // Opens after moving more than half the screen (540 px at 1080 wide) or on a fling faster
        // than 200 px/s in either direction.
        return upX - downX > screenWidth / 2 || getVelocityX() > 200;
    }

    private boolean shouldCloseOnRelease() {
        // Adding peekWidth means less leftward travel is needed to close: at 1080 px with a 194 px
        // peek, more than 346 px is enough, or a fling over 200 px/s.
        return downX - upX + peekWidth > screenWidth / 2 || getVelocityX() > 200;
    }

    /**
     * open the sliding view
     */
    final void open() {
        // A positive step makes ScrollTask move the panel right until it reaches openedMargin.
        new ScrollTask(SlidingActivity.this).execute(50);
        // The first open adds the MapFragment into R.id.content.
        if (fragmentManager.findFragmentByTag("map_fragment") == null) addMapFragment();
    }

    /**
     * close the sliding view
     */
    final void close() {
        // A negative step makes ScrollTask move the panel left until it reaches closedMargin.
        new ScrollTask(SlidingActivity.this).execute(-50);
    }

    private void trackVelocity(MotionEvent event) {
        if (null == velocityTracker) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private int getVelocityX() {
        // A unit of 1000 gives pixels per second; the absolute value ignores direction.
        velocityTracker.computeCurrentVelocity(1000);
        return Math.abs((int) velocityTracker.getXVelocity());
    }

    private void releaseVelocityTracker() {
        velocityTracker.recycle();
        velocityTracker = null;
    }

    private void sleepQuietly(long delay) {
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each step moves the margin by |step| minus the step count, so for 50 it moves 49, 48, ...
     * down to 0, easing out over at most 1225 px. The loop ends when the steps run out or the
     * margin passes either bound, and the result is always the matching bound. For a 1080 px
     * screen, opening from -886 passes 0 after 24 steps (49 + 48 + ... + 26 = 900), so the task
     * returns 0.
     */
    class ScrollTask extends AsyncTask<Integer, Object, Integer> {

        final SlidingActivity activity;

        private int speed = 1;

        ScrollTask(SlidingActivity activity) {
            this.activity = activity;
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // Starts from wherever a drag left the panel, not from a fully open or closed
            // position.
            int margin = activity.contentParams.leftMargin;
            int finalMargin;

            while (true) {
                double x = 0;
                if (params[0] > 0) {//在往右滑动
                    x = 1.0 * params[0] - 1.0 * speed;
                    if (x < 0) {
                        finalMargin = activity.openedMargin;
                        break;
                    } else {
                        activity.logger.log("info","right");
                    }
                } else {
                    x = 1.0 * params[0] + 1.0 * speed;
                    if (x > 0) {
                        finalMargin = activity.closedMargin;
                        break;
                    } else {
                        activity.logger.log("info","right");
                    }
                }
                speed ++;
                activity.logger.log("info",x+"    "+speed+"   "+0.02*speed);

                // Compound assignment converts the double step back to int.
                margin += x;
                if (margin > activity.openedMargin) {
                    finalMargin = activity.openedMargin;
                    break;
                }
                if (margin < activity.closedMargin) {
                    finalMargin = activity.closedMargin;
                    break;
                }
                // Only in-range margins are published; the bound itself is applied in
                // onPostExecute.
                publishProgress(new Integer[]{margin});
                // Always zero, so the steps are published one after another with no pause between
                // them.
                int rate = activity.display.getWidth() * 0;
                activity.sleepQuietly(rate);
            }


            // The state follows the direction that was asked for, whichever exit the loop took.
            if (params[0] > 0) {
                activity.opened = true;
            } else {
                activity.opened = false;
            }

            return finalMargin;
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            // Runs on the UI thread, where layout params may be changed.
            updateMargin((Integer[]) values);
        }

        @Override
        protected void onPostExecute(Integer result) {
            applyMargin(result);
        }

        protected void updateMargin(Integer... values) {

            activity.contentParams.leftMargin = values[0];
            activity.contentView.setLayoutParams(activity.contentParams);

        }

        /**
         * Sets the exact final bound in place of the last published step.
         */
        protected void applyMargin(Integer margin) {

            activity.contentParams.leftMargin = margin;

            activity.contentView.setLayoutParams(activity.contentParams);
        }
    }

}
