/*
 * Stores and reads small values in one private shared-preferences file named "config". Every
 * method reopens that file through the Context it is given and reassigns the shared static handle,
 * so no call depends on an earlier one. The typed getters differ only in the default they return
 * when a key is absent. Writes use commit, which saves to disk before the call returns.
 */
package com.evtemex.kf.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keys used by more than one module should be the constants in PreKey, so that each module reads
 * the same stored value.
 */
public class SharedPreUtils {
	// 存放数据时,键值对中的key尽量使用静态常量定义,方便统一管理
	// 如果多个模块存放相同的数据,使用同样的key,这样就可以多个模块使用同一份存放的数值
	public class PreKey {
		public static final String USERID = "userId";

		public static final String COMPANY_ID = "companyId";

		public static final String TOKEN = "token";
	}

	// 所有针对轻量级存储的数据都存放到SharedPreferences中
	private static SharedPreferences sharedPre;


	// 存放String、Integer、Boolean类型的数据
	public static void saveShared(Context context, String key, Object value) {
		sharedPre = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPre.edit();
		if (value instanceof String) {
			editor.putString(key, value.toString());
		} else if (value instanceof Integer) {
			// The value is turned into text and parsed back, so an Integer of 5 is stored as the
			// int 5.
			editor.putInt(key, Integer.valueOf(value.toString()));
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, Boolean.valueOf(value.toString()));
		}
		editor.commit();
	}

	public static String getSharedStr(Context context, String key) {
		sharedPre = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		return sharedPre.getString(key, "");
	}

	public static int getSharedInt(Context context, String key) {
		sharedPre = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		return sharedPre.getInt(key, 0);
	}

	/**
	 * Reads an int like getSharedInt, but an absent key gives 16 instead of 0.
	 */
	public static int getSharedFontInt(Context context, String key) {
		sharedPre = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		return sharedPre.getInt(key, 16);
	}

	/**
	 * An absent key gives the colour string "#f3f3f3" instead of an empty string.
	 */
	public static String getSharedBackground(Context context, String key) {
		sharedPre = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		return sharedPre.getString(key, "#f3f3f3");
	}

	public static String getSharedBrightness(Context context, String key) {
		sharedPre = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		return sharedPre.getString(key, "");
	}

	/**
	 * An absent key gives "#666666", a grey text colour.
	 */
	public static String getSharedFontColor(Context context, String key) {
		sharedPre = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		return sharedPre.getString(key, "#666666");
	}

	public static boolean getSharedBoolean(Context context, String key) {
		sharedPre = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		return sharedPre.getBoolean(key, false);
	}


	/**
	 * Removes the saved name, password, company and company id, which includes the
	 * PreKey.COMPANY_ID entry. The userId and token entries stay in the file.
	 */
	public static void clearUserInfo(Context context) {
		sharedPre = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPre.edit();
		editor.remove("userName");
		editor.remove("password");
		editor.remove("companyId");
		editor.remove("company");
		editor.commit();
	}
}
