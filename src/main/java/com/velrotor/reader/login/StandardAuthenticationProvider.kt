/*
 * Base for providers that put an extra value into a URL; subclasses still implement validateUser
 * and getProviderName.
 */
package com.velrotor.reader.login

import com.velrotor.reader.base.authenticate.AuthenticationProvider
import java.net.URLEncoder

abstract class StandardAuthenticationProvider : AuthenticationProvider {

    /** The extra URL-encoded as UTF-8; a null extra is empty. */
    protected fun encodeExtra(extra: String?): String = URLEncoder.encode(extra ?: "", "UTF-8")
}
