/*
 * Callback pair receiving the status code and the whole response body as bytes, plus an error on
 * failure.
 */
package andrey.shpilevoy.http_client

interface HttpBytesResponseHelper : ResponseHelper {
    fun onSuccess(statusCode: Int, response_bytes: ByteArray)
    fun onFailure(statusCode: Int, response_bytes: ByteArray, error: Throwable)
}
