package cn.com.prinodex.watch.fragment;

import android.view.View;

import cn.com.prinodex.watch.config.Api;

import java.util.Map;

// 确定
class ParentChildrenInteractionFragment$3 implements View.OnClickListener {
    final ParentChildrenInteractionFragment fragment;
    private final Map params;

    ParentChildrenInteractionFragment$3(ParentChildrenInteractionFragment parentchildrenfragment, Map map) {
        fragment = parentchildrenfragment;
        params = map;
    }

    /**
     * The same map goes to the action, which adds reward and Value, and to execute.
     */
    @Override
    public void onClick(View v) {
        // 提交后台
        fragment.apiCaller.execute(Api.SHX520ParentChildInteraction, new ParentChildrenInteractionFragment$3$1(this, params), params);
    }
}
