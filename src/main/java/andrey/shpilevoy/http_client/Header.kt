/*
 * Immutable name and value pair for one header, delivered in arrays to HttpHeadResponseHelper.
 */
package andrey.shpilevoy.http_client

class Header(val header: String, val value: String)
