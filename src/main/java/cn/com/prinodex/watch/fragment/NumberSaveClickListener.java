/*
 * Copies the dialog input into fragment.inputText, turning null into an empty string, and clears
 * the field. It then runs a request through requestManager: the listen-number API when the
 * selected button's tag is 3, otherwise the multi-number config API.
 */
package cn.com.prinodex.watch.fragment;

import android.view.View;

import cn.com.prinodex.watch.config.Api;

class NumberSaveClickListener
  implements View.OnClickListener
{
  final MapFragment fragment;

  NumberSaveClickListener(MapFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    this.fragment.inputText = this.fragment.inputEdit.getText().toString();
    this.fragment.inputText = (this.fragment.inputText == null ? "" : this.fragment.inputText);
    this.fragment.inputEdit.setText("");
    // The tag must be an Integer set on selectedButton.
    if (((Integer)this.fragment.selectedButton.getTag()).intValue() == 3)
    {
      this.fragment.requestManager.execute(Api.SHX520SetListenNo, new ListenNumberAction(this), null);
      return;
    }
    this.fragment.requestManager.execute(Api.SHX520SetManyPhoneConfig, new PhoneNumbersAction(this), null);
  }
}
