/*
 * Starts a local HttpServer for each test instance that records every request in a queue, answers
 * /p with 200 and a fixed body, and answers every other path with 404. Tests drive AsyncHttpClient
 * through one helper object per response form. Every helper funnels its callback arguments into
 * done, which stores them with the calling thread and releases the latch that answer waits on.
 */
package andrey.shpilevoy.http_client

import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.Reader
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS

class HttpClientTest {

    /**
     * A snapshot of one received request. type keeps only the media type and drops parameters, so
     * "multipart/form-data; boundary=x" becomes "multipart/form-data".
     */
    class Req(val method: String, val query: String?, val headers: Headers, val body: String) {
        val type = headers.getFirst("Content-Type")?.substringBefore(';')
        /**
         * Lets tests compare a whole request as one string, such as "PUT text/plain plain".
         */
        override fun toString() = "$method $type $body"
    }

    /**
     * The server thread adds to this queue while the test thread polls it, optionally with a
     * timeout.
     */
    val requests = LinkedBlockingQueue<Req>()
    /**
     * Port 0 lets the system pick a free port. JUnit 4 creates a new instance per test method, so
     * each test gets its own running server.
     */
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            requests.add(Req(ex.requestMethod, ex.requestURI.rawQuery, ex.requestHeaders, String(ex.requestBody.readBytes())))
            val bytes = "hi ü".toByteArray()
            val head = ex.requestMethod == "HEAD"
            ex.responseHeaders.add("X-Test", "yes")
            // A length of -1 tells HttpServer that no body follows, which a HEAD reply needs.
            ex.sendResponseHeaders(if (ex.requestURI.path == "/p") 200 else 404, if (head) -1 else bytes.size.toLong())
            // use closes the body stream, which completes the exchange even when nothing is
            // written.
            ex.responseBody.use { if (!head) it.write(bytes) }
        }
        start()
    }
    val url = "http://127.0.0.1:${server.address.port}/p"
    val client = AsyncHttpClient()
    /**
     * answer replaces this latch before each call. The initial count of zero means nothing waits
     * on it.
     */
    var latch = CountDownLatch(0)
    var got = listOf<Any?>()
    var worker: Thread? = null

    @After fun stop() = server.stop(0)

    /**
     * Every helper callback ends here: it keeps the values and the thread they arrived on, then
     * lets answer return.
     */
    fun done(vararg values: Any?) {
        got = values.toList()
        worker = Thread.currentThread()
        latch.countDown()
    }

    fun answer(call: () -> Unit): List<Any?> {
        latch = CountDownLatch(1)
        call()
        // Fails if no callback arrives within 5 s or if it ran on the test's own thread, so
        // results must be delivered asynchronously.
        assertTrue(latch.await(5, SECONDS) && worker != Thread.currentThread())
        return got
    }

    /**
     * Expects the code helper's 200 answer and returns the request the server recorded. The
     * request was queued before the response, so poll finds it without waiting.
     */
    fun send(call: () -> Unit): Req {
        assertEquals(listOf(200, "HTTP 200 OK"), answer(call))
        return requests.poll()
    }

    /**
     * Reports the status and the error argument's message. A 200 is expected to yield "HTTP 200
     * OK", as send checks.
     */
    val code = object : HttpCodeResponseHelper {
        override fun onFinal(statusCode: Int, error: Throwable) = done(statusCode, error.message)
    }
    val text = object : HttpTextResponseHelper {
        override fun onSuccess(statusCode: Int, response_string: String) = done(statusCode, response_string)
        // Failure results end with whether the error is an IOException, which the 404 and
        // refused-connection cases expect.
        override fun onFailure(statusCode: Int, response_string: String, error: Throwable) =
            done(statusCode, response_string, error is IOException)
    }
    val head = object : HttpHeadResponseHelper {
        // true when the server's X-Test header came back with the value yes.
        override fun onSuccess(statusCode: Int, headers: Array<Header>) = done(statusCode, headers.any { it.value == "yes" })
        override fun onFailure(statusCode: Int, headers: Array<Header>, error: Throwable) = done(error)
    }
    val bytes = object : HttpBytesResponseHelper {
        override fun onSuccess(statusCode: Int, response_bytes: ByteArray) = done(statusCode, String(response_bytes))
        override fun onFailure(statusCode: Int, response_bytes: ByteArray, error: Throwable) = done(error)
    }
    val stream = object : HttpByteStreamResponseHelper {
        override fun onSuccess(statusCode: Int, response_stream: InputStream) = done(statusCode, String(response_stream.readBytes()))
        override fun onFailure(statusCode: Int, response_stream: InputStream, error: Throwable) = done(error)
    }
    val reader = object : HttpCharStreamResponseHelper {
        override fun onSuccess(statusCode: Int, response_stream: Reader) = done(statusCode, response_stream.readText())
        override fun onFailure(statusCode: Int, response_stream: Reader, error: Throwable) = done(error)
    }
    val whole = object : HttpResponseHelper {
        override fun onSuccess(statusCode: Int, headers: Array<Header>, response: ByteArray) =
            done(statusCode, String(response), headers.any { it.value == "yes" })
        override fun onFailure(statusCode: Int, headers: Array<Header>, response: ByteArray, error: Throwable) = done(error)
    }

    /**
     * Sends the same params with each verb. GET, HEAD and DELETE must put them in the query with
     * an empty body and no content type; the others must send a form-encoded body and no query.
     * Pairs are compared as sets, so their order is free, and "x y" must arrive as "x+y".
     */
    @Test fun verbsPutParamsInQueryOrFormBody() {
        val p = RequestParams().put("a", "x y").put("n", 5)
        val calls = listOf<() -> Unit>({ client.get(url, p, code) }, { client.head(url, p, code) }, { client.delete(url, p, code) },
            { client.post(url, p, code) }, { client.put(url, p, code) }, { client.patch(url, p, code) })
        for ((verb, call) in "GET HEAD DELETE POST PUT PATCH".split(" ").zip(calls)) {
            val r = send(call)
            val q = verb in "GET HEAD DELETE"
            assertEquals(listOf(verb, if (q) null else "application/x-www-form-urlencoded", if (q) "" else null, setOf("a=x+y", "n=5")),
                listOf(r.method, r.type, if (q) r.body else r.query, (if (q) r.query else r.body)?.split("&")?.toSet()))
        }
    }

    @Test fun bodiesAuthAndHeaders() {
        // JSON mode. The members are compared as a set, so key order is free, but the quote inside
        // the string must arrive escaped and the number and Boolean unquoted.
        var r = send { client.post(url, RequestParams().put("s", "a\"b").put("n", 5).put("b", true).useJson(true), code) }
        assertEquals(listOf("application/json", setOf("\"s\":\"a\\\"b\"", "\"n\":5", "\"b\":true")),
            listOf(r.type, r.body.removeSurrounding("{", "}").split(",").toSet()))
        // Raw string bodies: with false, put must send text/plain, while the patch call without
        // that argument must send application/json.
        r = send { client.put(url, "plain", false, code) }
        assertEquals("PUT text/plain plain", "$r")
        r = send { client.patch(url, "{\"k\":1}", code) }
        assertEquals("PATCH application/json {\"k\":1}", "$r")
        // A File parameter switches the body to multipart. The file part must carry the file's
        // name and contents, and the plain field must become its own part.
        val f = File.createTempFile("doc", ".txt").apply { writeText("bytes"); deleteOnExit() }
        r = send { client.post(url, RequestParams().put("doc", f).put("w", "cat"), code) }
        assertTrue(r.body, r.type == "multipart/form-data" && "name=\"doc\"; filename=\"${f.name}\"" in r.body &&
                "bytes" in r.body && "name=\"w\"\r\n\r\ncat\r\n" in r.body)
        // Setters chain on the client. The expected Authorization value is the Basic form of the
        // credentials, followed by both custom headers, whether given as a map or one by one.
        r = send { client.setBasicAuth("user", "pw").setHeaders(mapOf("X-B" to "2")).addHeader("X-A", "1").get(url, code) }
        assertEquals(listOf("Basic dXNlcjpwdw==", "1", "2"), listOf("Authorization", "X-A", "X-B").map(r.headers::getFirst))
    }

    @Test fun helpersGetAnswerInOwnForm() {
        val hi = listOf(200, "hi ü")
        // Each helper reports the same 200 reply in its own form. head sees only the header check,
        // while the text, byte, stream and reader helpers give the body, which must decode back to
        // "hi ü" since both sides use UTF-8. whole adds the header check.
        assertEquals(listOf(listOf(200, true), hi, hi, hi, hi, hi + true),
            listOf(head, text, bytes, stream, reader, whole).map { h -> answer { client.get(url, null, h) } })
    }

    @Test fun notFoundAndRefusedReachOnFailure() {
        // A 404 still reaches onFailure with its body and an IOException.
        assertEquals(listOf(404, "hi ü", true), answer { client.get("$url/missing", text) })
        // Binds a free port and closes the socket at once, so nothing listens there. The refused
        // connection must give status 0, an empty body and an IOException.
        val closed = ServerSocket().use { it.bind(InetSocketAddress("127.0.0.1", 0)); it.localPort }
        assertEquals(listOf(0, "", true), answer { client.get("http://127.0.0.1:$closed/p", text) })
    }

    @Test fun appPostWithNullHelperIsSent() {
        // Uses HttpClient with a null helper, so no callback exists. Only the server's record
        // shows that the post went out, and poll waits up to 5 s for it.
        HttpClient().post(url, RequestParams().put("level", 7), null)
        assertEquals("POST application/x-www-form-urlencoded level=7", "${requests.poll(5, SECONDS)}")
    }
}
