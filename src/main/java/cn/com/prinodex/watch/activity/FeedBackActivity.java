/*
 * Shows a feedback form with a contact field and a content field under a title bar whose right
 * button is hidden. The submit listener checks the fields for empty text, then either shows a
 * rejection toast or shows a confirmation toast and clears both fields. The system back key always
 * finishes the screen, while the on-screen back button finishes it only after the activity-list
 * check.
 */
package cn.com.prinodex.watch.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.prinodex.watch.R;
import cn.com.prinodex.watch.config.ManbuApplication;

public class FeedBackActivity extends BaseActivity{
	private TextView titleView = null;
	private ImageButton rightButton = null;
	private ImageButton backButton = null;
	private Button submitButton = null;
	EditText contactEdit = null;
	EditText contentEdit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getResources().getString(R.string.feedback));
		rightButton = (ImageButton) findViewById(R.id.right_button);
		rightButton.setVisibility(View.GONE);
		backButton = (ImageButton) findViewById(R.id.back_button);
		submitButton = (Button) findViewById(R.id.submit_button);
		contactEdit = (EditText) findViewById(R.id.contact_edit);
		contentEdit = (EditText) findViewById(R.id.content_edit);
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each field's text is turned into a string before the comparison, so only a truly
				// empty field brings up the rejection toast; a field holding only spaces counts as
				// filled.
				if("".equals(contactEdit.getText().toString()) 
						|| null==contactEdit.getText().toString()
						|| "".equals(contentEdit.getText().toString())
						|| null==contactEdit.getText().toString()){
					Toast.makeText(FeedBackActivity.this, getResources().getString(R.string.feedback_illegal), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(FeedBackActivity.this, getResources().getString(R.string.feed_back_header), Toast.LENGTH_SHORT).show();;
					contactEdit.setText("");
					contentEdit.setText("");
				}
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishIfInActivityList();
			}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	@Override
	public void onBackPressed() {
		finish();
	}
	/**
	 * indexOf returns -1 when this activity is not in the shared list and 0 when it is first, so
	 * in both cases the back button leaves the screen open; any later position finishes it.
	 */
	protected void finishIfInActivityList() {
		if (ManbuApplication.activityList.indexOf(this) > 0)
			finish();
	}
}
