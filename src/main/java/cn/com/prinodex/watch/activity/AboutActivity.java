/*
 * Shows the app name and the installed version name in one text view built in code, with no layout
 * file.
 */
package cn.com.prinodex.watch.activity;

import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.widget.TextView;

import cn.com.prinodex.watch.R;

public class AboutActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		String version = "";
		try {
			// If the package lookup fails, version stays empty and only the label is shown.
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		text.setText(getString(R.string.app_name) + "\n" + getString(R.string.current_version) + " " + version);
		setContentView(text);
	}
}
