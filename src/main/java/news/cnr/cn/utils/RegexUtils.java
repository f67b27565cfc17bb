/*
 * Tests whole strings against fixed patterns for mobile numbers and email addresses; it returns
 * true only on a full match.
 */
package news.cnr.cn.utils;

import java.util.regex.Pattern;

/**
 * 格式校验工具类：手机号、邮箱
 */
public class RegexUtils {
	/**
	 * 11 位手机号，以 1 开头，第二位为 3-9
	 */
	public static boolean checkMobile(String mobile) {
		return Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}

	/**
	 * 邮箱：名称@域名，域名至少含一个点
	 */
	public static boolean checkEmail(String email) {
		return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}
}
