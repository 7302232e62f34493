package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.entity.SHX009PedometerCur;
import cn.com.prinodex.watch.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

// 计步器
class PedometerFragment$3$1 extends ApiAction {
    final PedometerFragment$3 owner;

    PedometerFragment$3$1(PedometerFragment$3 pedometerfragment$3) {
        owner = pedometerfragment$3;
    }

    @Override
    public Object request(int api) {
        return fetchPedometerData(api);
    }

    public SHX009PedometerCur fetchPedometerData(int api) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The serial number is read from CurDevice when the request runs.
        params.put("Serialnumber", ManbuConfig.CurDevice.getSerialnumber());
        return owner.fragment.httpClient.fetch(Api.getApi(api), params, SHX009PedometerCur.class, owner.fragment.activity);
    }

    @Override
    public void response(ReturnValue result) {
        // This is assigned before the success check, so after a failure pedometerData holds
        // whatever the result carried.
        owner.fragment.pedometerData = (SHX009PedometerCur) result.result;
        if (result.isSuccess) {
            owner.fragment.stepCountText.setText(String.valueOf(owner.fragment.pedometerData.getValue()));
            owner.fragment.strLengthText.setText(owner.fragment.pedometerData.getStrLength());
            // Distance values go through truncate with 5; the step count is shown in full.
            owner.fragment.kText.setText(StringUtils.truncate(owner.fragment.pedometerData.getK(), 5));
            owner.fragment.miText.setText(StringUtils.truncate(owner.fragment.pedometerData.getMi(), 5));
        }
    }

}
