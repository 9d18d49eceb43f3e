/*
 * Two static event hooks that take a context and a string key. The three-argument form also builds
 * a fresh map holding the value under "type".
 */
package com.camera.function.main.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobClickUtil {
	public static void onEvent(Context context, String key) {
	}

	public static void onEvent(Context context, String key, String value) {
		Map<String, String> map = new HashMap<>();
		map.put("type", value);
	}
}
