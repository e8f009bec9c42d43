/*
 * Process-wide holder of the application context; any read before Application.onCreate assigns it
 * throws UninitializedPropertyAccessException.
 */
package com.velrotor.reader.base

import android.content.Context
import android.content.res.Resources

typealias AppResources = Resources

object ContextHolder {
    lateinit var applicationContext: Context

    fun getInstance() = this

    fun getResources(): AppResources = applicationContext.resources
}
