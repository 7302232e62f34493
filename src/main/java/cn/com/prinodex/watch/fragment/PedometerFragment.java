/*
 * Shows the current watch's step count, step length and two further readings, and lets the user
 * start or stop counting, reset the counter, or open a second pedometer screen. While the fragment
 * is resumed with a current device, a timer polls the readings every 20 seconds, and
 * LoadPedometerAction writes them into the text views. The toggle and the reset button each send
 * one request for the current serial number and toast the server's reply text. Every request goes
 * through apiCaller with an ApiAction whose request builds the call and whose response updates the
 * UI.
 */
package cn.com.prinodex.watch.fragment;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.entity.SHX009PedometerCur;
import cn.com.prinodex.watch.util.StringUtils;
import cn.com.prinodex.watch.util.ToastUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 计步
 */
public class PedometerFragment extends BaseFragment {
    TextView strLengthText;
    TextView kText;
    TextView miText;
    private ToggleButton startToggle;
    TextView stepCountText;
    private ImageView resetButton;
    private ImageView nextButton;


    private FragmentManager fragmentManager;
    private Timer        refreshTimer;
    private TimerTask    refreshTask;
    /**
     * Latest polled reading, replaced by each poll response whether it succeeded or not.
     */
    SHX009PedometerCur pedometerData;

