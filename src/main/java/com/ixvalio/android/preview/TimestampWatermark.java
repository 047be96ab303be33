/*
 * Renders the current local time as a text bitmap. The constructor reads the clock once and picks
 * a string-resource pattern by the 24-hour flag and timeFormat in CameraSettings. It fills the
 * pattern's placeholders and sizes the bitmap from the resulting text. createBitmap later draws
 * that fixed text, so it still shows the construction time. With the 24-hour flag set, only
 * formats 0 and 1 produce text, and otherwise only formats 2 and 3 do. Any other combination
 * leaves the text empty.
 */
package com.ixvalio.android.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.format.Time;
import android.util.Log;

import com.ixvalio.android.R;
import com.ixvalio.android.settings2.CameraSettings;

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
  private int color = Color.WHITE;
  private int amPmIndex = 0;
  private String text = "";
  private float textSize = 20.0F;
  private String amPmText = "CM";

  public TimestampWatermark(Context context)
  {
    this.context = context;
    String timeText = "";
    Time time = new Time();
    time.setToNow();
    this.year = time.year;
    // Time.month counts from 0, so adding 1 gives the calendar month.
    this.month = (1 + time.month);
    this.monthDay = time.monthDay;
    this.hour = time.hour;
    this.minute = time.minute;
    if (CameraSettings.is24HMode)
    {
      if (CameraSettings.timeFormat == 0)
      {
        Log.v(this.logTag, "0");
        timeText = formatTimeNoAmPm(getStringResource(R.string.time_display_0));
      }
      else if (CameraSettings.timeFormat == 1)
      {
        Log.v(this.logTag, "1");
        timeText = formatTimeNoAmPm(getStringResource(R.string.time_display_1));
      }
    }
    else
    {
      // Convert to 12-hour clock
      int clockHour = this.hour;
      if ((this.hour >= 0) && (this.hour <= 11))
      {
        this.amPmIndex = 0;
        // Morning hours keep their value except 0, which becomes 12, so 00:30 is shown as 12:30
        // with the AM index.
        this.hour = (clockHour == 0) ? 12 : clockHour;
      }
      else if ((this.hour >= 12) && (this.hour <= 23))
      {
        this.amPmIndex = 1;
        // Hours 13 to 23 become 1 to 11 and 12 stays 12. Hours 1 to 11 are kept unchanged and hour
        // 0 becomes 12.
        if (clockHour > 12)
          clockHour -= 12;
        this.hour = clockHour;
      }
      if (CameraSettings.timeFormat == 2)
      {
        // Format 2 takes the AM and PM words from string resources, while format 3 below uses
        // fixed Latin letters.
        if (this.amPmIndex == 0)
          this.amPmText = getStringResource(R.string.time_diaplay_AM);
        else if (this.amPmIndex == 1)
          this.amPmText = getStringResource(R.string.time_diaplay_PM);
        Log.v(this.logTag, "2");
        timeText = formatTimeWithAmPm(getStringResource(R.string.time_display_2));
      }
      else if (CameraSettings.timeFormat == 3)
      {
        if (this.amPmIndex == 0)
          this.amPmText = "AM";
        else if (this.amPmIndex == 1)
          this.amPmText = "PM";
        Log.v(this.logTag, "3");
        timeText = formatTimeWithAmPm(getStringResource(R.string.time_display_3));
      }
    }
    Log.v(this.logTag, "year=" + this.year + ",month=" + this.month + ",date=" + this.monthDay);
    Log.v(this.logTag, "hour=" + this.hour + ",minute=" + this.minute + ",second=" + this.second);
    this.text = timeText;
    // Rough width of 14 pixels per character
    this.width = (14 * this.text.length());
    // Height leaves 5 pixels under the baseline, so a 20 pixel text size gives 25. For width, a
    // 16-character text gives 224 pixels.
    this.height = (5 + (int)this.textSize);
    Log.v(this.logTag, "curr time is=" + this.text);
  }

  private String formatTimeNoAmPm(String pattern)
  {
    // Only the minute is padded to two digits, so at 9:05 the hour stays 9 and the minute 5
    // becomes 05.
    String minuteText = this.minute < 10 ? "0" + String.valueOf(this.minute) : String.valueOf(this.minute);
    return pattern.replace("#Year#", String.valueOf(this.year))
        .replace("#Month#", String.valueOf(this.month))
        .replace("#Date#", String.valueOf(this.monthDay))
        .replace("#Hour#", String.valueOf(this.hour))
        .replace("#Minute#", minuteText);
  }

  private String formatTimeWithAmPm(String pattern)
  {
    String minuteText = this.minute < 10 ? "0" + String.valueOf(this.minute) : String.valueOf(this.minute);
    return pattern.replace("#Year#", String.valueOf(this.year))
        .replace("#Month#", String.valueOf(this.month))
        .replace("#Date#", String.valueOf(this.monthDay))
        .replace("#PM_AM#", this.amPmText)
        .replace("#Hour#", String.valueOf(this.hour))
        .replace("#Minute#", minuteText);
  }

  public final Bitmap createBitmap()
  {
    // A new bitmap replaces the stored one on every call.
    this.bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
    if (this.bitmap == null)
    {
      Log.e(this.logTag, "mBitmap is NULL");
      return null;
    }
    Canvas canvas = new Canvas(this.bitmap);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
    paint.setTextSize(this.textSize);
    paint.setTypeface(Typeface.DEFAULT_BOLD);
    paint.setColor(this.color);
    // The baseline sits at textSize from the top, so the glyphs start near the top edge and
    // descenders use the 5 spare pixels.
    canvas.drawText(this.text, 0.0F, this.textSize, paint);
    canvas.save(Canvas.ALL_SAVE_FLAG);
    canvas.restore();
    return this.bitmap;
  }

  private final String getStringResource(int resId)
  {
    return this.context.getResources().getString(resId);
  }

  public final float getTextSize()
  {
    return this.textSize;
  }

  public final int getWidth()
  {
    return this.width;
  }

  public final void setTextSize(float textSize)
  {
    this.textSize = textSize;
    // Height follows the new size, but width keeps the value derived from the text length unless
    // setWidth changes it.
    this.height = (5 + (int)this.textSize);
  }

  public final void setWidth(int width)
  {
    this.width = width;
  }
}
