package cn.com.prinodex.watch.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Reuses one shared Toast, so a new message replaces the shown text instead of stacking another
 * toast.
 */
public class ToastUtils {

  public static Toast toast;

  public static void showText(Context context, String text) {
    // With no toast yet, a null context does nothing. Once a toast exists, its first context is
    // kept and the one passed in is ignored.
    if ((context == null) && (toast == null))
      return;
    if ((context != null) && (toast == null)) {
      toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
    } else {
      toast.setText(text);
    }
    toast.show();
  }

  public static void showTextRes(Context context, int textRes) {
    if ((context == null) && (toast == null))
      return;
    if ((context != null) && (toast == null)) {
      toast = Toast.makeText(context, textRes, Toast.LENGTH_SHORT);
    } else {
      toast.setText(textRes);
    }
    toast.show();
  }

  public static void cancel()
  {
    // Hides the toast but keeps it for the next call.
    if (toast != null)
      toast.cancel();
  }
}
