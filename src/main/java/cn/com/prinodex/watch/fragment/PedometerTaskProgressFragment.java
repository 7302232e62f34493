/*
 * Reuses the pedometer screen and only fills its target steps field from the fragment arguments.
 */
package cn.com.prinodex.watch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.prinodex.watch.R;

/**
 * 计步任务进度: the pedometer with the task's target steps (argument "steps").
 */
public class PedometerTaskProgressFragment extends PedometerFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The parent view is built first, so target_steps exists in it; a Bundle without "steps"
		// yields 0.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		((TextView) view.findViewById(R.id.target_steps)).setText(String.valueOf(getArguments().getInt("steps")));
		return view;
	}
}
