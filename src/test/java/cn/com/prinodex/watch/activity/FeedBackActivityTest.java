/*
 * Checks the feedback form without any server. Sending with no content shows feedback_illegal and
 * keeps the contact text; sending with both fields filled shows feed_back_header and empties them.
 */
package cn.com.prinodex.watch.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import cn.com.prinodex.watch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
	@Test
	public void emptyFieldIsRefusedAndSentFeedbackClearsBothFields() {
		FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		EditText contact = activity.findViewById(R.id.contact_edit);
		EditText content = activity.findViewById(R.id.content_edit);
		contact.setText("13800000000");
		activity.findViewById(R.id.submit_button).performClick();
		// The toast is read right after the click with no looper run, so both outcomes must be
		// shown synchronously.
		assertEquals(activity.getString(R.string.feedback_illegal), ShadowToast.getTextOfLatestToast());
		assertEquals("13800000000", contact.getText().toString());

		content.setText("The map is clear");
		activity.findViewById(R.id.submit_button).performClick();
		assertEquals(activity.getString(R.string.feed_back_header), ShadowToast.getTextOfLatestToast());
		assertEquals("", contact.getText().toString());
		assertEquals("", content.getText().toString());
	}
}
