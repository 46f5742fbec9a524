/*
 * Stand-in for the IR server, which can't be had: list_brands, list_indexes and download_bin over
 * HTTP, each answer filtered from stubs/ir-data.json by the request's parameters.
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
    /** Starts on [port] (0: a free one) of this machine and returns the server. */
    @JvmStatic
    fun start(port: Int = 0): HttpServer {
        val data = JsonParser().parse(File("stubs/ir-data.json").readText()).asJsonObject
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/irext/") { exchange ->
            val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val path = exchange.requestURI.path
            val body = when {
                path.endsWith("/list_brands") -> list(data["brands"].asJsonArray, query)
                path.endsWith("/list_indexes") -> list(data["indexes"].asJsonArray, query)
                path.endsWith("/download_bin") ->
                    matching(data["indexes"].asJsonArray, query).firstOrNull()?.get("code")?.asString
                else -> null
            }
            val bytes = body?.toByteArray() ?: ByteArray(0)
            exchange.sendResponseHeaders(if (body == null) 404 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        return server
    }

    /** The items whose fields equal every parameter that names one of their fields. */
    private fun matching(items: JsonArray, query: Map<String, String>) = items.map { it.asJsonObject }
        .filter { item -> query.all { (key, value) -> !item.has(key) || item[key].asString == value } }

    private fun list(items: JsonArray, query: Map<String, String>) =
        JsonObject().apply { add("entity", JsonArray().also { a -> matching(items, query).forEach { a.add(it) } }) }.toString()

    @JvmStatic
    fun main(args: Array<String>) {
        val server = start(args.firstOrNull()?.toInt() ?: 0)
        println("IR server on http://127.0.0.1:${server.address.port}")
    }
}
