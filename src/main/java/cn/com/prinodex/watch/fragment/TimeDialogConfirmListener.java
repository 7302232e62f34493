/*
 * On confirm, reads the wheel picker's time, zero-pads each date and time field to two digits and
 * writes the result into the given EditText. The wheel text is expected to be a date and a time
 * separated by a space, with the date split on "-" and the time split on ":".
 */
package cn.com.prinodex.watch.fragment;

import android.content.DialogInterface;
import android.widget.EditText;

import cn.com.prinodex.watch.view.date.WheelMain;

class TimeDialogConfirmListener implements DialogInterface.OnClickListener {
	         final MapFragment mapFragment;
	         private final WheelMain wheelMain;
	         private final EditText inputText;

	         TimeDialogConfirmListener(MapFragment mapFragment, WheelMain wheelMain, EditText inputText)
	           {
                       this.mapFragment = mapFragment;
                       this.wheelMain = wheelMain;
                       this.inputText = inputText;
	           }
	         @Override
	         public void onClick(DialogInterface dialog, int which)
	         {
	           // Without a space between date and time, dateTimeParts[1] is out of range. A field
	           // that is not an integer makes Integer.valueOf throw NumberFormatException.
	           String[] dateTimeParts = wheelMain.getTime().split(" ");
	           String[] dateParts = dateTimeParts[0].split("-");
	           String[] timeParts = dateTimeParts[1].split(":");
	           String dateText = "";
	           for (int i = 0; i < dateParts.length; i++)
	           {
	             int value = Integer.valueOf(dateParts[i]).intValue();
	             // Only values 0 to 9 get a leading zero, so month 3 and day 5 become "03" and
	             // "05". Larger values and negative values are written as parsed.
	             if ((value >= 0) && (value <= 9))
	             {
	               dateParts[i] = ("0" + value);
	             }
	             else
	             {
	               dateParts[i] = String.valueOf(value);
	             }
	             dateText = dateText + dateParts[i] + "-";
	           }
	           // The loop leaves a trailing "-", which is cut off before the space is added. The
	           // time loop below ends the same way with ":", so "9:5:0" becomes "09:05:00".
	           String dateTimeText = dateText.substring(0, -1 + dateText.length()) + " ";
	           for (int j = 0; j < timeParts.length; j++)
	           {
	             int value = Integer.valueOf(timeParts[j]).intValue();
	             if ((value >= 0) && (value <= 9))
	             {
	               timeParts[j] = ("0" + value);
	             }
	             else
	             {
	               timeParts[j] = String.valueOf(value);
	             }
	             dateTimeText = dateTimeText + timeParts[j] + ":";
	           }
	           String formatted = dateTimeText.substring(0, -1 + dateTimeText.length());
	           inputText.setText(formatted);
	   }
           }
