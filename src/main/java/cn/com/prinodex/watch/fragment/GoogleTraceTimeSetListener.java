package cn.com.prinodex.watch.fragment;

import android.content.DialogInterface;
import android.view.View;

class GoogleTraceTimeSetListener
  implements DialogInterface.OnClickListener
{
  final GoogleTraceTimeClickListener listener;
  private final View view;

  GoogleTraceTimeSetListener(GoogleTraceTimeClickListener listener, View view)
  {
    this.listener = listener;
    this.view = view;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // The clicked view's id picks which time field receives the wheel's time; any other id does
    // nothing.
    if (this.view.getId() == 2131558736)
    {
      this.listener.fragment.startTimeView.setText(this.listener.fragment.wheelMain.getTime());
    }
    else if (this.view.getId() == 2131558739)
    {
      this.listener.fragment.endTimeView.setText(this.listener.fragment.wheelMain.getTime());
    }
  }
}
