package cn.com.prinodex.watch.fragment;

import com.net.http.error.RequestException;
import com.net.http.request.HttpResponseResult;
import com.net.http.request.callback.HttpCallback;

import java.io.File;

/**
 * Download callback for a device voice record. Both outcomes stop the record animation and reset
 * the record button's waiting tag.
 */
class GoogleRecordDownloadCallback extends HttpCallback<File> {
	final GooglePopMessageCallBack callback;

	GoogleRecordDownloadCallback(GooglePopMessageCallBack callback) {
		this.callback = callback;
	}

	@Override
	public void handleFailure(RequestException exception, String message) {
		this.callback.fragment.logger.error("onFailure()",
				exception.getMessage());

		// Deletes any partial file so a failed download leaves nothing at recordPath.
		File recordFile = new File(this.callback.fragment.recordPath);
		if (recordFile.exists())
			recordFile.delete();

		this.callback.fragment.statusView.showStatus(2131230908, 1000L,
				null, false);
		this.callback.fragment.statusView.showStatus(2131230917, 0L,
				null, true);

		// The animation is stopped and reset to its first frame so the button looks idle again.
		this.callback.fragment.recordAnimation.stop();
		this.callback.fragment.recordAnimation.selectDrawable(0);

		this.callback.fragment.handler.removeCallbacksAndMessages(MapFragment.RECORD_TOKEN);

		this.callback.fragment.recordButton.setTag(
				2131558674, Boolean.valueOf(false));

		// Tells later code that no playable record exists.
		this.callback.fragment.recordDownloaded = false;
	}

	@Override
	public void handleProgress(long total, long current, boolean uploading) {
	}

	@Override
	public void handleSuccess(HttpResponseResult<File> response) {
		this.callback.fragment.recordDownloaded = true;

		File recordFile = response.body;
		// recordPath now points at the file actually written, and playRecord uses that path.
		this.callback.fragment.recordPath = recordFile.getAbsolutePath();

		this.callback.fragment.handler.removeCallbacksAndMessages(MapFragment.RECORD_TOKEN);

		this.callback.fragment.statusView.showStatus(2131230907,
				1000L, null, false);
		this.callback.fragment.statusView.showStatus(2131230912, 1000L,
				null, false);

		this.callback.fragment.recordAnimation.stop();
		this.callback.fragment.recordAnimation.selectDrawable(0);

		this.callback.fragment.recordButton.setTag(
				2131558674, Boolean.valueOf(false));

		// State is updated after the tag is reset and before playback starts.
		this.callback.fragment.updateRecordState();

		this.callback.fragment.playRecord(
				this.callback.fragment.recordPath);
	}
}
