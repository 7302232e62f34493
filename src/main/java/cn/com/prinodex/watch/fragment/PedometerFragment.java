package cn.com.prinodex.watch.fragment;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.SHX009PedometerCur;

import java.util.Locale;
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
    SHX009PedometerCur pedometerData;

    private double stepLength = 0.05;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built once and kept, so the lookups and listeners are not repeated.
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
            // The listener fires on every change of the checked state and sends a start or stop
            // request each time.
            startToggle = (ToggleButton) rootView.findViewById(R.id.step_count_switcher);
            // 当前语言
            Resources resources = activity.getResources();
            Configuration configuration = resources.getConfiguration();
            Locale locale = configuration.locale;
            // Only zh locales change the toggle background: zh_CN gets the zhcn drawable and other
            // zh countries the usen one. All other languages keep the layout's default.
            String lang = locale.getLanguage(), country = locale.getCountry();
            // 中文
            if ("zh".equals(lang)) {
                if ("CN".equals(country))
                    startToggle.setBackgroundResource(R.drawable.start_stepcount_zhcn);
                else
                    startToggle.setBackgroundResource(R.drawable.start_stepcount_usen);
            }
            // 开始计步
            startToggle.setOnCheckedChangeListener(new PedometerFragment$2(this));
        }
        return rootView;
    }

    // 事件监听器
    private View.OnClickListener clickListener = new PedometerFragment$1(this);

    // 计时器
    private void startTimers() {
        refreshTimer = new Timer();
        refreshTask = new PedometerFragment$3(this);
        // The timer is not a daemon. It polls at once, then every 20 s (20 * 1000 ms).
        refreshTimer.schedule(refreshTask, 0, 20 * 1000);
    }

    /**
     * Nulls both fields, so a repeat call does nothing. Exceptions are logged, not rethrown.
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
        // The poll tasks read CurDevice's serial number, so polling starts only with a device
        // selected.
        if (ManbuConfig.CurDevice != null) {
            startTimers();
        }
        super.onResume();
    }

    public void showTwoFragment(View view) {
        if (fragmentManager == null) fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hide does not pause this fragment, so its 20 s polling keeps running while the second
        // screen is shown.
        transaction.hide(PedometerFragment.this);
        transaction.add(R.id.content_layout, new PedometerTwoFragment());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void resetPedometer(View view) {
        // With no device selected, the reset click does nothing.
        if (ManbuConfig.CurDevice != null) {
            apiCaller.execute(Api.SHX009Resetdometer, new PedometerFragment$4(this), null);
        }
    }
}
