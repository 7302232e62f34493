package cn.com.prinodex.watch.fragment;

import android.view.View;

class GoogleNumberCancelClickListener
  implements View.OnClickListener
{
  final GoogleMapFragment fragment;

  GoogleNumberCancelClickListener(GoogleMapFragment paramGoogleMapFragment)
  {
    this.fragment = paramGoogleMapFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    // Clears the typed number, then closes the number popup without saving anything.
    this.fragment.numberEdit.setText("");
    this.fragment.numberPopup.dismiss();
  }
}
