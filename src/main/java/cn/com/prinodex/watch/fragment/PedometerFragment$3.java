package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.config.Api;

import java.util.TimerTask;

// 计时器任务
class PedometerFragment$3 extends TimerTask {
    final PedometerFragment fragment;

    PedometerFragment$3(PedometerFragment pedometerfragment) {
        fragment = pedometerfragment;
    }

    /**
     * Runs on the timer thread every 20 s and only queues the fetch.
     */
    @Override
    public void run() {
        //计步器
        fragment.apiCaller.execute(Api.GetSHX009PedometerCur, new PedometerFragment$3$1(this), null);
    }
}
