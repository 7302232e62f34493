package cn.com.prinodex.watch.fragment;

/**
 * The null check covers a query that never showed the dialog.
 */
class HistoryRouteFragment$4$3$3$1 implements Runnable {
	final HistoryRouteFragment$4$3$3 owner;

	HistoryRouteFragment$4$3$3$1(HistoryRouteFragment$4$3$3 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.owner.owner.owner.progressDialog != null) {
			owner.owner.owner.owner.progressDialog.dismiss();
		}
	}
}
