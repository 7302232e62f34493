/*
 * Closes the fragment's progress dialog if one has been created; with no dialog the run does
 * nothing.
 */
package cn.com.prinodex.watch.fragment;

class HistoryProgressDismissRunnable implements Runnable {
	final HistoryTraceQueryRunnable owner;

	HistoryProgressDismissRunnable(HistoryTraceQueryRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.owner.owner.owner.progressDialog != null) {
			owner.owner.owner.owner.progressDialog.dismiss();
		}
	}
}
