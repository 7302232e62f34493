/*
 * Shows the second pedometer page from a fixed layout.
 */
package cn.com.prinodex.watch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.prinodex.watch.R;

/**
 * 计步第二页
 */
public class PedometerTwoFragment extends BaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing null as the parent leaves the view unattached and ignores the layout root's
		// layout parameters.
		return inflater.inflate(R.layout.pedometer_two, null);
	}
}
