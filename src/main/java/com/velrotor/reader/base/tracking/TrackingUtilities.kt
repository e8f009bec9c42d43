/*
 * Sends analytics events to many trackers. Trackers register in one process-wide set, and each
 * track call goes to every tracker in the order they were added.
 */
package com.velrotor.reader.base.tracking

import com.velrotor.reader.base.model.Catalog
import com.velrotor.reader.base.model.Section

abstract class AbstractTracker {
    abstract fun trackPage(catalog: Catalog?, section: Section?, location: Int)

    abstract fun trackPublicationOpening(catalog: Catalog?)
}

object TrackingUtilities {
    /**
     * The LinkedHashSet ignores a second add of the same tracker and keeps the order of insertion.
     */
    private val trackers = LinkedHashSet<AbstractTracker>()

    fun addTracker(tracker: AbstractTracker) {
        trackers.add(tracker)
    }

    fun trackPage(catalog: Catalog?, section: Section?, location: Int) =
        trackers.forEach { it.trackPage(catalog, section, location) }

    fun trackPublicationOpening(catalog: Catalog?) = trackers.forEach { it.trackPublicationOpening(catalog) }
}
