/*
 * The callback PopMessageCallBack passes to the downloader. One method takes the File from the
 * result, stores its absolute path in recordPath, sets isRecording, and resets the record
 * animation, button flag and RECORD_TOKEN callbacks before handing the file to handleRecordFile.
 * The other logs the error, deletes any file at recordPath, shows status messages, and applies the
 * same resets with isRecording false.
 */
package cn.com.prinodex.watch.fragment;

import com.a.a.c.b;
import com.a.a.d.a.d;
import com.a.a.d.h;

import java.io.File;

class RecordDownloadCallBack extends d<File>
{
  final PopMessageCallBack outer;

  RecordDownloadCallBack(PopMessageCallBack outer)
  {
    this.outer = outer;
  }

  @Override
  public void a(long total, long current, boolean uploading)
  {
  }

  @Override
  public void a(h<File> result)
  {
    this.outer.fragment.isRecording = true;
    File file = result.a;
    this.outer.fragment.recordPath = file.getAbsolutePath();
    // Drops every callback and message the fragment's handler holds under the RECORD_TOKEN token.
    this.outer.fragment.handler.removeCallbacksAndMessages(MapFragment.RECORD_TOKEN);
    this.outer.fragment.statusText.showMessage(2131230907, 1000L, null, false);
    this.outer.fragment.statusText.showMessage(2131230912, 1000L, null, false);
    this.outer.fragment.recordAnimation.stop();
    // selectDrawable(0) puts the stopped frame animation back on its first frame.
    this.outer.fragment.recordAnimation.selectDrawable(0);
    // Clearing the flag means later voice messages are ignored by PopMessageCallBack until the
    // flag is set true again.
    this.outer.fragment.recordButton.setTag(2131558674, Boolean.valueOf(false));
    this.outer.fragment.updateRecordViews();
    this.outer.fragment.handleRecordFile(this.outer.fragment.recordPath);
  }

  @Override
  public void a(b error, String message)
  {
    this.outer.fragment.logger.error("onFailure()", error.getMessage());
    // The path deleted here is the one PopMessageCallBack stored before starting the call.
    File file = new File(this.outer.fragment.recordPath);
    if (file.exists())
      file.delete();
    this.outer.fragment.statusText.showMessage(2131230908, 1000L, null, false);
    this.outer.fragment.statusText.showMessage(2131230917, 0L, null, true);
    this.outer.fragment.recordAnimation.stop();
    this.outer.fragment.recordAnimation.selectDrawable(0);
    this.outer.fragment.handler.removeCallbacksAndMessages(MapFragment.RECORD_TOKEN);
    this.outer.fragment.recordButton.setTag(2131558674, Boolean.valueOf(false));
    this.outer.fragment.isRecording = false;
  }
}
