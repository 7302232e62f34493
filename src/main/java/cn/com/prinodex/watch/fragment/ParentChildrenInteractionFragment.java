package cn.com.prinodex.watch.fragment;

import android.os.Bundle;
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
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.SHX520Device_Config;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 亲子互动
 */
public class ParentChildrenInteractionFragment extends BaseFragment {

    /**
     * The three target tiles. A click sets targetSteps to 3000, 6000 or 12000. While a task runs,
     * the config poll leaves only the tile for its target enabled.
     */
    FrameLayout target3000Layout;
    FrameLayout target6000Layout;
    FrameLayout target12000Layout;

    private LayoutInflater inflater;
    private TextView titleView;
    PopupWindow popupWindow;
    EditText rewardInput;

    /**
     * Last config from the one-second poll. It stays null until a poll succeeds, and a null config
     * makes every click open the reward popup.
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
        // rootView is kept across view recreation, so the layout is inflated and the tile
        // listeners are bound only once.
        initFragment();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.pacentchildinteractionfragment, null);
            target3000Layout = (FrameLayout) rootView.findViewById(R.id.target_3000_layout);
            target6000Layout = (FrameLayout) rootView.findViewById(R.id.target_6000_layout);
            target12000Layout = (FrameLayout) rootView.findViewById(R.id.target_12000_layout);
            target3000Layout.setOnClickListener(clickListener);
            target6000Layout.setOnClickListener(clickListener);
            target12000Layout.setOnClickListener(clickListener);
        }
        // This is refreshed on every call because showRewardPopup inflates the popup layout with
        // it later.
        this.inflater = inflater;
        return rootView;
    }

    @Override
    public void initTitleBar(View titleBar) {
        if (titleView == null) {
            titleView = (TextView) titleBar.findViewById(R.id.textView1);
            // The title is the fifth entry of main_indicators.
            String title = activity.getResources().getStringArray(R.array.main_indicators)[4];
            titleView.setText(title);
            ImageButton button = (ImageButton) titleBar.findViewById(R.id.imageButton1);
            button.setVisibility(View.GONE);
        }
        // When fragmentClass is MapFragment, the title bar's left margin is cleared.
        if (MapFragment.class.equals(fragmentClass)) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                    titleBar.getLayoutParams();
            params.leftMargin = 0;
        }
    }

    /**
     * Cancels and nulls both fields, so the second call from onStop after onPause does nothing.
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
    private View.OnClickListener clickListener = new ParentChildrenInteractionFragment$1(this);

    // 开启计时器
    private void startTimers() {
        refreshTimer = new Timer(true);
        refreshTask = new ParentChildrenInteractionFragment$2(this);
        // This is a daemon timer at fixed rate: the first config poll runs after 100 ms, then one
        // runs every 1000 ms.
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
        // The popup is built once. The confirm listener keeps the params map from this first call,
        // so later calls' maps are never sent.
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
            // The popup is 2/3 of the screen width by 2/5 of its height, e.g. 720x768 on
            // 1080x1920. It is focusable so the reward field can take keyboard input.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            Button confirmBtn = (Button) popupView.findViewById(R.id.confirm_button);
            Button cancelBtn = (Button) popupView.findViewById(R.id.cancel_button);
            confirmBtn.setOnClickListener(new ParentChildrenInteractionFragment$3(this, params));
            cancelBtn.setOnClickListener(new ParentChildrenInteractionFragment$4(this));
        }
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onResume() {
        // Polling starts on every resume; onPause and onStop both stop it.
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

}
