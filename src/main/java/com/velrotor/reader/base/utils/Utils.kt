/*
 * Small helpers for device facts, configured aliases, screen class and debug logging; the resource
 * lookups need ContextHolder to be set.
 */
package com.velrotor.reader.base.utils

import android.os.Build
import android.util.Log
import com.velrotor.reader.Application
import com.velrotor.reader.R

object User {
    fun getDeviceName() = "${Build.MANUFACTURER} ${Build.MODEL}"
}

object UserConfig {
    fun getAliases() = Application.getVR().getStringArray(R.array.aliases)
}

object Screen {
    enum class DeviceTypes { PHONE, TABLET }

    /**
     * The cut-off is a smallest width of 600dp. For example, 411dp gives PHONE and 600dp gives
     * TABLET.
     */
    fun getDeviceType() =
        if (Application.getVR().configuration.smallestScreenWidthDp >= 600) DeviceTypes.TABLET else DeviceTypes.PHONE
}

object Logging {
    fun d(source: Any, message: String) {
        Log.d(source.javaClass.simpleName, message)
    }
}
