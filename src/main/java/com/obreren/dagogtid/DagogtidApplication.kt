/*
 * Starts the app by adding the LinkPulse tracker only when tracking preferences allow it, and
 * registers CustomAuthProvider when asked for authentication providers.
 */
package com.obreren.dagogtid

import androidx.annotation.Keep
import com.velrotor.areader.linkpulse.LinkPulseTracker
import com.velrotor.reader.Application
import com.velrotor.reader.base.preferences.AppPrefs
import com.velrotor.reader.base.tracking.TrackingUtilities

@Keep
class DagogtidApplication : Application() {

    override fun onCreate() {
        super.onCreate()

        // Checked once per process start, so turning tracking on later takes effect at the next
        // launch.
        if (AppPrefs.getInstance().isTrackingEnabled()) {
            TrackingUtilities.addTracker(LinkPulseTracker.instance)
        }
    }

    override fun registerAuthProvider() {
        authenticateManager.registerProvider(CustomAuthProvider())
    }
}
