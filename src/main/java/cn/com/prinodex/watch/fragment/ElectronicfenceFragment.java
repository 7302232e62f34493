/*
 * Lists the current watch's fences by name and lets the title bar's right button start a new one.
 * onCreateView turns fenceData into a list of names for a plain adapter, and a click builds an
 * empty Device_Geography carrying only the current serial number, then replaces the main layout
 * with ElectronicfenceSettingFragment, which receives it as the "geography" argument.
 */
package cn.com.prinodex.watch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.Device_Geography;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子围栏列表: the watch's fences; the title bar's add button opens ElectronicfenceSettingFragment.
 */
public class ElectronicfenceFragment extends BaseFragment implements View.OnClickListener {
	private List<Device_Geography> fenceData = new ArrayList<Device_Geography>();

	public List<Device_Geography> getFenceData() {
		return fenceData;
	}

	/**
	 * The list is read only in onCreateView, so data set after the view is built appears on the
	 * next build.
	 */
	public void setFenceData(List<Device_Geography> data) {
		fenceData = data;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.electronic_fence_list, null);
		List<String> names = new ArrayList<String>();
		for (Device_Geography geography : fenceData)
			names.add(geography.getName());
		ListView listView = (ListView) rootView.findViewById(R.id.fence_list);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
		// The button belongs to the activity, so this replaces any listener set on it earlier.
		activity.findViewById(R.id.right_button).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		Device_Geography geography = new Device_Geography();
		geography.setSerialnumber(ManbuConfig.getCurDeviceSerialnumber());
		Bundle bundle = new Bundle();
		bundle.putSerializable("geography", geography);
		ElectronicfenceSettingFragment settingFragment = new ElectronicfenceSettingFragment();
		settingFragment.setArguments(bundle);
		activity.getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_layout_id, settingFragment).commit();
	}
}
