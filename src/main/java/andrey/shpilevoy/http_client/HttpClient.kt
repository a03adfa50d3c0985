/*
 * Sends HTTP requests away from the caller's thread and hands each answer to one ResponseHelper
 * callback picked by its subtype. Every public verb ends in send(): GET, HEAD and DELETE carry
 * params in the URL via query(), while body verbs pass a lambda that yields a content type and the
 * bytes. auth, headers and sslFactory are shared builder state that send() copies before its
 * thread starts. The body lambda runs on that thread, so File contents are read there.
 */
package andrey.shpilevoy.http_client

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.ProtocolException
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.Charset
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.Base64
import java.util.UUID
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import kotlin.concurrent.thread

/**
 * Asynchronous client on HttpURLConnection. Each request runs on its own daemon thread and the
 * helper is called on that thread, not the main thread. Settings are copied when a request is
 * issued. A status of 400 or more goes to onFailure, and so does an I/O error (status 0 if no
 * answer came, empty body). The answer is read in full even when the helper is null.
 */
open class HttpClient {

    private var auth: String? = null
    /**
     * Kept in insertion order; a repeated name replaces the earlier value.
     */
    private val headers = LinkedHashMap<String, String>()
    /**
     * null keeps the platform's normal TLS checks; otherwise it is the accept-all factory built by
     * isVerifierSSl(false).
     */
    private var sslFactory: SSLSocketFactory? = null

    open fun setBasicAuth(login: String, password: String): HttpClient = apply {
        // login:password is encoded as UTF-8 and then as Base64; e.g. login a and password b give
        // a:b, so the value is Basic YTpi.
        auth = "Basic " + Base64.getEncoder().encodeToString("$login:$password".toByteArray())
    }

    open fun addHeader(header: String, value: String): HttpClient = apply { headers[header] = value }

    /** Replaces the headers added so far; basic auth is kept. */
    open fun setHeaders(map: Map<String, String>): HttpClient = apply {
        headers.clear()
        headers.putAll(map)
    }

