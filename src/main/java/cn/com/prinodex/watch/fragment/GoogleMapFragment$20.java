package cn.com.prinodex.watch.fragment;

import android.view.View;

class GoogleMapFragment$20
  implements View.OnClickListener
{
  final GoogleMapFragment fragment;

  GoogleMapFragment$20(GoogleMapFragment paramGoogleMapFragment)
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