    private double stepLength = 0.05;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views and listeners are set up only when rootView is first created; later calls return
        // the kept view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.pedometerfragment, null);
            stepCountText = (TextView) rootView.findViewById(R.id.step_count);
            resetButton = (ImageView) rootView.findViewById(R.id.reset_button);
            nextButton = (ImageView) rootView.findViewById(R.id.next_button);
            resetButton.setOnClickListener(clickListener);
            nextButton.setOnClickListener(clickListener);
            kText = (TextView) rootView.findViewById(R.id.display_k);
            strLengthText = (TextView) rootView.findViewById(R.id.step_length);
            miText = (TextView) rootView.findViewById(R.id.display_mi);
            startToggle = (ToggleButton) rootView.findViewById(R.id.step_count_switcher);
            // 当前语言
            Resources resources = activity.getResources();
            Configuration configuration = resources.getConfiguration();
            Locale locale = configuration.locale;
            String lang = locale.getLanguage(), country = locale.getCountry();
            // 中文
            if ("zh".equals(lang)) {
                if ("CN".equals(country))
                    startToggle.setBackgroundResource(R.drawable.start_stepcount_zhcn);
                else
                    startToggle.setBackgroundResource(R.drawable.start_stepcount_usen);
            }
            // 开始计步
            startToggle.setOnCheckedChangeListener(new StartStepListener(this));
        }
        return rootView;
    }

    // 事件监听器
    private View.OnClickListener clickListener = new ButtonClickListener(this);

    // 计时器
    private void startTimers() {
        // Fixed-delay schedule: the first poll runs at once, and each later one runs 20 seconds
        // after the previous run actually started.
        refreshTimer = new Timer();
        refreshTask = new PedometerPollTask(this);
        refreshTimer.schedule(refreshTask, 0, 20 * 1000);
    }

    /**
     * Called from both onPause and onStop. The null checks make repeated calls harmless, and any
     * exception while cancelling is only logged.
     */
    void stopTimers() {
        try {
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
            }
            if (refreshTask != null) {
                refreshTask.cancel();
                refreshTask = null;
            }
        } catch (Exception ex) {
            logger.d("ClearTimer()", ex);
        }
    }

    @Override
    public void onPause() {
        stopTimers();
        super.onPause();
    }

    @Override
    public void onStop() {
        stopTimers();
        super.onStop();
    }

    @Override
    public void onResume() {
        // Without a current device no timer is created, and stopTimers then finds nothing to
        // cancel.
        if (ManbuConfig.CurDevice != null) {
            startTimers();
        }
        super.onResume();
    }

    public void showTwoFragment(View view) {
        if (fragmentManager == null) fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding instead of replacing keeps this fragment and its views alive, and popping the
        // back stack shows it again. Hiding does not pause it, so polling continues underneath.
        transaction.hide(this);
        transaction.add(R.id.content_layout, new PedometerTwoFragment());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void resetPedometer(View view) {
        // Does nothing without a current device; postReset later reads the serial number from it.
        if (ManbuConfig.CurDevice != null) {
            apiCaller.execute(Api.SHX009Resetdometer, new ResetPedometerAction(this), null);
        }
    }

    // 事件监听器
    static class ButtonClickListener implements View.OnClickListener {
        final PedometerFragment fragment;

        ButtonClickListener(PedometerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {

            // Clicks from any other view id are ignored.
            switch (v.getId()) {
                case R.id.reset_button:
                    fragment.resetPedometer(v);
                    break;
                case R.id.next_button:
                    fragment.showTwoFragment(v);
                    break;
            }

        }
    }

    // 开始计步
    static class StartStepListener implements CompoundButton.OnCheckedChangeListener {
        final PedometerFragment fragment;

        StartStepListener(PedometerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
            if (ManbuConfig.CurDevice != null) {
                fragment.apiCaller.execute(Api.SHX520StartStep, new StartStepAction(this, isChecked), null);
            }
        }
    }

    static class StartStepAction extends ApiAction {
        final StartStepListener owner;
        private final boolean checked;

        StartStepAction(StartStepListener listener, boolean checked) {
            owner = listener;
            this.checked = checked;
        }

        @Override
        public Object request(int api) {
            return postStartStep(api);
        }

        public String postStartStep(int api) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("Serialnumber", ManbuConfig.CurDevice.getSerialnumber());
            // Checked sends 1 and unchecked sends 0.
            params.put("value", checked ? 1 : 0);
            return owner.fragment.httpClient.fetch(Api.getApi(api), params, String.class, owner.fragment.activity);
        }

        @Override
        public void response(ReturnValue result) {
            // Failures are silent; on success the server's reply text is toasted as is.
            if (result.isSuccess)
                ToastUtils.showText(owner.fragment.activity, result.result.toString());
        }

    }

    // 计时器任务
    static class PedometerPollTask extends TimerTask {
        final PedometerFragment fragment;

        PedometerPollTask(PedometerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            //计步器
            fragment.apiCaller.execute(Api.GetSHX009PedometerCur, new LoadPedometerAction(this), null);
        }
    }

    // 计步器
    static class LoadPedometerAction extends ApiAction {
        final PedometerPollTask owner;

        LoadPedometerAction(PedometerPollTask task) {
            owner = task;
        }

        @Override
        public Object request(int api) {
            return fetchPedometerData(api);
        }

        public SHX009PedometerCur fetchPedometerData(int api) {
            Map<String, Object> params = new HashMap<String, Object>();
            // Reads the serial number from CurDevice each time a poll runs, so a device switch is
            // picked up on the next tick.
            params.put("Serialnumber", ManbuConfig.CurDevice.getSerialnumber());
            return owner.fragment.httpClient.fetch(Api.getApi(api), params, SHX009PedometerCur.class, owner.fragment.activity);
        }

        @Override
        public void response(ReturnValue result) {
            // Stored before the success check, so a failed poll also replaces the previous reading
            // while the text views keep their old values.
            owner.fragment.pedometerData = (SHX009PedometerCur) result.result;
            if (result.isSuccess) {
                owner.fragment.stepCountText.setText(String.valueOf(owner.fragment.pedometerData.getValue()));
                owner.fragment.strLengthText.setText(owner.fragment.pedometerData.getStrLength());
                owner.fragment.kText.setText(StringUtils.truncate(owner.fragment.pedometerData.getK(), 5));
                owner.fragment.miText.setText(StringUtils.truncate(owner.fragment.pedometerData.getMi(), 5));
            }
        }

    }

    static class ResetPedometerAction extends ApiAction {
        final PedometerFragment fragment;

        ResetPedometerAction(PedometerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean isSuccessed(Object result) {
            // Delegates straight to the base ApiAction check, so a reset counts as successful by
            // the same default rule StartStepAction uses.
            return isSuccessful((String) result);
        }

        @Override
        public Object request(int api) {
            return postReset(api);
        }

        public String postReset(int api) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("Serialnumber", ManbuConfig.CurDevice.getSerialnumber());
            return fragment.httpClient.fetch(Api.getApi(api), params, String.class, fragment.activity);
        }

        public boolean isSuccessful(String result) {
            return super.isSuccessed(result);
        }

        @Override
        public void response(ReturnValue result) {
            if (result.isSuccess)
                ToastUtils.showText(fragment.activity, result.result.toString());
        }

    }
}
