/*
 * Reacts to the newest entry in the fragment's realTimeUpdatePopMessages list, and only while the
 * fragment is visible and workMode is 1. A Bluetooth-disconnect message shows a status message,
 * and a location message is logged. A voice message, when the record button's flag is set, builds
 * a local file path and a URL from the message context and hands them to the downloader with a
 * RecordDownloadCallBack. It returns false only when the fragment is visible and the list is
 * absent.
 */
package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.config.ManbuConfig;
import cn.com.prinodex.watch.entity.MG_UserMsgM;

import com.a.a.b_2;

import java.io.File;
import java.io.IOException;
import java.util.List;

class PopMessageCallBack
  implements BaseFragment.ActionCallBack
{
  final MapFragment fragment;

  PopMessageCallBack(MapFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public boolean call()
  {
    boolean result = true;
    if (!this.fragment.isHidden())
    {
      List messages = (List)this.fragment.getDataMap().get("realTimeUpdatePopMessages");
      if (messages != null)
      {
        // Takes the last element, so a list that is present must not be empty.
        MG_UserMsgM message = (MG_UserMsgM)messages.get(-1 + messages.size());
        if (this.fragment.workMode == 1)
        {
          if ("[SHX520_0088_Bluetooth_disconnect]".equals(message.getDesc()))
          {
            this.fragment.statusText.showMessage(2131230936, 0L, null, true);
          }
          if ("[SHX520_004_Location]".equals(message.getDesc()))
          {
            this.fragment.logger.debug(this.fragment.logTag, "宝贝定位成功!");
          }
          else if ("[SHX520_434B_Voice]".equals(message.getDesc()))
          {
            this.fragment.logger.debug(this.fragment.logTag, "设备录音成功!");
            // The record button's flag tag is cast unchecked; when it is false, voice messages are
            // logged and otherwise ignored.
            if (((Boolean)this.fragment.recordButton.getTag(2131558674)).booleanValue())
            {
              // The local file name is the message context plus ".awr", placed under RECORED_DIR.
              String recordFile = ManbuConfig.RECORED_DIR + message.getContext() + ".awr";
              // A context whose resolved path leaves RECORED_DIR, such as one with "../" segments,
              // is logged and nothing is fetched.
              if (isInRecordDir(recordFile))
              {
                this.fragment.statusText.showMessage(2131230907, 0L, null, false);
                // The downloader is created on first need and then reused.
                if (this.fragment.downloader == null)
                  this.fragment.downloader = new b_2();
                String recordUrl = ManbuConfig.RECORED_URL_BEFORE + message.getContext();
                // recordPath is set before the call because RecordDownloadCallBack deletes the
                // file at this path in its error method.
                this.fragment.recordPath = recordFile;
                this.fragment.downloader.a(recordUrl, this.fragment.recordPath, true, true, new RecordDownloadCallBack(this));
              }
              else
              {
                this.fragment.logger.warn(this.fragment.logTag, "录音文件名无效!");
              }
            }
          }
        }
      }
      else
      {
        result = false;
      }
    }
    return result;
  }

  /**
   * Compares canonical paths, so "." and ".." segments and symbolic links are resolved first. The
   * trailing separator stops a sibling from matching: for a base of /x/rec, a target /x/records/f
   * fails because it doesn't start with "/x/rec/". Any IOException counts as outside.
   */
  private static boolean isInRecordDir(String path)
  {
    try
    {
      String base = new File(ManbuConfig.RECORED_DIR).getCanonicalPath();
      String target = new File(path).getCanonicalPath();
      String prefix = base.endsWith(File.separator) ? base : base + File.separator;
      return target.startsWith(prefix);
    }
    catch (IOException e)
    {
      return false;
    }
  }
}
