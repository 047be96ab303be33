package com.ixvalio.android.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.format.Time;
import android.util.Log;

import com.ixvalio.android.R;
import com.ixvalio.android.settings2.CameraSettings;

/**
 * Renders the current local date and time into a bitmap, in the format chosen by CameraSettings.
 * The size comes from the text length and text size.
 */
public final class TimestampWatermark
{
  private Bitmap bitmap = null;
  private Context context = null;
  private int height = 25;
  private int width = 100;
  private String logTag = "mcPreviewTimestemp";
  private int year = 0;
  private int month = 0;
  private int monthDay = 0;
  private int hour = 0;
  private int minute = 0;
  private int second = 0;
  /**
   * -1 is 0xFFFFFFFF, which is opaque white as an ARGB colour int.
   */
  private int color = -1;
  private int amPmIndex = 0;
  private String text = "";
  private float textSize = 20.0F;
  private String amPmText = "CM";

  public TimestampWatermark(Context paramContext)
  {
    this.context = paramContext;
    String str1 = "";
    Time localTime = new Time();
    localTime.setToNow();
    this.year = localTime.year;
    // Time.month counts from 0, so January is stored as 1.
    this.month = (1 + localTime.month);
    this.monthDay = localTime.monthDay;
    this.hour = localTime.hour;
    this.minute = localTime.minute;
    // In 24-hour mode only timeFormat 0 and 1 produce text. Any other value leaves the text empty
    // and the width 0.
    if (CameraSettings.is24HMode)
    {
      if (CameraSettings.timeFormat == 0)
      {
        Log.v(this.logTag, "0");
        String str8 = getStringResource(R.string.time_display_0);
        str1 = formatTimeNoAmPm(str8);
      }
      else if (CameraSettings.timeFormat == 1)
      {
        Log.v(this.logTag, "1");
        String str7 = getStringResource(R.string.time_display_1);
        str1 = formatTimeNoAmPm(str7);
      }
    }
    else
    {
      // Convert to 12-hour clock
      int j = this.hour;
      if ((this.hour >= 0) && (this.hour <= 11))
      {
        this.amPmIndex = 0;
        this.hour = (j == 0) ? 12 : j;
      }
      else if ((this.hour >= 12) && (this.hour <= 23))
      {
        this.amPmIndex = 1;
        // Hours 13 to 23 become 1 to 11 and 12 stays 12. Hours 1 to 11 are kept unchanged and hour
        // 0 becomes 12.
        if (j > 12)
          j -= 12;
        this.hour = j;
      }
      // Format 2 takes the AM/PM words from resources, while format 3 uses fixed "AM"/"PM". Other
      // formats leave the text empty.
      if (CameraSettings.timeFormat == 2)
      {
        if (this.amPmIndex == 0)
          this.amPmText = getStringResource(R.string.time_diaplay_AM);
        else if (this.amPmIndex == 1)
          this.amPmText = getStringResource(R.string.time_diaplay_PM);
        Log.v(this.logTag, "2");
        String str3 = getStringResource(R.string.time_display_2);
        str1 = formatTimeWithAmPm(str3);
      }
      else if (CameraSettings.timeFormat == 3)
      {
        if (this.amPmIndex == 0)
          this.amPmText = "AM";
        else if (this.amPmIndex == 1)
          this.amPmText = "PM";
        Log.v(this.logTag, "3");
        String str3 = getStringResource(R.string.time_display_3);
        str1 = formatTimeWithAmPm(str3);
      }
    }
    Log.v(this.logTag, "year=" + this.year + ",month=" + this.month + ",date=" + this.monthDay);
    Log.v(this.logTag, "hour=" + this.hour + ",minute=" + this.minute + ",second=" + this.second);
    this.text = str1;
    // Rough width of 14 pixels per character
    this.width = (14 * this.text.length());
    // Text size 20 gives a height of 25, which leaves 5 pixels below the baseline drawn at y =
    // textSize.
    this.height = (5 + (int)this.textSize);
    Log.v(this.logTag, "curr time is=" + this.text);
  }

  /**
   * Fills the placeholders of a resource pattern. Only the minute is zero-padded: minute 7 becomes
   * "07", while month, date and hour stay unpadded.
   */
  private String formatTimeNoAmPm(String paramString)
  {
    String str1 = this.minute < 10 ? "0" + String.valueOf(this.minute) : String.valueOf(this.minute);
    String str2 = paramString.replace("#Year#", String.valueOf(this.year));
    String str3 = str2.replace("#Month#", String.valueOf(this.month));
    String str4 = str3.replace("#Date#", String.valueOf(this.monthDay));
    String str5 = str4.replace("#Hour#", String.valueOf(this.hour));
    return str5.replace("#Minute#", str1);
  }

  /**
   * Same as formatTimeNoAmPm, plus #PM_AM# filled from amPmText.
   */
  private String formatTimeWithAmPm(String paramString)
  {
    String str1 = this.minute < 10 ? "0" + String.valueOf(this.minute) : String.valueOf(this.minute);
    String str2 = paramString.replace("#Year#", String.valueOf(this.year));
    String str3 = str2.replace("#Month#", String.valueOf(this.month));
    String str4 = str3.replace("#Date#", String.valueOf(this.monthDay));
    String str5 = str4.replace("#PM_AM#", this.amPmText);
    String str6 = str5.replace("#Hour#", String.valueOf(this.hour));
    return str6.replace("#Minute#", str1);
  }

  public final Bitmap createBitmap()
  {
    // Bitmap.createBitmap needs a width and height above zero.
    this.bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
    if (this.bitmap == null)
    {
      Log.e(this.logTag, "mBitmap is NULL");
      return null;
    }
    Canvas localCanvas = new Canvas(this.bitmap);
    Paint localPaint = new Paint(257);
    localPaint.setTextSize(this.textSize);
    localPaint.setTypeface(Typeface.DEFAULT_BOLD);
    localPaint.setColor(this.color);
    localCanvas.drawText(this.text, 0.0F, this.textSize, localPaint);
    localCanvas.save(31);
    localCanvas.restore();
    return this.bitmap;
  }

  private final String getStringResource(int paramInt)
  {
    return this.context.getResources().getString(paramInt);
  }

  public final float getTextSize()
  {
    return this.textSize;
  }

  public final int getWidth()
  {
    return this.width;
  }

  /**
   * Keeps height at textSize + 5. The width is not recomputed.
   */
  public final void setTextSize(float paramFloat)
  {
    this.textSize = paramFloat;
    this.height = (5 + (int)this.textSize);
  }

  public final void setWidth(int paramInt)
  {
    this.width = paramInt;
  }
}
