/*
 * Callback pair receiving the status code and a Reader over the response, plus an error on
 * failure.
 */
package andrey.shpilevoy.http_client

import java.io.Reader

interface HttpCharStreamResponseHelper : ResponseHelper {
    fun onSuccess(statusCode: Int, response_stream: Reader)
    fun onFailure(statusCode: Int, response_stream: Reader, error: Throwable)
}
