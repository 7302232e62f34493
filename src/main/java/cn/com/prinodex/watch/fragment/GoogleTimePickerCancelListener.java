package cn.com.prinodex.watch.fragment;

import android.content.DialogInterface;

class GoogleTimePickerCancelListener
  implements DialogInterface.OnClickListener
{
  final GoogleMapFragment fragment;

  GoogleTimePickerCancelListener(GoogleMapFragment fragment)
  {
    this.fragment = fragment;
  }

  /**
   * Negative button: does nothing beyond the dialog's own dismissal.
   */
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
  }
}
