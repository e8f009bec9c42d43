// Stand-in for the sign-in server, for the tests: it answers validate_user.php from what it received.
package stubs

import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

object SignInServer {
    fun start(port: Int): HttpServer = HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
        createContext("/validate_user.php") { exchange ->
            val form = decode(exchange.requestBody.readBytes().decodeToString())
            val extra = decode(exchange.requestURI.rawQuery)["extra"]
            val answer = mapOf(
                "valid" to !form["token"].isNullOrBlank(),
                "userId" to "",
                "message" to "extra $extra, aliases ${form["aliases"]}",
                "name" to "",
                "email" to form["email"]
            )
            val body = Gson().toJson(answer).toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    private fun decode(text: String?) = text.orEmpty().split('&').associate {
        val (key, value) = (it.split('=', limit = 2) + "").take(2)
        URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
    }
}
