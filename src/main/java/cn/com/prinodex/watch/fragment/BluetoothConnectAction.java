/*
 * Sends the params held in this object to the API picked by id through the ApiClient singleton. On
 * a successful reply it shows a short toast from a string resource; the success test itself is
 * left to ApiAction.
 */
package cn.com.prinodex.watch.fragment;

import android.widget.Toast;

import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.util.ApiClient;

import java.util.Map;

class BluetoothConnectAction extends ApiAction<String>
{
  /**
   * There is no constructor, so fragment and params must be assigned before request runs, because
   * request dereferences both.
   */
  MapFragment fragment;
  Map params;

  @Override
  public boolean isSuccessed(String reply)
  {
    return super.isSuccessed(reply);
  }

  @Override
  public String request(int apiId)
  {
    return ApiClient.getInstance().request(Api.getApi(apiId), this.params, String.class, this.fragment.activity);
  }

  @Override
  public void response(ReturnValue returnVal)
  {
    if (returnVal.isSuccess)
      Toast.makeText(this.fragment.activity, this.fragment.getResources().getString(2131230997), Toast.LENGTH_SHORT).show();
  }
}
