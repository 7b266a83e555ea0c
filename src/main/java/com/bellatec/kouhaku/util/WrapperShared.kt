/*
 * Reads and writes values in the app-private preferences file NAME; every instance opens that same
 * file, so all instances see each other's writes.
 */
package com.bellatec.kouhaku.util

import android.content.Context

/**
 * The app's shared preferences.
 */
class WrapperShared(context: Context) {
    private val preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    fun getBoolean(key: String, defValue: Boolean) = preferences.getBoolean(key, defValue)

    fun getInt(key: String, defValue: Int) = preferences.getInt(key, defValue)

    fun putBoolean(key: String, value: Boolean) {
        // apply saves to disk in the background.
        preferences.edit().putBoolean(key, value).apply()
    }

    companion object {
        const val NAME = "kouhaku"
    }
}
