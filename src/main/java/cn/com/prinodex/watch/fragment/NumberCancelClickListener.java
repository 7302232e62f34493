/*
 * Clears the number input and closes the dialog without sending anything, leaving buttonNumbers
 * and inputText unchanged.
 */
package cn.com.prinodex.watch.fragment;

import android.view.View;

class NumberCancelClickListener
  implements View.OnClickListener
{
  final MapFragment fragment;

  NumberCancelClickListener(MapFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    this.fragment.inputEdit.setText("");
    this.fragment.dialog.dismiss();
  }
}
