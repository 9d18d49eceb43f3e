/*
 * Reads and writes Boolean and Int values in the app's private SharedPreferences file named by
 * PREF_NAME. With a null context, reads return the caller's default and writes do nothing. Writes
 * use apply, so they are committed asynchronously.
 */
package com.video.editor.ext

import android.content.Context

private const val PREF_NAME = "litedo"

fun getBooleanPref(context: Context?, key: String, defaultValue: Boolean): Boolean {
    return context?.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)?.getBoolean(key, defaultValue) ?: defaultValue
}

fun getIntPref(context: Context?, key: String, defaultValue: Int): Int {
    return context?.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)?.getInt(key, defaultValue) ?: defaultValue
}

fun putBooleanPref(context: Context?, key: String, value: Boolean) {
    val editor = context?.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)?.edit()
    editor?.putBoolean(key, value)
    editor?.apply()
}

fun putIntPref(context: Context?, key: String, value: Int) {
    val editor = context?.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)?.edit()
    editor?.putInt(key, value)
    editor?.apply()
}
