/*
 * Holds one candle's open, high, low and close prices, its time in three forms and three moving
 * averages, and parses them from '#'-separated text records. parseRecord reads prices from fields
 * 2 to 5 and takes the time straight from the given start date. parseRecordWithOffset reads prices
 * from fields 0 to 3 and shifts the start date by a duration in field 4. The static helpers return
 * 0 or null on bad input instead of throwing, and ChartDataDecoder also uses them and writes the
 * ma fields.
 */
package com.talvivex.android.libtc.chart.data;

import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One candle. Prices are stored as (field + basePrice) / 10^decimalDigits. For example, field
 * "25" with basePrice 12000 and decimalDigits 2 gives 120.25.
 */
public class CandleEntry {

    private final static String TAG = CandleEntry.class.getSimpleName();

    /**
     * Shared by both parse methods; DATE_TIME_FORMAT also parses text in parseDateTime, so both
     * patterns decide the text form of every stored time.
     */
    private final static SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /**
     * Milliseconds since the epoch, left at 0 when no start date was applied.
     */
    long timestamp;
    /**
     * Full time as yyyy-MM-dd HH:mm:ss and day as yyyy-MM-dd; both stay null unless a start date
     * was applied.
     */
    String dateTime;
    String date;
    float open;
    float close;
    float low;
    float high;
    /**
     * Filled by ChartDataDecoder, which may also set the first entries of a list to NaN; a new
     * entry holds 0.
     */
    float ma5;
    float ma10;
    float ma20;

    /**
     * The order matters: parseRecordWithOffset searches each unit in turn, and the array index
     * picks the Calendar field to add to.
     */
    private static final String[] TIME_UNITS = new String[] {
            "d", "h", "m", "s"
    };

    /**
     * Gives 0 when parts is null, pos is past the end or the text is not a number; errMsg is
     * logged only in the last case and only if non-empty.
     */
    static float parseFloatAt(String[] parts, int pos, String errMsg) {
        float value = 0;
        if (parts != null && pos < parts.length) {
            try {
                value = Float.parseFloat(parts[pos]);
            } catch (NumberFormatException e) {
                if (!TextUtils.isEmpty(errMsg)) {
                    Log.w(TAG, errMsg);
                }
            }
        }
        return value;
    }

    /**
     * Empty text gives 0 without logging; non-numeric text gives 0 and is logged.
     */
    static int parseIntSafe(String value) {
        int retVal = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                retVal = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                Log.w(TAG, "cannot cast to int: " + value);
            }
        }
        return retVal;
    }

    /**
     * Inserts only when pos lies strictly inside the builder, so a 10-character builder ignores
     * pos 10 and 12.
     */
    static void insertAt(StringBuilder builder, int pos, String content) {
        if (builder != null && pos < builder.length()) {
            builder.insert(pos, content);
        }
    }

    /**
     * Returns null instead of throwing when the text does not match yyyy-MM-dd HH:mm:ss.
     */
    static Date parseDateTime(String dateTimeStr) {
        Date dateTime = null;
        try {
            dateTime = DATE_TIME_FORMAT.parse(dateTimeStr);
        } catch (ParseException e) {
        }
        return dateTime;
    }

    /**
     * 从以 '#' 分隔的字符串中提取出具体的 K 线数据
     */
    public void parseRecord(String contentStr, float basePrice, Date startDate, int decimalDigits) {
        if (!TextUtils.isEmpty(contentStr)) {
            String[] parts = contentStr.split("#");
            // Each price is (field + basePrice) / 10^decimalDigits; field "-50" with basePrice
            // 3000 and decimalDigits 1 gives 295.0, and a missing field counts as 0.
            open = (float) ((parseFloatAt(parts, 2, "") + basePrice) / Math.pow(10, decimalDigits));
            high = (float) ((parseFloatAt(parts, 4, "") + basePrice) / Math.pow(10, decimalDigits));
            low = (float) ((parseFloatAt(parts, 5, "") + basePrice) / Math.pow(10, decimalDigits));
            close = (float) ((parseFloatAt(parts, 3, "") + basePrice) / Math.pow(10, decimalDigits));

            // Without a start date the time fields keep their current values, 0 and null on a new
            // entry.
            if (startDate != null) {
                dateTime = DATE_TIME_FORMAT.format(startDate);
                date = DATE_FORMAT.format(startDate);
                timestamp = startDate.getTime();
            }
        }
    }

    public void parseRecordWithOffset(String contentStr, float basePrice, Date startDate, int decimalDigits) {
        if (!TextUtils.isEmpty(contentStr)) {
            String[] parts = contentStr.split("#");
            open = (float) ((parseFloatAt(parts, 0, "") + basePrice) / Math.pow(10, decimalDigits));
            high = (float) ((parseFloatAt(parts, 2, "") + basePrice) / Math.pow(10, decimalDigits));
            low = (float) ((parseFloatAt(parts, 3, "") + basePrice) / Math.pow(10, decimalDigits));
            close = (float) ((parseFloatAt(parts, 1, "") + basePrice) / Math.pow(10, decimalDigits));

            // Field 4 is a duration such as "1d2h30m" added to the start date; without it or
            // without a start date the time fields stay unset.
            if (parts.length >= 5 && !TextUtils.isEmpty(parts[4]) && startDate != null) {
                String calTimeStr = parts[4];

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(startDate.getTime());

                // Each unit's number is read from the front of what remains, so units must appear
                // in d, h, m, s order. "1d2h30m" adds 1 day (rest "2h30m"), 2 hours (rest "30m"),
                // 30 minutes (rest ""), and no seconds; a unit at index 0, with no digits before
                // it, is ignored.
                for (int i = 0, count = TIME_UNITS.length; i < count; i++) {
                    String unit = TIME_UNITS[i];
                    int unitIndex = calTimeStr.indexOf(unit);
                    if (unitIndex > 0) {
                        int calTime = parseIntSafe(calTimeStr.substring(0, unitIndex));
                        switch (i) {
                            case 0:
                                calendar.add(Calendar.DAY_OF_MONTH, calTime);
                                break;
                            case 1:
                                calendar.add(Calendar.HOUR_OF_DAY, calTime);
                                break;
                            case 2:
                                calendar.add(Calendar.MINUTE, calTime);
                                break;
                            case 3:
                                calendar.add(Calendar.SECOND, calTime);
                                break;
                        }

                        // Drop the consumed number and unit so the next search starts on the
                        // remainder.
                        calTimeStr = calTimeStr.substring(unitIndex + 1, calTimeStr.length());
                    }
                }

                Date date = calendar.getTime();
                dateTime = DATE_TIME_FORMAT.format(date);
                this.date = DATE_FORMAT.format(date);
                timestamp = date.getTime();
            }
        }
    }

}
