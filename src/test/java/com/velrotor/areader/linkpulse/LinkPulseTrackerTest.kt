/*
 * Robolectric tests of the tracker reached through TrackingUtilities. Every https connection in
 * the process is replaced by a fake that records its URL when the response code is read off the
 * main thread, so no network traffic happens. Each tracking call should send two requests. The
 * sends helper collects them, waiting because they arrive from background threads, and sorts them
 * so their order does not matter.
 */
package com.velrotor.areader.linkpulse

import android.os.Looper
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
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(RobolectricTestRunner::class)
class LinkPulseTrackerTest {
    companion object {
        /** The URLs of the requests that the tracker sent off the main thread; nothing goes out. */
        val sent = LinkedBlockingQueue<String>()

        init {
            // The JVM allows this factory to be set only once, and the companion init runs once,
            // when the class loads.
            URL.setURLStreamHandlerFactory { protocol ->
                if (protocol != "https") null else object : URLStreamHandler() {
                    override fun openConnection(url: URL) = object : HttpURLConnection(url) {
                        // Requests made on the main looper are not recorded, so only work done in
                        // the background counts.
                        override fun getResponseCode() = 200.also { if (!Looper.getMainLooper().isCurrentThread) sent += url.toString() }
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

    private fun sends(track: () -> Unit): List<String> {
        sent.clear()
        track()
        // Waits up to five seconds for each of two URLs. A missing one becomes the string "null",
        // which makes the assertion fail clearly instead of hanging. After sorting, the mbl
        // request comes before the p request, since "m" sorts before "p".
        return List(2) { "" + sent.poll(5, SECONDS) }.sorted()
    }

    @Test
    fun pageViewSendsBothRequests() {
        val page = "i=areader&p=https://eavis.example.no/page/3"
        // The mp value is the catalog date at midnight with an encoded +00:00 offset, and location
        // 3 appears as "Page 3".
        val p = "${log}p?$page&mt=Page 3$device&t=page&mp=2026-12-16T00:00:00%2B00:00"
        val sent = sends { TrackingUtilities.trackPage(Catalog("2026-12-16"), Section(), 3) }
        assertEquals(listOf("${log}mbl?$page$device&u=&ns=0", p), sent)
    }

    @Test
    fun openingStartsSessionAfterThirtyMinutes() {
        // Reads the tracker's static preferences field by reflection so the test can set the
        // session time stamp directly.
        val prefs = LinkPulseTracker::class.java.getDeclaredField("linkPulsePreferences")
            .apply { isAccessible = true }.get(null) as LinkPulsePref
        // With no stored time stamp, the first opening is expected to start a new session, ns=1.
        prefs.sessionTimeStamp = null
        val open = { sends { TrackingUtilities.trackPublicationOpening(null) } }
        // A second opening right after the first stays in the same session, ns=0.
        val twice = open() + open()
        // A time stamp 31 minutes old is past the 30-minute window, so the next opening is
        // expected to report ns=1 again.
        prefs.sessionTimeStamp = Instant.now().minusSeconds(31 * 60).toString()
        val page = "i=areader&p=https://eavis.example.no"
        val mbl = "${log}mbl?$page$device&u=&ns="
        val p = "${log}p?$page&mt=Page 1$device&t=frontpage&mp=T00:00:00%2B00:00"
        // With a null catalog, the expected page is the front page, titled "Page 1", and mp has no
        // date part.
        assertEquals(listOf(mbl + 1, p, mbl + 0, p, mbl + 1, p), twice + open())
    }
}
