/*
 * Signs a user in from the name and password fields. login, bound to a view click, rejects empty
 * input with a toast and then hands the work to the api executor. On the request thread it calls
 * the login api. If that returns a user, it searches the first page of ten watches for that login
 * name and makes the first one the current device. On the main thread a successful result becomes
 * the current user and is saved to preferences, then the list screen opens and this one finishes.
 */
package cn.com.prinodex.watch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.DeviceSearchOpt;
import cn.com.prinodex.watch.entity.DeviceSearchResult;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.entity.User;
import cn.com.prinodex.watch.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	private EditText nameEdit, passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		nameEdit = (EditText) findViewById(R.id.login_name);
		passwordEdit = (EditText) findViewById(R.id.login_password);
	}

	public void login(View v) {
		final String name = nameEdit.getText().toString();
		final String password = passwordEdit.getText().toString();
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
			ToastUtils.showTextRes(context, R.string.login_empty);
			return;
		}
		apiExecutor.requestAsync(Api.Login, new ApiAction<User>() {
			@Override
			public User request(int api) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("LoginName", name);
				params.put("PassWord", password);
				User user = apiClient.execute(Api.getApi(api), params, User.class, context);
				DeviceSearchOpt opt = new DeviceSearchOpt();
				opt.setLoginName(name);
				opt.setPageIndex(1);
				opt.setPageSize(10);
				// The search runs only when the login returned a user, so a failed login never
				// changes the current watch.
				DeviceSearchResult found = user == null ? null : apiClient.search(opt, context);
				// An empty first page leaves the previous current device in place.
				if (found != null && !found.getRows().isEmpty()) ManbuConfig.switchDevice(context, found.getRows().get(0));
				return user;
			}

			@Override
			public void response(ReturnValue<User> returnValue) {
				// On failure only a toast is shown, and the screen stays open for another try.
				if (!returnValue.isSuccess) {
					ToastUtils.showTextRes(context, R.string.login_failed);
					return;
				}
				ManbuConfig.curUser = returnValue.result;
				putSharedValue("systemSet", "curUser", returnValue.result);
				putSharedValue("systemSet", "SimpleUserInfoList",
						"[{\"LoginName\":" + JSONObject.quote(name) + ",\"PassWord\":" + JSONObject.quote(password) + "}]");
				openActivity(new Intent(context, ListItemActivity.class));
				// Finishing takes the login screen off the back stack, so pressing back from the
				// list does not return here.
				finish();
			}
		}, null);
	}
}
