package cn.com.prinodex.watch.fragment;

import android.widget.Toast;

import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.util.ApiClient;

import java.util.Map;

/**
 * Sends a caller-built parameter map through the shared ApiClient instance, not through the
 * fragment's apiClient.
 */
class GoogleDiscoverableResultAction extends ApiAction {
	GoogleMapFragment outer;
	/**
	 * Neither params nor outer is assigned here. Both must be set before sending.
	 */
	Map params;

	@Override
	public boolean isSuccessed(Object result) {
		return checkSuccess((String) result);
	}

	@Override
	public Object request(int api) {
		return requestWithParams(api);
	}

	public String requestWithParams(int api) {
		return ApiClient.getInstance().request(Api.getApi(api),
				this.params, String.class, outer.activity);
	}

	@Override
	public void response(ReturnValue returnValue) {
		// Only success gives feedback; failure shows nothing. Duration 0 is Toast.LENGTH_SHORT.
		if (returnValue.isSuccess) {
			Toast.makeText(
					outer.activity,
					outer.activity.getResources().getString(2131230997), Toast.LENGTH_SHORT)
					.show();
		}
	}

	public boolean checkSuccess(String result) {
		return super.isSuccessed(result);
	}
}
