/*
 * Retrofit declaration of the sign-in validation call: a form-encoded POST whose JSON reply Gson
 * maps onto ValidateUserResponse.
 */
package com.velrotor.reader.base.authenticate

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface AuthenticateApi {
    @FormUrlEncoded
    @POST
    suspend fun validateUser(
        @Url url: String,
        @Field("aliases") aliases: String,
        @Field("token") token: String?,
        @Field("login_source") loginSource: String?,
        @Field("external_key") externalKey: String?,
        @Field("email") email: String?,
        @Field("device_name") deviceName: String
    ): ValidateUserResponse?
}

data class ValidateUserResponse(
    val valid: Boolean,
    val userId: String,
    val message: String,
    val expires: String?,
    val name: String,
    val email: String
)
