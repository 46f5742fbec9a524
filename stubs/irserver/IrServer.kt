/*
 * Stand-in for the IR server, which can't be had: list_brands, list_indexes and download_bin over
 * HTTP from stubs/ir-data.json: the items whose fields equal each parameter that names one of them.
 */
package irserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

object IrServer {
    /** Starts on a free port of this machine. */
    fun start(): HttpServer {
        val data = JsonParser().parse(File("stubs/ir-data.json").readText()).asJsonObject
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/irext/") { exchange ->
            val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val items = { name: String -> data[name].asJsonArray.map { it.asJsonObject }
                .filter { item -> query.all { (key, value) -> !item.has(key) || item[key].asString == value } } }
            val body = when (exchange.requestURI.path.substringAfterLast("/")) {
                "list_brands" -> list(items("brands"))
                "list_indexes" -> list(items("indexes"))
                "download_bin" -> items("indexes").firstOrNull()?.get("code")?.asString
                else -> null
            }
            val bytes = body?.toByteArray() ?: ByteArray(0)
            exchange.sendResponseHeaders(if (body == null) 404 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        return server
    }

    private fun list(items: List<JsonObject>) = JsonObject().apply { add("entity", JsonArray().also { items.forEach(it::add) }) }.toString()
}
