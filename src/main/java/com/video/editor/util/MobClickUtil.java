/*
 * Event-logging entry points keyed by an event id, with an optional type string.
 */
package com.video.editor.util;

import android.content.Context;

import java.util.HashMap;

public class MobClickUtil {
	
	public static void onEvent(Context context, String eventId, String type) {
		HashMap<String, String> map = new HashMap<String, String>();
		// The type goes under the key "type" in a map local to this call.
		map.put("type", type);
	}


	public static void onEvent(Context context, String eventId) {
	}

}
