/*
 * Hosts one section of the home menu in a single fragment container, choosing the section from the
 * integer extra "position" in the launching intent. onCreate reads that extra, titles the screen
 * from the matching home list array entry, wires the back button, then calls switchFragment, the
 * only place the position becomes content. Position 0, or any unmatched value, shows the home list
 * instead, and tapping one of its rows starts another instance of this activity for that row.
 */
package cn.com.prinodex.watch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.config.ManbuApplication;
import cn.com.prinodex.watch.fragment.ElectronicfenceFragment;
import cn.com.prinodex.watch.fragment.FamilyProtectFragment;
import cn.com.prinodex.watch.fragment.GoogleMapFragment;
import cn.com.prinodex.watch.fragment.MapFragment;
import cn.com.prinodex.watch.fragment.MessageCenterFragment;
import cn.com.prinodex.watch.fragment.ParentChildrenInteractionFragment;
import cn.com.prinodex.watch.fragment.SchoolCheckFragment;
import cn.com.prinodex.watch.fragment.TemperatureFragment;

import java.util.List;

public class ListItemActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private TextView titleView = null;
	/**
	 * Defaults to 0, the home list, when the intent has no position; it must be a valid index into
	 * the home list array, or setting the title throws ArrayIndexOutOfBoundsException.
	 */
	private int position = 0;
	private FragmentManager fragmentManager = null;
	private FragmentTransaction transaction = null;
	private ImageButton actionButton = null;
	public boolean loaded = false;
	private ImageButton backButton = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_item);
		position = getIntent().getIntExtra("position", 0);
		titleView = (TextView) findViewById(R.id.title);
		actionButton = (ImageButton) findViewById(R.id.right_button);
		titleView.setText(getResources().getStringArray(R.array.home_list_array)[position]);
		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishIfInActivityList();
			}
		});
		fragmentManager = getSupportFragmentManager();
		switchFragment();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.list_item, menu);
		return true;
	}
	/**
	 * Each case builds a new fragment that replaces whatever is in the container, and some cases
	 * also adjust the right button: case 2 shows the add image, cases 3 and 5 hide it, and the
	 * others leave it as the layout set it. The transaction is committed on every path, including
	 * the default path that adds nothing.
	 */
	protected void switchFragment() {
		transaction = fragmentManager.beginTransaction();
		switch (position) {
		case 1:
			SchoolCheckFragment checkFragment = new SchoolCheckFragment();
			transaction.replace(R.id.fragment_container, checkFragment);
			break;
		case 2:
			ElectronicfenceFragment electronicfenceFragment = new ElectronicfenceFragment();
			transaction.replace(R.id.fragment_container, electronicfenceFragment);
			actionButton.setImageResource(R.drawable.add_btn);
			break;
		case 3:
			FamilyProtectFragment familyProtectFragment = new FamilyProtectFragment();
			transaction.replace(R.id.fragment_container, familyProtectFragment);
			actionButton.setVisibility(View.GONE);
			break;
		case 4:
			// The map fragment gets the argument model set to 3; MapFragment is used when
			// isChinese() returns true, and GoogleMapFragment otherwise.
			Bundle bundle = new Bundle();
			bundle.putInt("model", 3);
			Fragment mapFragment = ManbuApplication.isChinese() ? new MapFragment() : new GoogleMapFragment();
			mapFragment.setArguments(bundle);
			transaction.replace(R.id.fragment_container, mapFragment);
			break;
		case 5:
			TemperatureFragment temperatureFragment = new TemperatureFragment();
			transaction.replace(R.id.fragment_container, temperatureFragment);
			actionButton.setVisibility(View.GONE);
			break;
		case 6:
			ParentChildrenInteractionFragment interactionFragment = new ParentChildrenInteractionFragment();
			transaction.replace(R.id.fragment_container, interactionFragment);
			break;
		case 7:
			MessageCenterFragment messageCenterFragment = new MessageCenterFragment();
			transaction.replace(R.id.fragment_container, messageCenterFragment);
			break;
		default:
			ListView homeList = (ListView) findViewById(R.id.home_list);
			homeList.setVisibility(View.VISIBLE);
			homeList.setOnItemClickListener(this);
			break;
		}
		transaction.commit();
	}
	/**
	 * For example, tapping row 4 starts a new ListItemActivity with position 4, whose
	 * switchFragment loads the map case.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
		// Row 0 is the home itself.
		if (row > 0)
			openActivity(new Intent(context, ListItemActivity.class).putExtra("position", row));
	}
	@Override
	public void onBackPressed() {
		finish();
	}
	/**
	 * An index of -1 (absent) or 0 (first) keeps the screen open, so a home screen that is first
	 * in the list ignores its back button, while onBackPressed finishes regardless.
	 */
	protected void finishIfInActivityList() {
		if (ManbuApplication.activityList.indexOf(this) > 0)
			finish();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		
		super.onNewIntent(intent);
		dispatchEvent(33554433, null);
		Class targetFragment = (Class)intent.getSerializableExtra("TargetFragment");
		List<String> msgList = (List<String>)intent.getSerializableExtra("RealTimeUpdatePopMessages");
	}
}
