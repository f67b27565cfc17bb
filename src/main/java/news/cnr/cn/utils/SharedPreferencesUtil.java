/*
 * Keeps the app's settings and small data in one private preferences file: the API key, login
 * flag, profile fields, responses cached by address, switches, unsent input and binding flags.
 * Each getter reads through getSp and falls back to a default. Each setter writes with commit, so
 * the value is on disk when the call returns.
 */
package news.cnr.cn.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置工具类，所有数据存在同一个 SharedPreferences 文件中
 */
public class SharedPreferencesUtil {
	private static final String FILE_NAME = "cnr_config";
	/**
	 * 用户信息各项的键，下标即 getUserInfo/saveUserInfo 的 type："0"头像 "1"昵称 "2"性别 "3"手机
	 * "4"登录方式 "5"邮箱 "6"用户id "7"用户类型 "8"私信数 "9"验证数；type "10" 清除全部用户信息
	 */
	private static final String[] USER_INFO_KEYS = { "head_pic", "nick_name", "sex", "phone",
			"login_type", "email", "user_id", "user_type", "letter_total", "verify_total" };
	private static final String CLEAR_USER_INFO = "10";

	private static SharedPreferences getSp(Context context) {
		// Within the process, the same name returns the same preferences instance, so a value
		// committed here is seen by every later getter.
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void SaveApikey(Context context, String apiKey) {
		getSp(context).edit().putString("api_key", apiKey).commit();
	}

	public static String getApikey(Context context) {
		return getSp(context).getString("api_key", "");
	}

	/**
	 * 登录状态，默认未登录
	 */
	public static void saveLogininfo(Context context, boolean isLogin) {
		getSp(context).edit().putBoolean("is_login", isLogin).commit();
	}

	public static boolean getLogininfo(Context context) {
		return getSp(context).getBoolean("is_login", false);
	}

	/**
	 * 保存一项用户信息，type 见 USER_INFO_KEYS；type 为 "10" 时清除全部用户信息
	 */
	public static void saveUserInfo(Context context, String value, String type) {
		SharedPreferences.Editor editor = getSp(context).edit();
		if (CLEAR_USER_INFO.equals(type)) {
			for (String key : USER_INFO_KEYS) {
				editor.remove(key);
			}
		} else {
			// type is parsed into the array index, so "3" writes the phone key; text that is not a
			// number throws NumberFormatException, and numbers outside 0 to 9 throw
			// ArrayIndexOutOfBoundsException.
			editor.putString(USER_INFO_KEYS[Integer.parseInt(type)], value);
		}
		editor.commit();
	}

	/**
	 * 读取一项用户信息，没有时为空串
	 */
	public static String getUserInfo(Context context, String type) {
		// "10" has no key of its own, so reading with it throws ArrayIndexOutOfBoundsException.
		return getSp(context).getString(USER_INFO_KEYS[Integer.parseInt(type)], "");
	}

	/**
	 * 按请求地址缓存服务器返回的数据，离线时读取；没有缓存时返回 null
	 */
	public static void saveCache(Context context, String url, String response) {
		// Each address has its own cache_ key, so a new response for the same address replaces the
		// old one; this class never removes these entries.
		getSp(context).edit().putString("cache_" + url, response).commit();
	}

	public static String getCache(Context context, String url) {
		return getSp(context).getString("cache_" + url, null);
	}

	/**
	 * 推送开关，默认打开
	 */
	public static void savePushState(Context context, boolean isOn) {
		getSp(context).edit().putBoolean("push_state", isOn).commit();
	}

	public static boolean getPushState(Context context) {
		return getSp(context).getBoolean("push_state", true);
	}

	/**
	 * 主题：true 白天模式(默认)，false 夜间模式
	 */
	public static void saveTheme(Context context, boolean isDay) {
		getSp(context).edit().putBoolean("theme_day", isDay).commit();
	}

	public static boolean getTheme(Context context) {
		return getSp(context).getBoolean("theme_day", true);
	}

	/**
	 * 即拍页未提交的输入，按类型保存
	 */
	public static void saveJipaiInput(Context context, String type, String title, String content) {
		getSp(context).edit().putString("jipai_type", type).putString("jipai_title", title)
				.putString("jipai_content", content).commit();
	}

	/**
	 * @return {标题, 内容, 类型}，没有时为空串
	 */
	public static String[] getJipaiInput(Context context) {
		SharedPreferences sp = getSp(context);
		return new String[] { sp.getString("jipai_title", ""), sp.getString("jipai_content", ""),
				sp.getString("jipai_type", "") };
	}

	/**
	 * 筛选条件的开关，key 由线索id加条件名组成；未保存时，flag 为 0 则关，否则开
	 */
	public static void saveScreenConditionConfig(String key, Context context, boolean isOn) {
		getSp(context).edit().putBoolean("screen_condition_" + key, isOn).commit();
	}

	public static boolean getScreenConditionConfig(String key, Context context, int flag) {
		// The flag is used only when nothing is stored: 0 gives false, and 1 or -1 gives true.
		return getSp(context).getBoolean("screen_condition_" + key, flag != 0);
	}

	/**
	 * 第三方平台(qq、weixin、sina)是否已绑定，默认未绑定
	 */
	public static void setThirdLoginInfo(Context context, String platform, boolean isBound) {
		getSp(context).edit().putBoolean("third_login_" + platform, isBound).commit();
	}

	public static boolean getThirdLoginInfo(Context context, String platform) {
		return getSp(context).getBoolean("third_login_" + platform, false);
	}

	/**
	 * 视频上次播放的位置(毫秒)，没有时为 0
	 */
	public static int getPlayPosition(Context context) {
		// getInt throws ClassCastException if play_position was stored with a type other than int.
		return getSp(context).getInt("play_position", 0);
	}

	/**
	 * The generic accessors use the same file, so reading is_login here returns the same entry
	 * that saveLogininfo writes.
	 */
	public static void saveBoolean(Context context, String key, boolean value) {
		getSp(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getSp(context).getBoolean(key, defValue);
	}

	public static void saveString(Context context, String key, String value) {
		getSp(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return getSp(context).getString(key, defValue);
	}
}
