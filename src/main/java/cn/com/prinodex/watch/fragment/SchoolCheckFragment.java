/*
 * Shows the school check screen as a single text view built in code, holding the school check
 * string; no layout is inflated.
 */
package cn.com.prinodex.watch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.prinodex.watch.R;

public class SchoolCheckFragment extends BaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView title = new TextView(activity);
		title.setText(R.string.school_check);
		return title;
	}
}
