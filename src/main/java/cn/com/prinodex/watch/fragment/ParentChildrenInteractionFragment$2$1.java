package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.entity.SHX520Device_Config;

import java.util.HashMap;
import java.util.Map;

// 计步器配置
class ParentChildrenInteractionFragment$2$1 extends ApiAction {
    final ParentChildrenInteractionFragment$2 owner;

    ParentChildrenInteractionFragment$2$1(ParentChildrenInteractionFragment$2 parentchildreninteractionfragment$2) {
        owner = parentchildreninteractionfragment$2;
    }

    @Override
    public Object request(int api) {
        return fetchConfig(api);
    }

    /**
     * Only the current device's serial number is sent.
     */
    public SHX520Device_Config fetchConfig(int api) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
        return owner.fragment.httpClient.fetch(Api.getApi(api), params, SHX520Device_Config.class, owner.fragment.activity);
    }

    @Override
    public void response(ReturnValue result) {
        if (result.isSuccess) {
            // This is stored even when no task runs, so the click handler always sees the latest
            // state.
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
