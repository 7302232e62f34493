/*
 * Lets a parent pick a 3000, 6000 or 12000 step goal for the current watch and attach a reward to
 * it. While resumed, a one-second timer polls the device's step config, and each successful reply
 * is stored in deviceConfig and sets which goal tiles are enabled. A tile click records
 * targetSteps, then opens the progress screen if deviceConfig says a task is running, or else
 * shows the reward popup. Confirming the popup posts the serial number, goal and reward text, and
 * a "0" reply closes the popup and opens the progress screen.
 */
package cn.com.prinodex.watch.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.entity.SHX520Device_Config;
import cn.com.prinodex.watch.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 亲子互动
 */
public class ParentChildrenInteractionFragment extends BaseFragment {

    /**
     * Goal tiles: clicks go through TargetClickListener, and LoadConfigAction sets their enabled
     * state from each polled config.
     */
    FrameLayout target3000Layout;
    FrameLayout target6000Layout;
    FrameLayout target12000Layout;

    /**
     * Kept from the latest onCreateView because showRewardPopup inflates the popup layout with it.
     */
    private LayoutInflater inflater;
    private TextView titleView;
    /**
     * Built once, on the first reward request, and reused afterwards together with its input field
     * and button listeners.
     */
    PopupWindow popupWindow;
    EditText rewardInput;

    /**
     * Last successfully polled config. It stays null until the first poll succeeds, and until then
     * every tile click shows the popup instead of the progress screen.
     */
    SHX520Device_Config deviceConfig;
    private Timer refreshTimer;
    private TimerTask refreshTask;

