/*
 * Sends the current device's serial number to the API picked by id, then toasts one of two string
 * resources depending on the outcome. Success needs both the base ApiAction check and a reply of
 * exactly "0"; a reply of "1", for example, counts as failure.
 */
package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.util.ToastUtils;

import java.util.HashMap;

class DropDownLocateAction extends ApiAction<String>
{
  /**
   * Has no constructor and must be assigned before request runs.
   */
  MapFragment fragment;

  @Override
  public boolean isSuccessed(String reply)
  {
    return (super.isSuccessed(reply)) && ("0".equals(reply));
  }

  @Override
  public String request(int apiId)
  {
    HashMap params = new HashMap();
    params.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
    return this.fragment.httpClient.request(Api.getApi(apiId), params, String.class, this.fragment.activity);
  }

  @Override
  public void response(ReturnValue returnVal)
  {
    if (returnVal.isSuccess)
    {
      ToastUtils.showTextRes(this.fragment.activity, 2131230904);
      return;
    }
    ToastUtils.showTextRes(this.fragment.activity, 2131230905);
  }
}
