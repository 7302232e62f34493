/*
 * Gives the app's screens a common base. Each screen is kept in the application's activity list
 * while it lives, carries an api executor and client, and records the fragments attached to it.
 * Back presses go to the topmost visible fragment when that fragment is a BaseFragment. Fragments
 * can register callbacks by event id, and dispatchEvent runs them. Values read by key come from
 * the application cache, while putSharedValue writes both that cache and a preferences file.
 */
package cn.com.prinodex.watch.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

import cn.com.prinodex.watch.config.ManbuApplication;
import cn.com.prinodex.watch.fragment.BaseFragment;
import cn.com.prinodex.watch.util.ApiClient;
import cn.com.prinodex.watch.util.ApiExecutor;
import cn.com.prinodex.watch.util.Logger;
import cn.com.prinodex.watch.util.LoggerFactory;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseActivity extends FragmentActivity {
	public BaseActivity context = this;
	public Logger logger = LoggerFactory.getLogger(this);
	public ApiExecutor apiExecutor = ApiExecutor.create(this);
	public ApiClient apiClient = ApiClient.getInstance();
	public final Map<String, Object> dataMap = new HashMap<String, Object>();
	Boolean isMessagePush;
	private ProgressDialog progressDialog;
	private final List<Fragment> fragments = new ArrayList<Fragment>();
	private final SparseArray<Map<Object, BaseFragment.ActionCallBack>> actions = new SparseArray<Map<Object, BaseFragment.ActionCallBack>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the removal in onDestroy, so ManbuApplication.exit can finish every screen
		// that is still open.
		ManbuApplication.activityList.add(this);
	}

	@Override
	protected void onDestroy() {
		ManbuApplication.activityList.remove(this);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// If the new intent lacks this extra, getSerializableExtra gives null and the earlier
		// entry is overwritten with null.
		dataMap.put("realTimeUpdatePopMessages", intent.getSerializableExtra("RealTimeUpdatePopMessages"));
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// Fragments are appended in attach order, and getCurrentFragment and findFragment scan
		// them newest first.
		fragments.add(fragment);
	}

	@Override
	public void onBackPressed() {
		Fragment fragment = getCurrentFragment();
		// The fragment decides what back means; the activity's default back handling runs only
		// when the topmost visible fragment is not a BaseFragment.
		if (fragment instanceof BaseFragment) ((BaseFragment) fragment).goBack();
		else super.onBackPressed();
	}

	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}

	public void openActivity(Intent intent) {
		startActivity(intent);
	}

	public void startPage(Intent intent) { openActivity(intent); }

	public void launch(Intent intent) { openActivity(intent); }

	public Object getValue(String key) {
		// Reads only the in-memory cache, not the preferences file that putSharedValue also
		// writes, so in a fresh process these getters return null until the key is put again.
		return ManbuApplication.chache.get(key);
	}

	public Object getObject(String key) { return getValue(key); }

	public Object get(String key) { return getValue(key); }

	public Object getCache(String key) { return getValue(key); }

	public Object getSharedValue(String file, String key) {
		return getSharedPreferences(file, MODE_PRIVATE).getString(key, null);
	}

	public void putSharedValue(String file, String key, Object value) {
		ManbuApplication.chache.put(key, value);
		// Strings are stored as they are and anything else as Gson JSON, so getSharedValue returns
		// that text, not the original object.
		String text = value instanceof String ? (String) value : new Gson().toJson(value);
		// commit writes synchronously on the calling thread.
		getSharedPreferences(file, MODE_PRIVATE).edit().putString(key, text).commit();
	}

	public void setMessagePush(boolean on) {
		isMessagePush = on;
	}

	public void showProgress(Object message) {
		// Dismisses the dialog this activity showed last, so at most one of its progress dialogs
		// stays open.
		hideProgress();
		progressDialog = ProgressDialog.show(this, null, String.valueOf(message));
	}

	public void hideProgress() {
		if (progressDialog != null) progressDialog.dismiss();
	}

	public Fragment getCurrentFragment() {
		for (int i = fragments.size() - 1; i >= 0; i--) {
			// Walking back from the newest attach, the first visible fragment is returned; if none
			// is visible the result is null.
			if (fragments.get(i).isVisible()) return fragments.get(i);
		}
		return null;
	}

	public Fragment findFragment(FragmentManager manager, Class<?> type) {
		for (int i = fragments.size() - 1; i >= 0; i--) {
			Fragment fragment = fragments.get(i);
			// Matching the manager as well keeps a fragment of the same class held by another
			// fragment manager from being returned.
			if (type.isInstance(fragment) && fragment.getFragmentManager() == manager) return fragment;
		}
		return null;
	}

	public void register(int eventId, Object owner, BaseFragment.ActionCallBack callBack) {
		// The per-event map is keyed by owner, so registering the same owner again replaces its
		// earlier callback instead of adding a second one.
		if (actions.get(eventId) == null) actions.put(eventId, new HashMap<Object, BaseFragment.ActionCallBack>());
		actions.get(eventId).put(owner, callBack);
	}

	public void dispatchEvent(int eventId, Object data) {
		if (actions.get(eventId) == null) return;
		// Runs every callback registered under the id, in the map's iteration order; an id with
		// nothing registered does nothing.
		for (BaseFragment.ActionCallBack callBack : actions.get(eventId).values()) callBack.call();
	}
}
