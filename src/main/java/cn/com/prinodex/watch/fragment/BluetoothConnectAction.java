package cn.com.prinodex.watch.fragment;

import android.widget.Toast;

import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.util.ApiClient;

import java.util.Map;

class BluetoothConnectAction extends ApiAction<String>
{
  MapFragment fragment;
  Map params;

  @Override
  public boolean isSuccessed(String paramString)
  {
    // Only the base check applies; any body it accepts counts as success.
    return super.isSuccessed(paramString);
  }

  @Override
  public String request(int paramInt)
  {
    // Uses the shared ApiClient instance, not the fragment's httpClient.
    return ApiClient.getInstance().request(Api.getApi(paramInt), this.params, String.class, this.fragment.activity);
  }

  @Override
  public void response(ReturnValue returnVal)
  {
    // Only success is shown to the user; a failure stays silent. Duration 0 is a short toast.
    if (returnVal.isSuccess)
      Toast.makeText(this.fragment.activity, this.fragment.getResources().getString(2131230997), 0).show();
  }
}
