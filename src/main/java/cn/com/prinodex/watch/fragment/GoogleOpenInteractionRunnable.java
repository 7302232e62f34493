package cn.com.prinodex.watch.fragment;

import android.support.v4.app.FragmentTransaction;

class GoogleOpenInteractionRunnable implements Runnable {
	final GoogleButtonClickListener parent;

	GoogleOpenInteractionRunnable(GoogleButtonClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		FragmentTransaction transaction = this.parent.fragment.activity
				.getSupportFragmentManager().beginTransaction();

		ParentChildrenInteractionFragment interactionFragment = new ParentChildrenInteractionFragment();
		// Records this fragment as the source class before the swap.
		interactionFragment.setSourceClass(GoogleMapFragment.class);
		transaction.replace(2131558449, interactionFragment);
		// The back stack entry lets Back return to the map.
		transaction.addToBackStack(null);
		transaction.commit();
		// commit is asynchronous, so the tab background changes before the replacement is applied.
		this.parent.fragment.tabView.setBackgroundResource(2130837886);
	}
}
