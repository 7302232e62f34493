/*
 * Saves all four device numbers in one call. request writes inputText into the buttonNumbers slot
 * named by the selected button's tag, then posts slots 0 to 3 as ButtonNo1, ButtonNo2, SOSNo and
 * ListenNo together with the serial number. response toasts the server result and refreshes the
 * config on success, shows a string resource otherwise, and closes the dialog either way.
 */
package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.util.ToastUtils;

import java.util.HashMap;

class PhoneNumbersAction extends ApiAction<String>
{
  final NumberSaveClickListener outer;

  PhoneNumbersAction(NumberSaveClickListener outer)
  {
    this.outer = outer;
  }

  @Override
  public String request(int apiId)
  {
    HashMap params = new HashMap();
    // The tag indexes buttonNumbers directly, so it must be 0 to 3. A tag of 2, for example,
    // replaces the SOS number and resends the other three as they stand.
    int slot = ((Integer)this.outer.fragment.selectedButton.getTag()).intValue();
    // Until the device detail has loaded the other slots are unknown; sending "" would erase
    // them, so the save fails instead.
    if (this.outer.fragment.deviceDetail == null)
      return null;
    this.outer.fragment.buttonNumbers[slot] = this.outer.fragment.inputText;
    params.put("Serialnumber", ManbuConfig.CurDevice.getSerialnumber());
    params.put("ButtonNo1", this.outer.fragment.buttonNumbers[0]);
    params.put("ButtonNo2", this.outer.fragment.buttonNumbers[1]);
    params.put("SOSNo", this.outer.fragment.buttonNumbers[2]);
    params.put("ListenNo", this.outer.fragment.buttonNumbers[3]);
    return this.outer.fragment.httpClient.request(Api.getApi(apiId), params, String.class, this.outer.fragment.activity);
  }

  @Override
  public void response(ReturnValue returnVal)
  {
    if (returnVal.isSuccess)
    {
      ToastUtils.showText(this.outer.fragment.activity, returnVal.result.toString());
      this.outer.fragment.refreshConfig();
    }
    else
    {
      ToastUtils.showTextRes(this.outer.fragment.activity, 2131230795);
    }
    this.outer.fragment.dialog.dismiss();
  }
}
