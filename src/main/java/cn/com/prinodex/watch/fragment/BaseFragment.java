/*
 * Base for the app's fragments. On attach it binds itself to the hosting BaseActivity, pointing
 * its context fields and all six executor fields at that activity and its one api executor. After
 * the view is created it calls onViewCreated(View), whose default sets up the title bar, and then
 * initViews, so subclasses override these hooks. goBack pops the back stack, or finishes the
 * activity when nothing is left to pop.
 */
package cn.com.prinodex.watch.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.com.prinodex.watch.activity.BaseActivity;
import cn.com.prinodex.watch.util.ApiClient;
import cn.com.prinodex.watch.util.ApiExecutor;
import cn.com.prinodex.watch.util.Logger;
import cn.com.prinodex.watch.util.LoggerFactory;

import java.util.Map;

public class BaseFragment extends Fragment {
	public BaseActivity activity;
	public Context context;
	public View rootView;
	public Logger logger = LoggerFactory.getLogger(this);
	public Class<?> fragmentClass;
	public BaseActivity actionRegistry;
	public ApiExecutor api, apiCaller, requestManager, apiManager, requester, apiClient;
	/**
	 * All three names refer to the one shared ApiClient instance.
	 */
	public ApiClient client = ApiClient.getInstance(), httpClient = client, httpHelper = client;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		initFragment();
	}

	public void initFragment() {
		// The host must be a BaseActivity, or this cast throws.
		activity = (BaseActivity) getActivity();
		context = actionRegistry = activity;
		api = apiCaller = requestManager = apiManager = requester = apiClient = activity.apiExecutor;
	}

	public void initBase() { initFragment(); }

	public void prepareView() { initFragment(); }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onViewCreated(view);
		initViews(view);
	}

	public void onViewCreated(View view) {
		initTitleBar(view);
	}

	public void initTitleBar(View titleBar) {
	}

	public void initViews(View rootView) {
	}

	public void setBackFragment(Class<?> fragmentClass) {
		this.fragmentClass = fragmentClass;
	}

	public void setSourceClass(Class<?> fragmentClass) { setBackFragment(fragmentClass); }

	public void goBack() {
		// When dismissPopupOnBack returns false, the back press is consumed without a pop;
		// otherwise popBackStackImmediate returns false on an empty stack and the activity
		// finishes.
		if (dismissPopupOnBack() && !activity.getSupportFragmentManager().popBackStackImmediate()) activity.finish();
	}

	protected boolean dismissPopupOnBack() {
		return true;
	}

	public Map<String, Object> getDataMap() {
		// The map belongs to the activity, so every fragment of one activity reads and writes the
		// same entries, including the pop messages stored in onNewIntent.
		return activity.dataMap;
	}

	public Map<String, Object> getRealTimeData() { return getDataMap(); }

	public interface ActionCallBack {
		/**
		 * BaseActivity.dispatchEvent calls this for each registration under an event id.
		 */
		boolean call();
	}
}
