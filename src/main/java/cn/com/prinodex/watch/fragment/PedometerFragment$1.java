package cn.com.prinodex.watch.fragment;

import android.view.View;

import cn.com.prinodex.watch.R;

// 事件监听器
class PedometerFragment$1 implements View.OnClickListener {
    final PedometerFragment fragment;

    PedometerFragment$1(PedometerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // Other view ids are ignored.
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
