/*
 * Reports reader activity to the LinkPulse measurement service. Each tracked page or publication
 * opening sends two fire-and-forget HTTP GETs: one to the mbl endpoint with a new-session flag,
 * and one to the p endpoint with page number, type and catalog date. Key, domain, user id and
 * device type are read once, when the object is first initialized. Session state lives in
 * LinkPulsePref: opening a publication compares the stored timestamp with now and then overwrites
 * it.
 */
package com.velrotor.areader.linkpulse

import androidx.annotation.Keep
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.model.Catalog
import com.velrotor.reader.base.model.Section
import com.velrotor.reader.base.preferences.UserPreferences
import com.velrotor.reader.base.tracking.AbstractTracker
import com.velrotor.reader.base.utils.Logging
import com.velrotor.reader.base.utils.Screen
import com.velrotor.reader.linkpulse.R
import org.threeten.bp.Instant
import org.threeten.bp.temporal.ChronoUnit
import java.net.HttpURLConnection
import java.net.URL

@Keep
object LinkPulseTracker : AbstractTracker() {

    @JvmStatic
    val instance: LinkPulseTracker by lazy { LinkPulseTracker }

    private val linkPulsePreferences = LinkPulsePref.create()
    /**
     * Captured once at initialization; a missing user id becomes "", and later logins are not
     * picked up.
     */
    private val user = UserPreferences.getInstance().getUserId() ?: ""
    private val deviceType =
        if (Screen.getDeviceType() == Screen.DeviceTypes.TABLET) "eavis_tablet_android" else "eavis_mobile_android"
    private val customDomain: String
    private val customKey: String

    init {
        val resources: AppResources = ContextHolder.getInstance().getResources()
        customDomain = resources.getString(R.string.linkpulse_domain)
        customKey = resources.getString(R.string.linkpulse_key)
        // A blank key only logs a warning; requests still go out with an empty i parameter.
        if (customKey.isBlank()) {
            Logging.d(
                this,
                "Linkpulse WARNING: Linkpulse enabled, but no key is defined"
            )
        }
    }

    /**
     * Makes a request to MBL url.
     *
     * @param page  : URL identifying the content (used by link-pulse)
     * @param newSession  : New session (boolean)
     */
    private fun performMBLRequest(page: String, newSession: Boolean = false) {
        val sessionNew = if (newSession) "1" else "0"

        val linkPulseUrlBuilder = StringBuilder()
        linkPulseUrlBuilder
            .append("i=")
            .append(customKey)
            .append("&p=")
            .append(page)
            .append("&c=")
            .append(deviceType)
            .append("&u=")
            .append(user)
            .append("&ns=")
            .append(sessionNew)

        // For key "k", user "42" and a mobile device, the query ends
        // "i=k&p=<page>&c=eavis_mobile_android&u=42&ns=0".
        val url = "https://log.medietall.no/mbl?" + linkPulseUrlBuilder.toString()

        // Each request gets a new thread so the caller never waits; reading responseCode is what
        // actually sends the request.
        Thread {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.responseCode
                connection.disconnect()
            } catch (e: Exception) {
                // Failed tracking requests are ignored
            }
        }.start()
    }

    private fun performPRequest(page: String, location: Int, tag: String, type: String) {
        val pRequestUrlBuilder = StringBuilder()
        // For location 3, type "page" and tag "D", this yields "mt=Page 3&...&t=page&mp=D"
        // followed by the time suffix.
        pRequestUrlBuilder
            .append("i=")
            .append(customKey)
            .append("&p=")
            .append(page)
            .append("&mt=")
            .append("Page ").append(location)
            .append("&c=")
            .append(deviceType)
            .append("&t=")
            .append(type)
            .append("&mp=")
            .append(tag)
            .append("T00:00:00%2B00:00") // midnight UTC time part after the date

        val url = "https://log.medietall.no/p?" + pRequestUrlBuilder.toString()

        Thread {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.responseCode
                connection.disconnect()
            } catch (e: Exception) {
                // Failed tracking requests are ignored
            }
        }.start()
    }

    override fun trackPage(
        catalog: Catalog?,
        section: Section?,
        location: Int
    ) {
        // For location 5 this yields ".../page/5". The same string is the p value in both
        // requests, and the session flag is always "0" here.
        val page =
            "https://eavis.$customDomain/page/$location"

        performMBLRequest(page)

        // With no catalog the tag is empty, so mp carries only the time suffix.
        val tag = catalog?.getDate() ?: ""
        performPRequest(page, location, tag, "page")
    }

    override fun trackPublicationOpening(catalog: Catalog?) {
        val page =
            "https://eavis.$customDomain"

        val thirtyMinutes = 30L
        val now = Instant.now()
        val sessionTimeStamp = linkPulsePreferences.sessionTimeStamp
        // A stored value that is not an ISO instant makes Instant.parse throw here.
        val previousSession = if (sessionTimeStamp.isNullOrBlank()) null else Instant.parse(sessionTimeStamp)

        // New session unless the previous opening falls within the 30 minute window
        val newSession = !(previousSession != null && now.minus(thirtyMinutes, ChronoUnit.MINUTES).isBefore(previousSession))
        // The timestamp is overwritten on every opening, so the window slides: openings 20 minutes
        // apart stay in one session indefinitely.
        linkPulsePreferences.sessionTimeStamp = now.toString()

        performMBLRequest(page, newSession)

        val tag = catalog?.getDate() ?: ""
        // The front page is reported as page 1 with type "frontpage".
        performPRequest(page, 1, tag, "frontpage")
    }
}
