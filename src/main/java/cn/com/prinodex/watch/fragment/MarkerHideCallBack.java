/*
 * Makes the marker view invisible unless the fragment is hidden, and returns true in both cases.
 */
package cn.com.prinodex.watch.fragment;

import android.view.View;

class MarkerHideCallBack
  implements BaseFragment.ActionCallBack
{
  final MapFragment fragment;

  MarkerHideCallBack(MapFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public boolean call()
  {
    if (!this.fragment.isHidden())
      this.fragment.markerView.setVisibility(View.INVISIBLE);
    return true;
  }
}
