package cn.com.prinodex.watch.fragment;

import android.view.View;

class MapFragment$22
  implements View.OnClickListener
{
  final MapFragment fragment;

  MapFragment$22(MapFragment paramMapFragment)
  {
    this.fragment = paramMapFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    // Clearing the edit means the next opening starts empty.
    this.fragment.inputEdit.setText("");
    this.fragment.dialog.dismiss();
  }
}
