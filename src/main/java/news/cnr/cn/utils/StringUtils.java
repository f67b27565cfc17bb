/*
 * Formats millisecond timestamps in the device's time zone and reads the app's version name. Each
 * formatter builds a new SimpleDateFormat. The chat-time methods first compare the time against
 * local midnights to choose a today or yesterday label.
 */
package news.cnr.cn.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具类：时间格式化(参数均为毫秒时间戳)、版本名
 */
public class StringUtils {

	/**
	 * 聊天式时间：今天、昨天显示为"今天 HH:mm"、"昨天 HH:mm"，其余为"yyyy-MM-dd HH:mm"
	 */
	public static String getChatTime(long time) {
		return chatTime(time, "yyyy-MM-dd HH:mm");
	}

	/**
	 * 同 getChatTime，但不显示年份："MM-dd HH:mm"
	 */
	public static String getChatTimeWithoutYear(long time) {
		return chatTime(time, "MM-dd HH:mm");
	}

	/** "yyyy-MM-dd HH:mm" */
	public static String getTime(long time) {
		return format(time, "yyyy-MM-dd HH:mm");
	}

	/** "yyyy.MM.dd" */
	public static String getDateTimeWithPoint(long time) {
		return format(time, "yyyy.MM.dd");
	}

	/** "yyyy.MM.dd HH:mm"，日期和时间以空格分开 */
	public static String getDateTimeWithPointAndTime(long time) {
		return format(time, "yyyy.MM.dd HH:mm");
	}

	/** "MM-dd HH:mm" */
	public static String getDateTimeWithMonthAndDayToHour(long time) {
		return format(time, "MM-dd HH:mm");
	}

	/**
	 * 当前应用的版本名，取不到时为空串
	 */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	private static String chatTime(long time, String pattern) {
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		long today = day.getTimeInMillis();
		// Starting from today's midnight, the calendar steps back one day to yesterday's start and
		// then forward two days to tomorrow's start. A time two days ago, or any time from
		// tomorrow onward, falls through to the full pattern.
		day.add(Calendar.DAY_OF_MONTH, -1);
		long yesterday = day.getTimeInMillis();
		day.add(Calendar.DAY_OF_MONTH, 2);
		long tomorrow = day.getTimeInMillis();
		if (time >= today && time < tomorrow) {
			return "今天 " + format(time, "HH:mm");
		} else if (time >= yesterday && time < today) {
			return "昨天 " + format(time, "HH:mm");
		}
		return format(time, pattern);
	}

	private static String format(long time, String pattern) {
		// A new instance per call means no SimpleDateFormat, which is not thread-safe, is shared
		// between callers.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}
}
