/*
 * Parses, formats and describes dates for display, mostly with Chinese text. Fixed-pattern work
 * goes through shared static DateFormat instances: parseDate turns parse failures into null and
 * formatDate passes null through, so the to*Format converters chain the two. Relative descriptions
 * come two ways: relativeTimeOf compares calendar fields of now and the parsed time from the
 * largest field down, while getTimeAgo measures elapsed milliseconds against fixed thresholds.
 */
package core.util;

import android.text.TextUtils;

import com.yy.mobile.util.log.Logger2;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtils {

    private DateUtils() {
    }

    /**
     * 判断是否是闰年
     *
     * @param year 公元年
     */
    public static boolean isLeapYear(int year) {
        // Divisible by 4 and not by 100, or divisible by 400; so 2000 is a leap year and 1900 is
        // not.
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }

    /**
     * 判断是否成年
     *
     * @param birth 出生日期
     */
    public static boolean isAdult(Date birth) {
        // Compares year, then month, then day of month, returning at the first field that decides;
        // someone born on today's month and day 18 years ago counts as adult, one day later does
        // not. Only calendar fields are compared, so a birth date in the future gives a negative
        // year gap and false.
        Calendar now = Calendar.getInstance();
        Calendar birthday = Calendar.getInstance();
        birthday.setTime(birth);
        Integer temp = 0;
        // 大于18岁
        temp = now.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
        if (temp > 18)
            return true;
        if (temp < 18)
            return false;
        // 18岁
        temp = now.get(Calendar.MONTH) - birthday.get(Calendar.MONTH);
        if (temp > 0)
            return true;
        if (temp < 0)
            return false;
        temp = now.get(Calendar.DAY_OF_MONTH) - birthday.get(Calendar.DAY_OF_MONTH);
        if (temp < 0)
            return false;
        return true;
    }

    /**
     * 将"yyyy-MM-dd HH:mm:ss"格式的字符串时间进行相对时间化
     *
     * @param time 格式化的字符串时间
     */
    public static String getRelativeTime(String time) {
        // This pattern reads hours with HH, the same as DATE_TIME_FORMAT.
        return relativeTimeOf(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 当年/月的天数
     *
     * @param year  公元年
     * @param month 月份
     */
    public static int getDaysInMonth(int year, int month) {
        try {
            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
            // Month is 1-based here because the string is parsed with the MM pattern, so a leap
            // year's month 2 yields 29. A string that does not parse is logged and gives 0.
            Date date = format.parse(year + "-" + month);
            final Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            Logger2.error(TAG, "getYearMonthForDays ParseException" + e.getMessage());
            return 0;
        }
    }

    /**
     * 获取当前时间 format="yyyy-mm-dd" 类似
     */
    public static String formatNow(String format) {
        String nowTime = "";
        try {
            // An invalid pattern throws from the SimpleDateFormat constructor and is caught, so
            // the method returns an empty string.
            final SimpleDateFormat sdf = new SimpleDateFormat(format);
            final Date now = new Date();
            nowTime = sdf.format(now);
        } catch (Exception e) {
            Logger2.error(TAG, "ParseException" + e.getMessage());
        }
        return nowTime;
    }

    /**
     * 获取当前的时间戳
     */
    public static String getCurrentTimestamp() {
        Date d = new Date();
        Timestamp t = new Timestamp(d.getTime());
        // Timestamp.toString renders the current time in the JDBC escape form, with fractional
        // seconds.
        return t.toString();
    }

    /**
     * 将格式化字符串时间进行相对时间化
     *
     * @param relativeStr 格式化的字符串时间
     * @param fromFormat  输入的时间格式
     */
    private static String relativeTimeOf(String relativeStr, String fromFormat) {
        if (TextUtils.isEmpty(relativeStr))
            return "";
        Calendar calendar = Calendar.getInstance();
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fromFormat, Locale.getDefault());
        // The current fields must be read before the parse below, because the same Calendar is
        // then overwritten with the input time.
        int currYear = calendar.get(Calendar.YEAR);
        int currMonth = calendar.get(Calendar.MONTH); // 0 base
        int currWeekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
        int currWeekOfMonth = calendar.get(Calendar.WEEK_OF_MONTH);
        int currDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int currHourOfDay = calendar.get(Calendar.HOUR_OF_DAY); // 0 base
        int currMinutes = calendar.get(Calendar.MINUTE); // 0 base
        int currSeconds = calendar.get(Calendar.SECOND); // 0 base
        try {
            Date d = simpleDateFormat.parse(relativeStr);
            calendar.setTime(d);
        } catch (ParseException e) {
            Logger2.error(TAG, "getOnTime ParseException");
            return "";
        }
        int inputYear = calendar.get(Calendar.YEAR);
        int inputMonth = calendar.get(Calendar.MONTH); // 0 base
        int inputWeekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
        int inputWeekOfMonth = calendar.get(Calendar.WEEK_OF_MONTH);
        int inputDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int inputHourOfDay = calendar.get(Calendar.HOUR_OF_DAY); // 0 base
        int inputMinutes = calendar.get(Calendar.MINUTE); // 0 base
        int inputSeconds = calendar.get(Calendar.SECOND); // 0 base
        // Fields are compared from year down to seconds and only the first differing one picks the
        // text, so an input one second before the current year began already reads as 去年.
        // Differences go through Math.abs, so future times are described the same way as past
        // ones.
        if (currYear != inputYear) {
            int diffYear = Math.abs(currYear - inputYear);
            if (diffYear == 1) {
                return "去年";
            } else if (diffYear == 2) {
                return "前年";
            } else {
                return diffYear + YEARS_AGO_TEXT;
            }
        } else if (inputWeekOfYear != currWeekOfYear) {
            int diffWeek = Math.abs(currWeekOfYear - inputWeekOfYear);
            if (diffWeek == 1) {
                return "上周";
            } else if (diffWeek == 2) {
                return "两周前";
            } else {
                if (currMonth != inputMonth) {
                    return formatAgoText("个月", Math.abs(currMonth - inputMonth));
                }
                int diffWeekOfMonth = currWeekOfMonth - inputWeekOfMonth;
                if (diffWeekOfMonth == 1) {
                    return "上周";
                } else if (diffWeekOfMonth == 2) {
                    return "两周前";
                } else {
                    return diffWeekOfMonth + "周前";
                }
            }
        } else if (currDayOfYear != inputDayOfYear) {
            int diffDays = Math.abs(currDayOfYear - inputDayOfYear);
            if (diffDays == 1) {
                return YESTERDAY_TEXT;
            } else if (diffDays == 2) {
                return "前天";
            } else {
                return diffDays + DAYS_AGO_TEXT;
            }
        } else if (currHourOfDay != inputHourOfDay) {
            int diffHours = Math.abs(currHourOfDay - inputHourOfDay);
            // Input 09:30 at current time 14:05 gives a gap of 5 and 5小时前; a gap of 12 or more on
            // the same day gives 今天.
            return diffHours < 12 ? formatAgoText("小时", diffHours) : "今天";
        } else if (currMinutes != inputMinutes) {
            return formatAgoText("分钟", Math.abs(currMinutes - inputMinutes));
        } else {
            int diffSeconds = Math.abs(currSeconds - inputSeconds);
            // Within the same minute, up to 30 seconds apart reads as 刚刚, otherwise as the count,
            // for example 45秒前.
            return diffSeconds <= 30 ? "刚刚" : (diffSeconds + SECONDS_AGO_TEXT);
        }
    }

    /**
     * Amounts 1 and 2 are spelled as 一 and 两, others stay digits: 1 hour gives 一小时前, 3 gives 3小时前.
     */
    private static String formatAgoText(String subTxt, int amount) {
        if (amount == 1) {
            return "一" + subTxt + "前";
        }
        if (amount == 2) {
            return "两" + subTxt + "前";
        }
        return amount + subTxt + "前";
    }

    public static final String TAG = "DateUtils";
    /**
     * These shared formatters use the default locale and are the fixed input patterns for the
     * to*Format converters and stringToDate.
     */
    public static final DateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public static final DateFormat COMPACT_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    public static final DateFormat CHINESE_DATE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());

    public static final DateFormat CHINESE_DATE_TIME_FORMAT = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.getDefault
            ());

    public static Date stringToDate(String text) {
        return parseDate(text, DATE_TIME_FORMAT);
    }

    /**
     * Returns null when text does not match dateFormat, after logging the failure.
     */
    public static Date parseDate(String text, DateFormat dateFormat) {
        try {
            return dateFormat.parse(text);
        } catch (ParseException localParseException) {
            Logger2.error(TAG, "string2Date  ParseException");
        }
        return null;
    }

    public static String formatDateOnly(Date date) {
        // A new formatter is built on each call, and the result is also logged at info level.
        DateFormat formate = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = formate.format(date);
        Logger2.info(TAG, strDate);
        return strDate;
    }

    /**
     * Parses with DATE_TIME_FORMAT, then renders with outputFormat; text that does not parse gives
     * null. The sibling methods differ only in the input format.
     */
    public static String toDateTimeFormat(String dateStr, DateFormat outputFormat) {
        return formatDate(parseDate(dateStr, DATE_TIME_FORMAT), outputFormat);
    }

    public static String toDateFormat(String dateStr, DateFormat outputFormat) {
        return formatDate(parseDate(dateStr, DATE_FORMAT), outputFormat);
    }

    public static String toCompactDateFormat(String dateStr, DateFormat outputFormat) {
        return formatDate(parseDate(dateStr, COMPACT_DATE_FORMAT), outputFormat);
    }

    public static String toChineseDateFormat(String dateStr, DateFormat outputFormat) {
        return formatDate(parseDate(dateStr, CHINESE_DATE_FORMAT), outputFormat);
    }

    public static String toChineseDateTimeFormat(String dateStr, DateFormat outputFormat) {
        return formatDate(parseDate(dateStr, CHINESE_DATE_TIME_FORMAT), outputFormat);
    }

    public static String formatDateTime(Date date) {
        return formatDate(date, DATE_TIME_FORMAT);
    }

    public static String formatDate(Date date, DateFormat format) {
        return date == null ? null : format.format(date);
    }

    private static final String SECONDS_AGO_TEXT = "秒前"; // 10秒前
    private static final String MINUTES_AGO_TEXT = "分钟前"; // 3分钟前
    private static final String HOURS_AGO_TEXT = "小时前"; // 4小时前
    private static final String YESTERDAY_TEXT = "昨天"; // 昨天
    private static final String DAYS_AGO_TEXT = "天前"; // 3天前
    private static final String MONTHS_AGO_TEXT = "月前"; // 两月前
    private static final String YEARS_AGO_TEXT = "年前"; // 3年前

    private static final long MINUTE_MILLIS = 60 * 1000;

    private static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;

    private static final long DAY_MILLIS = 24 * HOUR_MILLIS;

    private static final long WEEK_MILLIS = 7 * DAY_MILLIS;

    /**
     * date must be non-null. Under a minute gives seconds, under 45 minutes gives minutes, under a
     * day gives hours, each floored at 1, so 50 minutes computes 0 hours and shows 1小时前, and a
     * future date shows 1秒前. From a day on, the text is the date itself, without the year when it
     * falls in the current year.
     */
    public static String getTimeAgo(Date date) {
        long deltaMillis = new Date().getTime() - date.getTime();
        if (deltaMillis < MINUTE_MILLIS) {
            long seconds = millisToSeconds(deltaMillis);
            return (seconds > 0 ? seconds : 1) + SECONDS_AGO_TEXT;
        }
        if (deltaMillis < MINUTE_MILLIS * 45) {
            long minutes = millisToMinutes(deltaMillis);
            return (minutes > 0 ? minutes : 1) + MINUTES_AGO_TEXT;
        }
        if (deltaMillis < DAY_MILLIS) {
            long hours = millisToHours(deltaMillis);
            return (hours > 0 ? hours : 1) + HOURS_AGO_TEXT;
        }
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy");
        // The same-year test compares the four-digit year strings of now and date.
        if (fmt.format(new Date()).equals(fmt.format(date))) {
            fmt = new SimpleDateFormat("MM-dd HH:mm");
            return formatDate(date, fmt);
        } else {
            return formatDate(date, new SimpleDateFormat("yyyy-MM-dd HH:mm"));
        }
    }

    /**
     * Each conversion divides the previous one with integer truncation, so 119,999 ms gives 119
     * seconds and then 1 minute.
     */
    private static long millisToSeconds(long millis) {
        return millis / 1000;
    }

    private static long millisToMinutes(long millis) {
        return millisToSeconds(millis) / 60;
    }

    private static long millisToHours(long millis) {
        return millisToMinutes(millis) / 60;
    }

    private static long millisToDays(long millis) {
        return millisToHours(millis) / 24;
    }

    private static long millisToMonths(long millis) {
        return millisToDays(millis) / 30;
    }

    private static long millisToYears(long millis) {
        return millisToMonths(millis) / 365;
    }
}
