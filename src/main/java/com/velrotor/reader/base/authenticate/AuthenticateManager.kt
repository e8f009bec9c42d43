/*
 * Holds at most one AuthenticationProvider and passes every validation request to it, together
 * with a Retrofit client that is built once and reused.
 */
package com.velrotor.reader.base.authenticate

import com.velrotor.reader.Application
import com.velrotor.reader.R
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Hands the registered provider a conduit to the sign-in server. */
class AuthenticateManager {
    /**
     * Stays null until registerProvider is called. Until then validateUser returns null.
     */
    private var provider: AuthenticationProvider? = null
    /**
     * Built on first use, so it reads the sign-in server string through ContextHolder. This is why
     * Application.onCreate must already have run. Retrofit rejects a base URL that does not end in
     * a slash.
     */
    private val conduit by lazy {
        Retrofit.Builder()
            .baseUrl(Application.getVR().getString(R.string.sign_in_server))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(AuthenticateApi::class.java)
    }

    /**
     * Replaces any provider registered earlier, so the last registration wins.
     */
    fun registerProvider(provider: AuthenticationProvider) {
        this.provider = provider
    }

    /**
     * With no provider, the safe call skips evaluating its arguments, so the conduit is never
     * built.
     */
    suspend fun validateUser(token: String?, loginSource: String?, externalKey: String?, email: String?, extra: String?) =
        provider?.validateUser(conduit, token, loginSource, externalKey, email, extra)
}
