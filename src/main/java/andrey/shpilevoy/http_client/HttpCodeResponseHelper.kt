/*
 * Single callback receiving only the status code and an error, with no body.
 */
package andrey.shpilevoy.http_client

interface HttpCodeResponseHelper : ResponseHelper {
    fun onFinal(statusCode: Int, error: Throwable)
}
