/*
 * Robolectric tests that run the app's registered provider through AuthenticateManager. One test
 * sends its request to a local SignInServer listening on the port taken from the configured
 * sign-in URL. The other runs with no server, so it passes only if the provider rejects a blank
 * token without a network call.
 */
package com.obreren.dagogtid

import com.velrotor.reader.base.authenticate.ValidateUserResponse
import kotlinx.coroutines.runBlocking
import no.dagogtid.areader.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.SignInServer
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class CustomAuthProviderTest {
    private val app = RuntimeEnvironment.getApplication() as DagogtidApplication

    @Test
    fun validatesTokenWithTheServer() {
        // URL.port gives -1 when the string names no explicit port, so the configured URL must
        // include one.
        val server = SignInServer.start(URL(app.getString(R.string.sign_in_server)).port)
        try {
            val response = runBlocking { app.authenticateManager.validateUser("t1", "app", "k", "a@b.no", "x y&z") }
            // The stub echoes the extra it decoded from the query string and the aliases field
            // from the form. This checks that the spaces and the ampersand in "x y&z" came through
            // intact.
            val message = "extra x y&z, aliases areader,areader_plus"
            // expires is null because the stub never sends it.
            assertEquals(ValidateUserResponse(true, "", message, null, "", "a@b.no"), response)
        } finally {
            // A delay of 0 frees the port at once, even when the assertion failed.
            server.stop(0)
        }
    }

    @Test
    fun blankTokenFailsWithoutRequest() {
        // No server runs: a request would fail.
        val response = runBlocking { app.authenticateManager.validateUser(" ", null, null, null, null) }
        // The refusal message comes from the app's resources, not from a server.
        val message = app.getString(R.string.you_are_not_logged_in)
        assertEquals(ValidateUserResponse(false, "", message, null, "", ""), response)
    }
}
