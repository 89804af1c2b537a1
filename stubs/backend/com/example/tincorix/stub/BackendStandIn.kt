// Stands in for the app's PHP backend (the *.php files under the API base URL) and for the web server
// that hosts its stored images and preset files. One okhttp MockWebServer whose dispatcher computes
// every answer from the in-memory State and the request.
package com.example.tincorix.stub

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.io.FileReader
import java.net.InetAddress

typealias Handler = (Req) -> MockResponse

class BackendStandIn {
    val state: State = FileReader("stubs/seed.json").use { State.load(it) }
    private val server = MockWebServer()

    // Handlers by php file name, one map per area.
    private val routes: Map<String, Handler> = listOf(
        authHandlers,
        notificationHandlers,
        catalogHandlers,
        presetHandlers,
        chatHandlers,
        profileHandlers,
        purchaseHandlers,
        sellerHandlers,
        commerceHandlers,
    ).fold(emptyMap()) { all, area -> all + area }

    // Handlers by path prefix for what is not a php file.
    private val prefixRoutes: Map<String, Handler> = mapOf(
        "/uploads/" to ::serveFile,
        "/websocket_chat/" to ::socketUpgrade,
    )

    fun start(port: Int = 0): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(state) { handle(request) }
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        state.baseUrl = "http://127.0.0.1:${server.port}/"
        return state.baseUrl
    }

    fun shutdown() {
        server.shutdown()
    }

    private fun handle(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.encodedPath ?: "/"
        val handler = routes[path.substringAfterLast('/')]?.takeIf { path.endsWith(".php") }
            ?: prefixRoutes.entries.firstOrNull { path.startsWith(it.key) }?.value
            ?: return fail(404, "Not found: $path")
        return try {
            handler(Req(request, state))
        } catch (e: Exception) {
            e.printStackTrace()
            fail(500, "Server error: ${e.message}")
        }
    }

    private fun serveFile(req: Req): MockResponse {
        val file = state.files[req.path.removePrefix("/")] ?: return fail(404, "File tidak ditemukan")
        val response = MockResponse().setHeader("Content-Type", file.contentType)
        return if (req.method == "HEAD") {
            response.setHeader("Content-Length", file.bytes.size)
        } else {
            response.setBody(Buffer().write(file.bytes))
        }
    }
}

/** One incoming request with what the handlers read from it. */
class Req(val raw: RecordedRequest, val state: State) {
    val method: String = raw.method ?: "GET"
    val path: String = raw.requestUrl?.encodedPath ?: "/"
    private val bytes: ByteArray = raw.body.clone().readByteArray()

    fun q(name: String): String? = raw.requestUrl?.queryParameter(name)
    fun qInt(name: String): Int? = q(name)?.toDoubleOrNull()?.toInt()
    fun header(name: String): String? = raw.getHeader(name)

    /** The JSON body as an object (empty when there is none or it is not JSON). */
    val body: JsonObject by lazy {
        runCatching { JsonParser.parseString(String(bytes)).asJsonObject }.getOrNull() ?: JsonObject()
    }

    private fun field(name: String): JsonElement? = body.get(name)?.takeUnless { it.isJsonNull }
    fun str(name: String): String? = field(name)?.asString ?: part(name)?.text
    fun int(name: String): Int? = str(name)?.toDoubleOrNull()?.toInt()
    fun dbl(name: String): Double? = str(name)?.toDoubleOrNull()
    fun strList(name: String): List<String> =
        field(name)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString } ?: emptyList()

    class Part(val name: String, val fileName: String?, val contentType: String?, val bytes: ByteArray) {
        val text: String get() = String(bytes)
    }

    /** The parts of a multipart/form-data body. */
    val parts: List<Part> by lazy {
        val boundary = raw.getHeader("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
        if (boundary.isNullOrEmpty()) return@lazy emptyList()
        val reader = MultipartReader(Buffer().write(bytes), boundary)
        generateSequence { reader.nextPart() }.map { part ->
            val disposition = part.headers["Content-Disposition"] ?: ""
            fun param(key: String) = Regex("""$key="([^"]*)"""").find(disposition)?.groupValues?.get(1)
            Part(param("name") ?: "", param("filename"), part.headers["Content-Type"], part.body.readByteArray())
        }.toList()
    }

    fun part(name: String): Part? = parts.firstOrNull { it.name == name }

    /** The token of the Authorization header, with or without the "Bearer " prefix. */
    val token: String? = raw.getHeader("Authorization")?.trim()?.removePrefix("Bearer ")?.trim()?.takeIf { it.isNotEmpty() }
    val session: Session? = token?.let { state.sessions[it] }
    val user: Account? = session?.let { state.account(it.userId) }

    /** An absolute URL for a stored path; absolute URLs and null pass through. */
    fun url(path: String?): String? = state.url(path)
}

private val gson = GsonBuilder().serializeNulls().create()

fun json(body: Any?, code: Int = 200): MockResponse = MockResponse()
    .setResponseCode(code)
    .setHeader("Content-Type", "application/json; charset=utf-8")
    .setBody(gson.toJson(body))

/** A success envelope: success true plus the given fields. */
fun ok(vararg fields: Pair<String, Any?>): MockResponse = json(mapOf("success" to true, *fields))

/** A failure envelope; the app reads its text from error on most screens and from message on others. */
fun fail(code: Int, text: String, vararg fields: Pair<String, Any?>): MockResponse =
    json(mapOf("success" to false, "error" to text, "message" to text, *fields), code)

fun unauthorized(): MockResponse = fail(401, "Sesi telah berakhir, silakan login kembali")
