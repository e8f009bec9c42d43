/*
 * Stores the application context in ContextHolder at startup, then calls a hook that subclasses
 * can use to register an authentication provider with the shared AuthenticateManager.
 */
package com.velrotor.reader

import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.authenticate.AuthenticateManager

open class Application : android.app.Application() {

    val authenticateManager = AuthenticateManager()

    override fun onCreate() {
        super.onCreate()
        // This must run before the hook, so that getVR and the manager's resource lookups work
        // inside it.
        ContextHolder.applicationContext = applicationContext
        registerAuthProvider()
    }

    open fun registerAuthProvider() {}

    companion object {
        @JvmStatic
        fun getVR(): AppResources = ContextHolder.getResources()
    }
}
