/*
 * Callback pair receiving the status code and the response headers, plus an error on failure.
 */
package andrey.shpilevoy.http_client

interface HttpHeadResponseHelper : ResponseHelper {
    fun onSuccess(statusCode: Int, headers: Array<Header>)
    fun onFailure(statusCode: Int, headers: Array<Header>, error: Throwable)
}
