/*
 * Minimal publication models passed to trackers; a Catalog exposes only its nullable date.
 */
package com.velrotor.reader.base.model

class Catalog(private val date: String?) {
    fun getDate() = date
}

class Section