    /**
     * false makes this client's https requests trust any certificate and host name (process-wide
     * SSL defaults are not touched); true restores normal checking.
     */
    @Throws(IOException::class, KeyManagementException::class, KeyStoreException::class,
            NoSuchAlgorithmException::class, CertificateException::class)
    open fun isVerifierSSl(flag: Boolean): HttpClient = apply {
        sslFactory = if (flag) null else {
            val trustAll = object : X509TrustManager {
                override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}
                override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
                override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
            }
            // A new TLS context with no key managers, so no client certificate is offered, and the
            // accept-all trust manager; only its socket factory is kept.
            SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustAll), SecureRandom()) }.socketFactory
        }
    }

    /**
     * GET, HEAD and DELETE put params into the URL query; the others send them as a form body,
     * JSON when params.useJson(true), multipart when a value is a File (the File wins).
     */
    @Throws(UnsupportedEncodingException::class)
    fun get(url: String, params: RequestParams?, helper: ResponseHelper?) = send("GET", query(url, params), helper)

    @Throws(UnsupportedEncodingException::class)
    fun head(url: String, params: RequestParams?, helper: ResponseHelper?) = send("HEAD", query(url, params), helper)

    fun delete(url: String, params: RequestParams?, helper: ResponseHelper?) = send("DELETE", query(url, params), helper)
    fun post(url: String, params: RequestParams?, helper: ResponseHelper?) = send("POST", url, helper) { paramsBody(params) }
    fun put(url: String, params: RequestParams?, helper: ResponseHelper?) = send("PUT", url, helper) { paramsBody(params) }
    fun patch(url: String, params: RequestParams?, helper: ResponseHelper?) = send("PATCH", url, helper) { paramsBody(params) }

    /** The string is the body: application/json when json is true, else text/plain. */
    fun postBody(url: String, body: String?, json: Boolean, helper: ResponseHelper?) = send("POST", url, helper) { text(body, json) }
    fun putBody(url: String, body: String?, json: Boolean, helper: ResponseHelper?) = send("PUT", url, helper) { text(body, json) }
    fun patchBody(url: String, body: String?, json: Boolean, helper: ResponseHelper?) = send("PATCH", url, helper) { text(body, json) }
    fun deleteBody(url: String, body: String?, json: Boolean, helper: ResponseHelper?) = send("DELETE", url, helper) { text(body, json) }
    fun postBody(url: String, json: String?, helper: ResponseHelper?) = postBody(url, json, true, helper)
    fun putBody(url: String, json: String?, helper: ResponseHelper?) = putBody(url, json, true, helper)
    fun patchBody(url: String, json: String?, helper: ResponseHelper?) = patchBody(url, json, true, helper)
    fun deleteBody(url: String, json: String?, helper: ResponseHelper?) = deleteBody(url, json, true, helper)

    /**
     * The daemon thread is not waited for at JVM exit, so a pending request can be dropped when
     * the program ends. body returns a Content-Type (null for none) and the exact bytes to write.
     */
    private fun send(method: String, url: String, h: ResponseHelper?, body: (() -> Pair<String?, ByteArray>)? = null) {
        // Copied on the caller's thread so that a setter called right after this returns cannot
        // change this request; the header map is copied because the field is changed in place.
        val auth = auth
        val headers = LinkedHashMap(headers)
        val ssl = sslFactory
        thread(isDaemon = true) {
            var code = 0
            var status = ""
            var heads = emptyArray<Header>()
            var bytes = ByteArray(0)
            var error: Throwable? = null
            try {
                val c = URL(url).openConnection() as HttpURLConnection
                if (c is HttpsURLConnection && ssl != null) {
                    c.sslSocketFactory = ssl
                    c.hostnameVerifier = HostnameVerifier { _, _ -> true }
                }
                setMethod(c, method)
                // A timeout throws into the catch below, with code still 0 if it hits before the
                // status line.
                c.connectTimeout = 15_000
                c.readTimeout = 30_000
                // Authorization is set first, so an Authorization entry in headers replaces it.
                auth?.let { c.setRequestProperty("Authorization", it) }
                headers.forEach { (k, v) -> c.setRequestProperty(k, v) }
                // Fixed-length mode sends Content-Length up front without buffering, which holds
                // because the whole array is written in one call; paramsBody(null) still sends
                // length 0.
                body?.invoke()?.let { (type, data) ->
                    type?.let { c.setRequestProperty("Content-Type", it) }
                    c.doOutput = true
                    c.setFixedLengthStreamingMode(data.size)
                    c.outputStream.use { it.write(data) }
                }
                code = c.responseCode
                status = "HTTP $code ${c.responseMessage ?: ""}".trim()
                // The status line sits under the null key of headerFields and is left out; a
                // header with several values yields one Header per value.
                heads = c.headerFields.filterKeys { it != null }.flatMap { (k, vs) -> vs.map { Header(k, it) } }.toTypedArray()
                // Outside 0..399 means 400 and up, or -1 when the answer is not valid HTTP.
                val failed = code !in 0..399
                // errorStream can be null when the error has no body, hence the empty fallback;
                // either stream is read fully into memory.
                bytes = (if (failed) c.errorStream else c.inputStream)?.use { it.readBytes() } ?: ByteArray(0)
                if (failed) error = IOException(status)
            } catch (e: Exception) {
                // A bad URL, a timeout or the reflection in setMethod goes to the helper instead
                // of being thrown; code keeps whatever was read before.
                error = e
            }
            val ok = error == null
            // On success e is a placeholder carrying the status; only onFinal, which is called for
            // both outcomes, ever receives it.
            val e = error ?: Throwable(status)
            val cs = charset(heads)
            // The first matching branch wins, so a helper implementing several of these interfaces
            // gets only the earliest; a null helper gets nothing, though the body was read.
            when (h) {
                is HttpCodeResponseHelper -> h.onFinal(code, e)
                is HttpHeadResponseHelper -> if (ok) h.onSuccess(code, heads) else h.onFailure(code, heads, e)
                is HttpTextResponseHelper ->
                    String(bytes, cs).let { if (ok) h.onSuccess(code, it) else h.onFailure(code, it, e) }
                is HttpBytesResponseHelper -> if (ok) h.onSuccess(code, bytes) else h.onFailure(code, bytes, e)
                is HttpByteStreamResponseHelper ->
                    bytes.inputStream().let { if (ok) h.onSuccess(code, it) else h.onFailure(code, it, e) }
                is HttpCharStreamResponseHelper ->
                    InputStreamReader(bytes.inputStream(), cs).let { if (ok) h.onSuccess(code, it) else h.onFailure(code, it, e) }
                is HttpResponseHelper -> if (ok) h.onSuccess(code, heads, bytes) else h.onFailure(code, heads, bytes, e)
            }
        }
    }

    /**
     * The JVM's HttpURLConnection rejects PATCH (Android's accepts it), so the method field is
     * written by reflection (for https on the delegate that sends the request). On JDK 9+ this needs
     * --add-opens java.base/java.net=ALL-UNNAMED (https also java.base/sun.net.www.protocol.https).
     */
    private fun setMethod(c: HttpURLConnection, method: String) {
        try {
            // Tried first for every verb; only a ProtocolException takes the reflective path, and
            // any other error reaches send()'s catch.
            c.requestMethod = method
        } catch (e: ProtocolException) {
            val field = HttpURLConnection::class.java.getDeclaredField("method").apply { isAccessible = true }
            field.set(if (c !is HttpsURLConnection) c else
                c.javaClass.getDeclaredField("delegate").apply { isAccessible = true }.get(c), method)
        }
    }

    /**
     * Takes the first Content-Type header, matching its name without regard to case: text/html;
     * charset="ISO-8859-1"; q=1 is cut after charset= and at the semicolon, then unquoted to
     * ISO-8859-1. The parameter must be written charset= in lowercase; a missing or unknown name
     * gives UTF-8.
     */
    private fun charset(heads: Array<Header>): Charset =
        heads.firstOrNull { it.header.equals("Content-Type", true) }?.value
            ?.substringAfter("charset=", "")?.substringBefore(';')?.trim()?.trim('"')
            ?.let { runCatching { Charset.forName(it) }.getOrNull() } ?: Charsets.UTF_8

    /**
     * Joins with & when the URL already has a query, else with ?; e.g. p?a=1 with b set to x y
     * becomes p?a=1&b=x+y. Null or empty params leave the URL as it is.
     */
    private fun query(url: String, params: RequestParams?) =
        if (params == null || params.size() == 0) url else url + (if ('?' in url) '&' else '?') + form(params)

    private fun form(params: RequestParams) =
        params.map.entries.joinToString("&") { (k, v) -> enc(k) + "=" + enc(v.toString()) }

    /**
     * Form encoding in UTF-8: a space becomes + and ü becomes %C3%BC.
     */
    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")

    private fun text(body: String?, json: Boolean) =
        (if (json) JSON else "text/plain; charset=UTF-8") to (body ?: "").toByteArray()

    /** No params: empty body, no Content-Type. */
    private fun paramsBody(params: RequestParams?): Pair<String?, ByteArray> = when {
        params == null -> null to ByteArray(0)
        params.map.values.any { it is File } -> multipart(params)
        // A flat JSON object is built by hand. Booleans and finite Numbers stay bare, and
        // everything else is quoted text, NaN and infinity included because JSON has no literal
        // for them. E.g. n 3, ok true and s a give {"n":3,"ok":true,"s":"a"}.
        params.json -> JSON to params.map.entries.joinToString(",", "{", "}") { (k, v) ->
            quote(k) + ":" + if (v is Boolean || v is Number && v.toDouble().isFinite()) v.toString() else quote(v.toString())
        }.toByteArray()
        else -> "application/x-www-form-urlencoded; charset=UTF-8" to form(params).toByteArray()
    }

    private fun quote(s: String) = buildString {
        append('"')
        for (ch in s) when {
            ch == '"' || ch == '\\' -> append('\\').append(ch)
            ch < ' ' -> append("\\u%04x".format(ch.code))
            else -> append(ch)
        }
        append('"')
    }

    private fun multipart(params: RequestParams): Pair<String, ByteArray> {
        // A random UUID without dashes makes it unlikely that the boundary appears inside a part.
        val boundary = "----HttpClient" + UUID.randomUUID().toString().replace("-", "")
        val out = ByteArrayOutputStream()
        fun w(s: String) = out.write(s.toByteArray())
        for ((k, v) in params.map) {
            // A quote in the name becomes %22 so that it cannot end the quoted value.
            w("--$boundary\r\nContent-Disposition: form-data; name=\"${k.replace("\"", "%22")}\"")
            if (v is File) {
                w("; filename=\"${v.name.replace("\"", "%22")}\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                out.write(v.readBytes())
            } else w("\r\n\r\n$v")
            w("\r\n")
        }
        // The closing delimiter ends in two dashes; without it the body has no end marker.
        w("--$boundary--\r\n")
        return "multipart/form-data; boundary=$boundary" to out.toByteArray()
    }
}

private const val JSON = "application/json; charset=UTF-8"
