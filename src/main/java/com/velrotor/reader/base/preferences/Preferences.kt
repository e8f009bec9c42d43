/*
 * Wraps SharedPreferences. The base class opens a private file by name and hands out property
 * delegates for string keys. Each subclass binds the base class to a fixed file and reads the
 * application context from ContextHolder.
 */
package com.velrotor.reader.base.preferences

import android.content.Context
import com.velrotor.reader.base.ContextHolder
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

open class Preferences(context: Context, fileName: String) {
    protected val prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)

    /**
     * Each call returns a new delegate over the same key. Reads go to the file every time. apply
     * writes to disk in the background but updates memory at once, so a read made immediately
     * after a write sees the new value.
     */
    fun getString(key: String, default: String?) = object : ReadWriteProperty<Any?, String?> {
        override fun getValue(thisRef: Any?, property: KProperty<*>) = prefs.getString(key, default)

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) =
            prefs.edit().putString(key, value).apply()
    }
}

class AppPrefs private constructor(context: Context) : Preferences(context, "app_prefs") {
    /**
     * Returns true when the key has never been written.
     */
    fun isTrackingEnabled() = prefs.getBoolean("tracking_enabled", true)

    companion object {
        // Builds a new wrapper on every call. Android itself returns the same SharedPreferences
        // object for the same file name.
        fun getInstance() = AppPrefs(ContextHolder.getInstance().applicationContext)
    }
}

class UserPreferences private constructor(context: Context) : Preferences(context, "user_prefs") {
    fun getUserId(): String? = prefs.getString("user_id", null)

    companion object {
        fun getInstance() = UserPreferences(ContextHolder.getInstance().applicationContext)
    }
}
