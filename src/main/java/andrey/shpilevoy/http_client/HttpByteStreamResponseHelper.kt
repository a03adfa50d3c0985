/*
 * Callback pair receiving the status code and the raw response InputStream, plus an error on
 * failure.
 */
package andrey.shpilevoy.http_client

import java.io.InputStream

interface HttpByteStreamResponseHelper : ResponseHelper {
    fun onSuccess(statusCode: Int, response_stream: InputStream)
    fun onFailure(statusCode: Int, response_stream: InputStream, error: Throwable)
}
