package cn.com.prinodex.watch.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.com.prinodex.watch.R;

// 事件监听器
class ParentChildrenInteractionFragment$1 implements View.OnClickListener {
    final ParentChildrenInteractionFragment fragment;

    ParentChildrenInteractionFragment$1(ParentChildrenInteractionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // Any other view id leaves targetSteps as it was.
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

        // With a running pedometer task, the click opens the progress screen instead of asking for
        // a reward. A null config, before any poll has succeeded, counts as not running.
        boolean isRunning = fragment.deviceConfig != null && fragment.deviceConfig.getIsPerdometerRunning();
        if (isRunning) {
            PedometterTaskProgressFragment progressFragment = new PedometterTaskProgressFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("config", fragment.deviceConfig);
            bundle.putInt("steps", fragment.targetSteps);
            bundle.putSerializable("ComeFrom", ParentChildrenInteractionFragment.class);
            progressFragment.setArguments(bundle);
            FragmentManager fragmentManager = fragment.activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Added to the back stack so Back returns to this screen.
            transaction.replace(R.id.content_layout, progressFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        } else fragment.showRewardPopup(v);
    }
}
