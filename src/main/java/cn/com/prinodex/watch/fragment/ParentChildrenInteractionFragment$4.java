package cn.com.prinodex.watch.fragment;

import android.view.View;

class ParentChildrenInteractionFragment$4 implements View.OnClickListener {
    final ParentChildrenInteractionFragment fragment;

    ParentChildrenInteractionFragment$4(ParentChildrenInteractionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Only hides the popup; it and its text are reused on the next show.
        fragment.popupWindow.dismiss();
    }
}
