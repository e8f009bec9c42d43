package com.velrotor.areader.linkpulse

import com.velrotor.reader.base.model.Catalog
import com.velrotor.reader.base.model.Section
import com.velrotor.reader.base.tracking.TrackingUtilities
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.Instant
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLStreamHandler

@RunWith(RobolectricTestRunner::class)
class LinkPulseTrackerTest {
    companion object {
        /** The URLs of the requests that the tracker sent; nothing goes out. */
        val sent = mutableListOf<String>()

        init {
            URL.setURLStreamHandlerFactory { protocol ->
                if (protocol != "https") null else object : URLStreamHandler() {
                    override fun openConnection(url: URL) = object : HttpURLConnection(url) {
                        override fun getResponseCode() = 200.also { sent += url.toString() }
                        override fun connect() {}
                        override fun disconnect() {}
                        override fun usingProxy() = false
                    }
                }
            }
        }
    }

    private val log = "https://log.medietall.no/"
    private val device = "&c=eavis_mobile_android"

    @Test
    fun pageViewSendsBothRequests() {
        sent.clear()
        TrackingUtilities.trackPage(Catalog("2026-12-16"), Section(), 3)
        val page = "i=areader&p=https://eavis.example.no/page/3"
        val p = "${log}p?$page&mt=Page 3$device&t=page&mp=2026-12-16T00:00:00+00:00"
        assertEquals(listOf("${log}mbl?$page$device&u=&ns=0", p), sent)
    }

    @Test
    fun openingStartsSessionAfterThirtyMinutes() {
        val prefs = LinkPulseTracker::class.java.getDeclaredField("linkPulsePreferences")
            .apply { isAccessible = true }.get(null) as LinkPulsePref
        prefs.sessionTimeStamp = null
        sent.clear()
        TrackingUtilities.trackPublicationOpening(null)
        TrackingUtilities.trackPublicationOpening(null)
        prefs.sessionTimeStamp = Instant.now().minusSeconds(31 * 60).toString()
        TrackingUtilities.trackPublicationOpening(null)
        val page = "i=areader&p=https://eavis.example.no"
        val mbl = "${log}mbl?$page$device&u=&ns="
        val p = "${log}p?$page&mt=Page 1$device&t=frontpage&mp=T00:00:00+00:00"
        assertEquals(listOf(mbl + 1, p, mbl + 0, p, mbl + 1, p), sent)
    }
}
