/*
 * Contract for pluggable sign-in: AuthenticateManager hands the implementation a ready Retrofit
 * conduit, and the implementation decides how to validate.
 */
package com.velrotor.reader.base.authenticate

interface AuthenticationProvider {

    suspend fun validateUser(
        conduit: AuthenticateApi,
        token: String?,
        loginSource: String?,
        externalKey: String?,
        email: String?,
        extra: String?
    ): ValidateUserResponse?

    fun getProviderName(): ProviderName

    abstract class ProviderName
}
