/*
 * Sends the current device's serial number and the power value fixed at construction to the API
 * picked by id.
 */
package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.util.ToastUtils;

import java.util.HashMap;

class RemotePowerAction extends ApiAction<String>
{
  final MapFragment fragment;
  private final int power;

  RemotePowerAction(MapFragment fragment, int power)
  {
    this.fragment = fragment;
    this.power = power;
  }

  @Override
  public String request(int apiId)
  {
    HashMap params = new HashMap();
    params.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
    params.put("power", Integer.valueOf(this.power));
    return this.fragment.httpClient.request(Api.getApi(apiId), params, String.class, this.fragment.activity);
  }

  @Override
  public void response(ReturnValue returnVal)
  {
    // There is no isSuccess branch here: the reply's result text is toasted for every outcome, so
    // result must be non-null for each reply.
    ToastUtils.showText(this.fragment.activity, returnVal.result.toString());
  }
}
