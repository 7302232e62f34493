package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.config.Api;

import java.util.TimerTask;

// 计时器任务
class ParentChildrenInteractionFragment$2 extends TimerTask {
    final ParentChildrenInteractionFragment fragment;

    ParentChildrenInteractionFragment$2(ParentChildrenInteractionFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs on the timer thread each second and only queues the config request.
     */
    @Override
    public void run() {
        // 计步器配置
        fragment.apiCaller.execute(Api.GetSHX520_Config, new ParentChildrenInteractionFragment$2$1(this), null);
    }

}
