/*
 * Supplies the app's own authentication provider, which turns a login attempt into a call on the
 * validation API. It adds the user's aliases, device name and encoded extra value to the request,
 * and answers with a failed response when no token is given. A singleton name object serves as its
 * identity.
 */
package com.obreren.dagogtid

import com.velrotor.reader.Application
import com.velrotor.reader.base.authenticate.AuthenticateApi
import com.velrotor.reader.base.authenticate.AuthenticationProvider
import com.velrotor.reader.base.authenticate.ValidateUserResponse
import com.velrotor.reader.base.utils.User
import com.velrotor.reader.base.utils.UserConfig
import com.velrotor.reader.login.StandardAuthenticationProvider
import no.dagogtid.areader.R

class CustomAuthProvider : StandardAuthenticationProvider() {

    override suspend fun validateUser(
        conduit: AuthenticateApi,
        token: String?,
        loginSource: String?,
        externalKey: String?,
        email: String?,
        extra: String?
    ): ValidateUserResponse? {
        // Aliases travel as one comma-separated string, so ["a","b"] becomes "a,b" and an empty
        // list gives "".
        val aliases = UserConfig.getAliases().joinToString(",")
        val deviceName = User.getDeviceName()
        val encodedExtra = encodeExtra(extra)
        val vr = Application.getVR()
        val failureMessage = vr.getString(R.string.you_are_not_logged_in)

        // A null or blank token never reaches the network; the failure carries the localized
        // not-logged-in message.
        if (token.isNullOrBlank()) {
            return ValidateUserResponse(false, "", failureMessage, null, "", "")
        } else {
            val url = "validate_user.php?extra=$encodedExtra"
            return conduit.validateUser(url, aliases, token, loginSource, externalKey, email, deviceName)
        }
    }

    override fun getProviderName(): CustomProviderName {
        return CustomProviderName
    }

    object CustomProviderName : AuthenticationProvider.ProviderName()
}
