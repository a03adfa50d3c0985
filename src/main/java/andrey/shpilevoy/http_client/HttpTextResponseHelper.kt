/*
 * Callback pair receiving the status code and the response body as a String, plus an error on
 * failure.
 */
package andrey.shpilevoy.http_client

interface HttpTextResponseHelper : ResponseHelper {
    fun onSuccess(statusCode: Int, response_string: String)
    fun onFailure(statusCode: Int, response_string: String, error: Throwable)
}