    /**
     * 目标步数
     */
    int targetSteps = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        initFragment();
        // The view is inflated and wired only once; when the fragment comes back with its rootView
        // kept, the same tiles and listeners are reused.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.pacentchildinteractionfragment, null);
            target3000Layout = (FrameLayout) rootView.findViewById(R.id.target_3000_layout);
            target6000Layout = (FrameLayout) rootView.findViewById(R.id.target_6000_layout);
            target12000Layout = (FrameLayout) rootView.findViewById(R.id.target_12000_layout);
            target3000Layout.setOnClickListener(clickListener);
            target6000Layout.setOnClickListener(clickListener);
            target12000Layout.setOnClickListener(clickListener);
        }
        this.inflater = inflater;
        return rootView;
    }

    @Override
    public void initTitleBar(View titleBar) {
        if (titleView == null) {
            titleView = (TextView) titleBar.findViewById(R.id.textView1);
            String title = activity.getResources().getStringArray(R.array.main_indicators)[4];
            titleView.setText(title);
            ImageButton button = (ImageButton) titleBar.findViewById(R.id.imageButton1);
            button.setVisibility(View.GONE);
        }
        // fragmentClass comes from BaseFragment. Only when it is MapFragment is the title bar's
        // left margin set to zero; otherwise the layout parameters are left untouched.
        if (MapFragment.class.equals(fragmentClass)) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                    titleBar.getLayoutParams();
            params.leftMargin = 0;
        }
    }

    /**
     * Both onPause and onStop call this, and the null checks turn the second call into a no-op.
     */
    private void cancelTimers() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    // 事件监听器
    private View.OnClickListener clickListener = new TargetClickListener(this);

    // 开启计时器
    private void startTimers() {
        // A daemon Timer, so its thread does not keep the process alive. Fixed-rate scheduling
        // starts after 100 ms, then aims for one poll per second and runs late executions back to
        // back to catch up.
        refreshTimer = new Timer(true);
        refreshTask = new ConfigPollTask(this);
        refreshTimer.scheduleAtFixedRate(refreshTask, 100, 1000);
    }


    // 显示奖励
    final void showRewardPopup(View v) {
        // 请求参数
        final Map<String, Object> params = new HashMap<String, Object>();
        // Serialnumber
        String serialnumber = ManbuConfig.getCurDeviceSerialnumber();
        params.put("Serialnumber", serialnumber);
        // value(此次步数任务设定的目标步数)
        params.put("Value", targetSteps);
        // Only on this first call is the params map handed to the confirm listener, and later
        // calls reuse that first map. That is why PostRewardAction writes the current Value itself
        // before sending.
        if (popupWindow == null) {
            // reward_popup.xml
            View popupView = inflater.inflate(R.layout.reward_popup, null);
            rewardInput = (EditText) popupView.findViewById(R.id.reward_input);
            rewardInput.setInputType(InputType.TYPE_CLASS_TEXT);
            TextView titleView = (TextView) popupView.findViewById(R.id.reward_title);
            titleView.setText(R.string.sport_reward);
            // 弹窗
            popupWindow = new PopupWindow
                    (popupView, activity.getScreenWidth() * 2 / 3, activity.getScreenHeight() * 2 / 5);
            // Focusable so the reward field can take keyboard input; touches outside do not
            // dismiss it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            Button confirmBtn = (Button) popupView.findViewById(R.id.confirm_button);
            Button cancelBtn = (Button) popupView.findViewById(R.id.cancel_button);
            confirmBtn.setOnClickListener(new RewardConfirmListener(this, params));
            cancelBtn.setOnClickListener(new RewardCancelListener(this));
        }
        // Centred in the window; v only supplies the window token.
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onResume() {
        // Polling starts on every resume, and the fresh timer takes the place of the one cancelled
        // when the fragment last paused.
        startTimers();
        super.onResume();
    }

    @Override
    public void onPause() {
        cancelTimers();
        super.onPause();
    }

    @Override
    public void onStop() {
        cancelTimers();
        super.onStop();
    }

    // 事件监听器
    static class TargetClickListener implements View.OnClickListener {
        final ParentChildrenInteractionFragment fragment;

        TargetClickListener(ParentChildrenInteractionFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {

            // Sets the goal from the clicked tile's id; an unknown id leaves the previous
            // targetSteps in place.
            switch (v.getId()) {
                case R.id.target_3000_layout:
                    fragment.targetSteps = 3000;
                    break;
                case R.id.target_6000_layout:
                    fragment.targetSteps = 6000;
                    break;
                case R.id.target_12000_layout:
                    fragment.targetSteps = 12000;
                    break;
                default:
                    break;
            }

            // Decided from the latest polled config. A running task opens the progress screen with
            // the config, the chosen goal and this class as origin, and adds it to the back stack
            // so Back returns here.
            boolean isRunning = fragment.deviceConfig != null && fragment.deviceConfig.getIsPerdometerRunning();
            if (isRunning) {
                PedometerTaskProgressFragment progressFragment = new PedometerTaskProgressFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("config", fragment.deviceConfig);
                bundle.putInt("steps", fragment.targetSteps);
                bundle.putSerializable("ComeFrom", ParentChildrenInteractionFragment.class);
                progressFragment.setArguments(bundle);
                FragmentManager fragmentManager = fragment.activity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_layout, progressFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            } else fragment.showRewardPopup(v);
        }
    }

    // 计时器任务
    static class ConfigPollTask extends TimerTask {
        final ParentChildrenInteractionFragment fragment;

        ConfigPollTask(ParentChildrenInteractionFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // 计步器配置
            fragment.apiCaller.execute(Api.GetSHX520_Config, new LoadConfigAction(this), null);
        }

    }

    // 计步器配置
    static class LoadConfigAction extends ApiAction {
        final ConfigPollTask owner;

        LoadConfigAction(ConfigPollTask task) {
            owner = task;
        }

        @Override
        public Object request(int api) {
            return fetchConfig(api);
        }

        /**
         * Sends only the current serial number and parses the reply as SHX520Device_Config.
         */
        public SHX520Device_Config fetchConfig(int api) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
            return owner.fragment.httpClient.fetch(Api.getApi(api), params, SHX520Device_Config.class, owner.fragment.activity);
        }

        @Override
        public void response(ReturnValue result) {
            // On failure, deviceConfig and the tiles keep their previous state.
            if (result.isSuccess) {
                owner.fragment.deviceConfig = (SHX520Device_Config) result.result;
                // Only the tile matching the running target stays enabled. Any other target value, or
                // no running task, enables all three.
                switch (owner.fragment.deviceConfig.getIsPerdometerRunning() ? owner.fragment.deviceConfig.getTargetStepCount() : 0) {
                    case 3000:
                        owner.fragment.target3000Layout.setEnabled(true);
                        owner.fragment.target6000Layout.setEnabled(false);
                        owner.fragment.target12000Layout.setEnabled(false);
                        break;
                    case 6000:
                        owner.fragment.target3000Layout.setEnabled(false);
                        owner.fragment.target6000Layout.setEnabled(true);
                        owner.fragment.target12000Layout.setEnabled(false);
                        break;
                    case 12000:
                        owner.fragment.target3000Layout.setEnabled(false);
                        owner.fragment.target6000Layout.setEnabled(false);
                        owner.fragment.target12000Layout.setEnabled(true);
                        break;
                    default:
                        owner.fragment.target3000Layout.setEnabled(true);
                        owner.fragment.target6000Layout.setEnabled(true);
                        owner.fragment.target12000Layout.setEnabled(true);
                        break;
                }
            }
        }

    }

    // 确定
    static class RewardConfirmListener implements View.OnClickListener {
        final ParentChildrenInteractionFragment fragment;
        /**
         * The same map object that was handed over with the first popup; reward and Value are
         * written into it again on every confirm.
         */
        private final Map params;

        RewardConfirmListener(ParentChildrenInteractionFragment fragment, Map params) {
            this.fragment = fragment;
            this.params = params;
        }

        @Override
        public void onClick(View v) {
            // 提交后台
            fragment.apiCaller.execute(Api.SHX520ParentChildInteraction, new PostRewardAction(this, params), params);
        }
    }

    // showRewardPopup
    static class PostRewardAction extends ApiAction {
        final RewardConfirmListener owner;
        private final Map params;

        PostRewardAction(RewardConfirmListener listener, Map params) {
            owner = listener;
            this.params = params;
        }

        @Override
        public boolean isSuccessed(Object result) {
            // Success needs the base ApiAction check and a reply body of exactly "0".
            return isZeroResult((String) result);
        }

        @Override
        public Object request(int api) {
            return postReward(api);
        }

        public String postReward(int api) {
            // Read when the request runs, so the text in the field at the moment of confirming is
            // what gets sent.
            String reward = owner.fragment.rewardInput.getText().toString();
            if (reward == null) reward = "";
            params.put("reward", reward);
            // 弹窗复用时参数表不会重建,需写入当前目标步数
            params.put("Value", owner.fragment.targetSteps);
            // The reply is kept as a raw string so isZeroResult and response can compare it with
            // "0" and "1".
            return owner.fragment.httpClient.fetch(Api.getApi(api), params, String.class, owner.fragment.activity);
        }

        public boolean isZeroResult(String result) {
            return super.isSuccessed(result) && "0".equals(result);
        }

        @Override
        public void response(ReturnValue result) {
            // The popup is closed first, then the progress screen replaces this one on the back
            // stack, as in TargetClickListener.
            if (result.isSuccess) {
                owner.fragment.popupWindow.dismiss();
                // 跳转到计步任务进度界面
                PedometerTaskProgressFragment taskFragment = new PedometerTaskProgressFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("steps", owner.fragment.targetSteps);
                bundle.putSerializable("config", owner.fragment.deviceConfig);
                bundle.putSerializable("ComeFrom", ParentChildrenInteractionFragment.class);
                taskFragment.setArguments(bundle);
                FragmentManager fragmentManager = owner.fragment.activity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_layout, taskFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            } else if ("1".equals(result.result)) {
                // 存在未完成的步数任务
                ToastUtils.showTextRes(owner.fragment.activity, R.string.task_exists);
            } else {
                // 未知错误
                ToastUtils.showTextRes(owner.fragment.activity, R.string.unknown_error);
            }
        }

    }

    static class RewardCancelListener implements View.OnClickListener {
        final ParentChildrenInteractionFragment fragment;

        RewardCancelListener(ParentChildrenInteractionFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Only hides the popup; the typed reward and targetSteps remain for the next time it
            // opens.
            fragment.popupWindow.dismiss();
        }
    }
}
