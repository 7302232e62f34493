package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.util.ToastUtils;

import java.util.Map;

/**
 * Applies the chosen work mode. It uses the same map that is handed to send.
 */
class GoogleSetWorkModeAction extends ApiAction {
	final GoogleWorkModeCheckedListener listener;
	private final Map params;

	GoogleSetWorkModeAction(GoogleWorkModeCheckedListener listener,
							Map params) {
		this.listener = listener;
		this.params = params;
	}

	@Override
	public Object request(int api) {
		return requestWithMode(api);
	}

	public String requestWithMode(int api) {
		return this.listener.parent.fragment.apiClient.request(
				Api.getApi(api), this.params, String.class,
				this.listener.parent.fragment.activity);
	}

	@Override
	public void response(ReturnValue returnValue) {
		// On success it shows a toast and refreshes state; failure shows nothing.
		if (returnValue.isSuccess) {
			ToastUtils.showText(this.listener.parent.fragment.activity,
					this.listener.parent.fragment.activity.getResources()
							.getString(2131230794));
			this.listener.parent.fragment.refreshState();
		}
	}
}
