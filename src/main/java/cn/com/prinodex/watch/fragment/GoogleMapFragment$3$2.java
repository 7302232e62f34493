package cn.com.prinodex.watch.fragment;

import android.content.DialogInterface;

/**
 * Negative button of the time picker dialog; it does nothing beyond the dialog's own dismissal.
 */
class GoogleMapFragment$3$2 implements DialogInterface.OnClickListener {
	final GoogleMapFragment$3 clickListener;

	GoogleMapFragment$3$2(GoogleMapFragment$3 clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
