// Stand-in for the Wi-Fi suggestion server (the real one can't be had). On loopback it answers
// GET /api/suggestion_wifi?device_id=..&shop_id=.. from a data file of shops (stubs/shops.json):
// a known shop with a device id gets its texts, anything else status false.
package com.bellatec.kouhaku.stubs

import com.sun.net.httpserver.HttpServer

import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

import org.json.JSONObject

object SuggestionWifiServer {

    /** Starts the server on 127.0.0.1:[port]; the caller stops it. */
    fun start(port: Int, shopsFile: File): HttpServer {
        val shops = JSONObject(shopsFile.readText())
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/api/suggestion_wifi") { exchange ->
            val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                val pair = it.split('=', limit = 2).map { part -> URLDecoder.decode(part, "UTF-8") }
                pair[0] to pair.getOrElse(1) { "" }
            }
            val shop = if (query["device_id"].isNullOrEmpty()) null else shops.optJSONObject(query["shop_id"].orEmpty())
            val answer = JSONObject().put("status", shop != null)
            if (shop != null) {
                answer.put("data", shop)
            }
            val bytes = answer.toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        return server
    }
}

/** Arguments: the port (8089, as R.string.suggestion_wifi_api_url says) and the shops file. */
fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toInt() ?: 8089
    SuggestionWifiServer.start(port, File(args.getOrNull(1) ?: "stubs/shops.json"))
    println("suggestion server on http://127.0.0.1:$port/api/suggestion_wifi")
}
