package cn.com.prinodex.watch.fragment;

import android.support.v4.app.FragmentTransaction;

import cn.com.prinodex.watch.config.ManbuApplication;

/**
 * Opens the history route. A Chinese locale gets HistoryRouteFragment and any other locale gets
 * GoogleHistoryRouteFragment.
 */
class GoogleOpenHistoryRunnable implements Runnable {
	final GoogleButtonClickListener parent;

	GoogleOpenHistoryRunnable(GoogleButtonClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		FragmentTransaction transaction = this.parent.fragment.activity
				.getSupportFragmentManager().beginTransaction();
		BaseFragment historyFragment;
		if (ManbuApplication.isChinese())
			historyFragment = new HistoryRouteFragment();
		else
			historyFragment = new GoogleHistoryRouteFragment();

		historyFragment.setSourceClass(GoogleMapFragment.class);
		transaction.replace(cn.com.prinodex.watch.R.id.mainframelayout,
				historyFragment);
		// The back stack entry lets Back return to the map.
		transaction.addToBackStack(null);
		transaction.commit();
	}
}
