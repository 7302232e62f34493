package cn.com.prinodex.watch.fragment;

import android.widget.CompoundButton;

import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ManbuConfig;

// 开始计步
class PedometerFragment$2 implements CompoundButton.OnCheckedChangeListener {
    final PedometerFragment fragment;

    PedometerFragment$2(PedometerFragment pedometerfragment) {
        fragment = pedometerfragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        // With no device the toggle still flips, but no request is sent.
        if (ManbuConfig.CurDevice != null) {
            fragment.apiCaller.execute(Api.SHX520StartStep, new PedometerFragment$2$1(this, isChecked), null);
        }
    }
}
