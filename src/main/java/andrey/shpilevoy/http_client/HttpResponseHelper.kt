/*
 * HttpClient.send() calls onFailure for a status of 400 or more or for any exception, and
 * otherwise onSuccess, always on its worker thread.
 */
package andrey.shpilevoy.http_client

/**
 * Callback that gets the whole answer: status, response headers and body bytes, including on
 * failure.
 */
interface HttpResponseHelper : ResponseHelper {
    fun onSuccess(statusCode: Int, headers: Array<Header>, response: ByteArray)
    fun onFailure(statusCode: Int, headers: Array<Header>, response: ByteArray, error: Throwable)
}
