package cn.com.prinodex.watch.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.util.ToastUtils;

import java.util.Map;

// showRewardPopup
class ParentChildrenInteractionFragment$3$1 extends ApiAction {
    /**
     * Sends the reward text and target step count for a new step task.
     */
    final ParentChildrenInteractionFragment$3 owner;
    private final Map params;

    ParentChildrenInteractionFragment$3$1(ParentChildrenInteractionFragment$3 parentchildrenfragment$3, Map map) {
        owner = parentchildrenfragment$3;
        params = map;
    }

    /**
     * Success needs the base check and a body of exactly "0". A body of "1" means an unfinished
     * step task already exists.
     */
    @Override
    public boolean isSuccessed(Object result) {
        return isZeroResult((String) result);
    }

    @Override
    public Object request(int api) {
        return postReward(api);
    }

    public String postReward(int api) {
        // The field is read when the request runs, so the text present at that moment is sent.
        String reward = owner.fragment.rewardInput.getText().toString();
        if (reward == null) reward = "";
        params.put("reward", reward);
        // 弹窗复用时参数表不会重建,需写入当前目标步数
        params.put("Value", owner.fragment.targetSteps);
        return owner.fragment.httpClient.fetch(Api.getApi(api), params, String.class, owner.fragment.activity);
    }

    public boolean isZeroResult(String result) {
        return super.isSuccessed(result) && "0".equals(result);
    }

    @Override
    public void response(ReturnValue result) {
        if (result.isSuccess) {
            // The popup closes only on success; on failure it stays open with its text for another
            // try.
            owner.fragment.popupWindow.dismiss();
            // 跳转到计步任务进度界面
            PedometterTaskProgressFragment taskFragment = new PedometterTaskProgressFragment();
            Bundle bundle = new Bundle();
            // deviceConfig is passed as it is, null if no poll has succeeded yet.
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
