/*
 * Keeps the LinkPulse session timestamp in its own preferences file, separate from other app
 * settings.
 */
package com.velrotor.areader.linkpulse

import android.content.Context
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.preferences.Preferences

class LinkPulsePref private constructor(context: Context) : Preferences(context, FILE_NAME) {
    /**
     * Holds an ISO instant string written by the tracker, and is null before the first opening.
     */
    var sessionTimeStamp: String? by getString("session_time_stamp", null)

    companion object {
        private const val FILE_NAME = "link_pulse_prefs"
        fun create(): LinkPulsePref {
            return LinkPulsePref(ContextHolder.getInstance().applicationContext)
        }
    }
}
