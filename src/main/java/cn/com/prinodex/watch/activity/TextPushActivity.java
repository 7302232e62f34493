/*
 * Lets the user type a text and send it to the current device through the SHX520SendTextMsg API,
 * with a back button that closes the screen. The layout must be set before initViews looks up the
 * views, and initListeners needs the back button that initViews found.
 */
package cn.com.prinodex.watch.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.config.Api;
import cn.com.prinodex.watch.config.ApiAction;
import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.ReturnValue;
import cn.com.prinodex.watch.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class TextPushActivity extends BaseActivity {

	private ImageButton backButton;
	EditText textInput;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smart_push_activity);
		initViews();
		initListeners();
	}
	/**
	 * Checks run before any request: a current device whose online state is 1 is reported offline
	 * and nothing is sent, a null current device skips that check, and empty input shows an error.
	 */
	public void send(View v) {
		if (ManbuConfig.CurDevice != null) {
			if (ManbuConfig.CurDevice.getDeviceOnLineState() == 1) {
				ToastUtils.showTextRes(context, R.string.current_device_offline);
				return;
			}
		}
		final String text = textInput.getText().toString();
		if (TextUtils.isEmpty(text)) {
			ToastUtils.showTextRes(context, R.string.error);
			return;
		}
		apiExecutor.execute(Api.SHX520SendTextMsg, new ApiAction() {
			
			@Override
			public boolean isSuccessed(Object result) {
				// The call counts as successful only when the base check passes and the server's
				// reply is exactly the string "0".
				return super.isSuccessed(result) && "0".equals(result);
			}

			@Override
			public void response(ReturnValue returnValue) {
				// Only an accepted text clears the input; a failure keeps it for another try.
				if (returnValue.isSuccess) {
					ToastUtils.showText(context, context.getResources().getString(R.string.success));
					textInput.setText("");
				} else {
					ToastUtils.showTextRes(context, R.string.error);
				}
			}
			
			@Override
			public Object request(int api) {
				return postText(api);
			}

			// The text is captured once when send is called, so edits made while the request runs
			// are not included.
			public String postText(int api) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("Serialnumber", ManbuConfig.getCurDeviceSerialnumber());
				params.put("text", text);
				return apiClient.call(Api.getApi(api), params, String.class, context);
			};
		}, null);
	}

	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.simplest_header_back_button);
		textInput = (EditText) findViewById(R.id.text_input);
	}
	
	protected void initListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
