/*
 * Saves the number typed into the fragment's dialog as the device's listen number. request copies
 * inputText into slot 3 of buttonNumbers and posts it with the serial number. response toasts the
 * server result and refreshes the config on success, or shows a string resource on failure.
 */
package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.util.ToastUtils;

import java.util.HashMap;

class ListenNumberAction extends ApiAction<String>
{
  final NumberSaveClickListener outer;

  ListenNumberAction(NumberSaveClickListener outer)
  {
    this.outer = outer;
  }

  @Override
  public String request(int apiId)
  {
    HashMap params = new HashMap();
    ((Integer)this.outer.fragment.selectedButton.getTag()).intValue();
    // Slot 3 holds the listen number: NumberSaveClickListener routes here only when the selected
    // button's tag is 3, and PhoneNumbersAction sends the same slot as ListenNo.
    this.outer.fragment.buttonNumbers[3] = this.outer.fragment.inputText;
    // Reads CurDevice directly, so a current device must be set.
    params.put("Serialnumber", ManbuConfig.CurDevice.getSerialnumber());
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
    // The dialog closes on both outcomes.
    this.outer.fragment.dialog.dismiss();
  }
}
