package cn.com.prinodex.watch.fragment;

import android.content.DialogInterface;
import android.widget.EditText;

import cn.com.prinodex.watch.view.date.WheelMain;

class GoogleTimePickerConfirmListener
  implements DialogInterface.OnClickListener
{
  final GoogleMapFragment fragment;
  private final EditText timeText;
  private final WheelMain wheel;

  GoogleTimePickerConfirmListener(GoogleMapFragment fragment, WheelMain wheel, EditText timeText)
  {
    this.fragment = fragment;
    this.wheel = wheel;
    this.timeText = timeText;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Expects the wheel time as "date time" with '-' and ':' separators. Every part must parse as
    // an integer or this throws.
    String wheelTime = this.wheel.getTime();
    String[] date = wheelTime.split(" ");
    String shijian1 = "";
    String riqi[] = date[0].split("-");
    String shijian[] = date[1].split(":");
    int k;
    // pad each date and time part to two digits
    for (k = 0; k < riqi.length; k++)
    {
      int m = Integer.valueOf(riqi[k]).intValue();
      if ((m >= 0) && (m <= 9))
        riqi[k] = "0" + m;
      else
        riqi[k] = String.valueOf(m);
      shijian1 = shijian1 + riqi[k] + "-";
    }
    // Drops the trailing '-' and adds the space. Parts 3 and 9 become "03" and "09", while 12
    // stays "12".
    shijian1 = shijian1.substring(0, shijian1.length() - 1) + " ";
    for (k = 0; k < shijian.length; k++)
    {
      int m = Integer.valueOf(shijian[k]).intValue();
      if ((m >= 0) && (m <= 9))
        shijian[k] = "0" + m;
      else
        shijian[k] = String.valueOf(m);
      shijian1 = shijian1 + shijian[k] + ":";
    }
    shijian1 = shijian1.substring(0, shijian1.length() - 1);
    this.timeText.setText(shijian1);
  }
}
