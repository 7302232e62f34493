package cn.com.prinodex.watch.fragment;

import android.view.View;

class GoogleNumberCancelClickListener
  implements View.OnClickListener
{
  final GoogleMapFragment fragment;

  GoogleNumberCancelClickListener(GoogleMapFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    // Clears the typed number, then closes the number popup without saving anything.
    this.fragment.numberEdit.setText("");
    this.fragment.numberPopup.dismiss();
  }
}
