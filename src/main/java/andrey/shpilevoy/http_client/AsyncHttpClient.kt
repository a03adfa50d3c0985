/*
 * Gives callers a fixed set of overloads per HTTP verb, letting them choose an optional
 * RequestParams or a raw string body plus one response helper type without writing out the unused
 * arguments. Each overload is a single expression that forwards to the matching HttpClient method
 * and fills any absent params or helper with null. All request building, sending and response
 * dispatch therefore happen in the superclass. The four setters override HttpClient's to return
 * this as an AsyncHttpClient, so a configuration chain can end in one of the overloads declared
 * only here. Headers, credentials and the SSL flag go straight to the superclass, and this class
 * holds no state of its own.
 */
package andrey.shpilevoy.http_client

import java.io.IOException
import java.io.UnsupportedEncodingException
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException

/**
 * The class is open and has no fields. A subclass that overrides a setter again must keep
 * returning this, typed as this class or narrower, or chained calls lose access to the overloads
 * below.
 */
open class AsyncHttpClient : HttpClient() {

    /**
     * Forwards the credentials to HttpClient and then returns this instead of the superclass
     * result. Narrowing the return type is what lets client.setBasicAuth(a, b).get(url) compile
     * against this class's one-argument get.
     */
    override fun setBasicAuth(login: String, password: String): AsyncHttpClient {
        super.setBasicAuth(login, password)
        return this
    }

    /**
     * Each call adds one header through the superclass, which decides what a repeated header name
     * does. Returning this keeps chains such as addHeader(a, b).addHeader(c, d).post(url) typed as
     * AsyncHttpClient.
     */
    override fun addHeader(header: String, value: String): AsyncHttpClient {
        super.addHeader(header, value)
        return this
    }

    /**
     * Passes the whole map to the superclass in one call. Whether it replaces or merges with
     * headers added earlier by addHeader is decided by HttpClient, not here.
     */
    override fun setHeaders(map: Map<String, String>): AsyncHttpClient {
        super.setHeaders(map)
        return this
    }

    @Throws(IOException::class, KeyManagementException::class, KeyStoreException::class,
            NoSuchAlgorithmException::class, CertificateException::class)
    /**
     * The flag goes to the superclass before this is returned. If that call throws, nothing is
     * returned and the chain stops here, so later chained settings are not applied.
     */
    override fun isVerifierSSl(flag: Boolean): AsyncHttpClient {
        super.isVerifierSSl(flag)
        return this
    }

    /**
     * GET with neither params nor helper: both are passed as null, so any handling of the response
     * is whatever HttpClient does with a null helper.
     */
    @Throws(UnsupportedEncodingException::class)
    fun get(url: String) = super.get(url, null, null)
    /**
     * The one-helper get forms differ only in the helper's static type, and Kotlin picks the
     * overload by that type. get(url, null) does not compile, because null matches every nullable
     * second parameter here, RequestParams included. Pass a typed variable or a cast such as null
     * as HttpTextResponseHelper?.
     */
    @Throws(UnsupportedEncodingException::class)
    fun get(url: String, httpCodeResponseHelper: HttpCodeResponseHelper?) = super.get(url, null, httpCodeResponseHelper)
    @Throws(UnsupportedEncodingException::class)
    fun get(url: String, httpHeadResponseHelper: HttpHeadResponseHelper?) = super.get(url, null, httpHeadResponseHelper)
    @Throws(UnsupportedEncodingException::class)
    fun get(url: String, httpTextResponseHelper: HttpTextResponseHelper?) = super.get(url, null, httpTextResponseHelper)
    @Throws(UnsupportedEncodingException::class)
    fun get(url: String, httpResponseHelper: HttpResponseHelper?) = super.get(url, null, httpResponseHelper)
    @Throws(UnsupportedEncodingException::class)
    fun get(url: String, httpBytesResponseHelper: HttpBytesResponseHelper?) = super.get(url, null, httpBytesResponseHelper)
    @Throws(UnsupportedEncodingException::class)
    fun get(url: String, httpByteStreamResponseHelper: HttpByteStreamResponseHelper?) = super.get(url, null, httpByteStreamResponseHelper)
    @Throws(UnsupportedEncodingException::class)
    fun get(url: String, httpCharStreamResponseHelper: HttpCharStreamResponseHelper?) = super.get(url, null, httpCharStreamResponseHelper)
    /**
     * get(url, params) sends the params with a null helper. A RequestParams argument lands here
     * rather than in a helper form because the second parameter's declared type decides the
     * overload.
     */
    @Throws(UnsupportedEncodingException::class)
    fun get(url: String, params: RequestParams?) = super.get(url, params, null)
    /**
     * This form's helper parameter is declared non-null, unlike the other three-argument get
     * forms. So get(url, params, null) never selects it, and resolves only among the six nullable
     * helper forms below, which makes that call ambiguous without a typed null.
     */
    @Throws(UnsupportedEncodingException::class)
    fun get(url: String, params: RequestParams?, httpCodeResponseHelper: HttpCodeResponseHelper) =
            super.get(url, params, httpCodeResponseHelper)

    @Throws(UnsupportedEncodingException::class)
    fun get(url: String, params: RequestParams?, httpHeadResponseHelper: HttpHeadResponseHelper?) =
            super.get(url, params, httpHeadResponseHelper)

    /**
     * All three arguments go to HttpClient.get unchanged and in the same order. Params may be null
     * here, giving the same request as the two-argument text form.
     */
    @Throws(UnsupportedEncodingException::class)
    fun get(url: String, params: RequestParams?, httpTextResponseHelper: HttpTextResponseHelper?) =
            super.get(url, params, httpTextResponseHelper)

    @Throws(UnsupportedEncodingException::class)
    fun get(url: String, params: RequestParams?, httpResponseHelper: HttpResponseHelper?) =
            super.get(url, params, httpResponseHelper)

    @Throws(UnsupportedEncodingException::class)
    fun get(url: String, params: RequestParams?, httpBytesResponseHelper: HttpBytesResponseHelper?) =
            super.get(url, params, httpBytesResponseHelper)

    @Throws(UnsupportedEncodingException::class)
    fun get(url: String, params: RequestParams?, httpByteStreamResponseHelper: HttpByteStreamResponseHelper?) =
            super.get(url, params, httpByteStreamResponseHelper)

    @Throws(UnsupportedEncodingException::class)
    fun get(url: String, params: RequestParams?, httpCharStreamResponseHelper: HttpCharStreamResponseHelper?) =
            super.get(url, params, httpCharStreamResponseHelper)

    /**
     * HEAD offers only the code and head helper types, with no text, bytes or stream forms for
     * this verb. A body-reading helper therefore cannot be passed to head at all.
     */
    @Throws(UnsupportedEncodingException::class)
    fun head(url: String) = super.head(url, null, null)
    @Throws(UnsupportedEncodingException::class)
    fun head(url: String, httpCodeResponseHelper: HttpCodeResponseHelper?) = super.head(url, null, httpCodeResponseHelper)
    @Throws(UnsupportedEncodingException::class)
    fun head(url: String, httpHeadResponseHelper: HttpHeadResponseHelper?) = super.head(url, null, httpHeadResponseHelper)
    /**
     * head(url, params) forwards the params with a null helper. head(url, null) is ambiguous
     * between this form and the two helper forms, so a typed null is needed.
     */
    @Throws(UnsupportedEncodingException::class)
    fun head(url: String, params: RequestParams?) = super.head(url, params, null)
    @Throws(UnsupportedEncodingException::class)
    fun head(url: String, params: RequestParams?, httpCodeResponseHelper: HttpCodeResponseHelper?) =
            super.head(url, params, httpCodeResponseHelper)

    /**
     * With params and a head helper, the arguments reach HttpClient.head unchanged, and the helper
     * type chosen here decides which superclass overload receives them.
     */
    @Throws(UnsupportedEncodingException::class)
    fun head(url: String, params: RequestParams?, httpHeadResponseHelper: HttpHeadResponseHelper?) =
            super.head(url, params, httpHeadResponseHelper)

    fun post(url: String) = super.post(url, null, null)
    fun post(url: String, httpCodeResponseHelper: HttpCodeResponseHelper?) = super.post(url, null, httpCodeResponseHelper)
    fun post(url: String, httpHeadResponseHelper: HttpHeadResponseHelper?) = super.post(url, null, httpHeadResponseHelper)
    fun post(url: String, httpTextResponseHelper: HttpTextResponseHelper?) = super.post(url, null, httpTextResponseHelper)
    fun post(url: String, httpResponseHelper: HttpResponseHelper?) = super.post(url, null, httpResponseHelper)
    fun post(url: String, httpBytesResponseHelper: HttpBytesResponseHelper?) = super.post(url, null, httpBytesResponseHelper)
    fun post(url: String, httpByteStreamResponseHelper: HttpByteStreamResponseHelper?) =
            super.post(url, null, httpByteStreamResponseHelper)
    fun post(url: String, httpCharStreamResponseHelper: HttpCharStreamResponseHelper?) =
            super.post(url, null, httpCharStreamResponseHelper)

    /**
     * post(url, params) forwards the params with a null helper. As with get, post(url, null) is
     * ambiguous, because RequestParams? and all seven helper types accept null.
     */
    fun post(url: String, params: RequestParams?) = super.post(url, params, null)
    fun post(url: String, params: RequestParams?, httpCodeResponseHelper: HttpCodeResponseHelper?) =
            super.post(url, params, httpCodeResponseHelper)

    fun post(url: String, params: RequestParams?, httpHeadResponseHelper: HttpHeadResponseHelper?) =
            super.post(url, params, httpHeadResponseHelper)

    fun post(url: String, params: RequestParams?, httpTextResponseHelper: HttpTextResponseHelper?) =
            super.post(url, params, httpTextResponseHelper)

    /**
     * With params and a helper, the arguments go to HttpClient.post in the same order; either may
     * be null, and null params give the same request as the two-argument helper form.
     */
    fun post(url: String, params: RequestParams?, httpResponseHelper: HttpResponseHelper?) =
            super.post(url, params, httpResponseHelper)

    fun post(url: String, params: RequestParams?, httpBytesResponseHelper: HttpBytesResponseHelper?) =
            super.post(url, params, httpBytesResponseHelper)

    fun post(url: String, params: RequestParams?, httpByteStreamResponseHelper: HttpByteStreamResponseHelper?) =
            super.post(url, params, httpByteStreamResponseHelper)

    fun post(url: String, params: RequestParams?, httpCharStreamResponseHelper: HttpCharStreamResponseHelper?) =
            super.post(url, params, httpCharStreamResponseHelper)

    /**
     * The four-argument form routes to postBody rather than post and sends the string as the
     * request body. The Boolean passes through untouched as json, so postBody alone decides its
     * effect. Example: post(url, "a=1", false, h) calls postBody(url, "a=1", false, h).
     */
    fun post(url: String, body: String?, json: Boolean, httpCodeResponseHelper: HttpCodeResponseHelper?) =
            super.postBody(url, body, json, httpCodeResponseHelper)

    fun post(url: String, body: String?, json: Boolean, httpHeadResponseHelper: HttpHeadResponseHelper?) =
            super.postBody(url, body, json, httpHeadResponseHelper)

    fun post(url: String, body: String?, json: Boolean, httpTextResponseHelper: HttpTextResponseHelper?) =
            super.postBody(url, body, json, httpTextResponseHelper)

    fun post(url: String, body: String?, json: Boolean, httpResponseHelper: HttpResponseHelper?) =
            super.postBody(url, body, json, httpResponseHelper)

    /**
     * A null body is allowed by the signature and is handed to postBody as is; its handling is
     * decided there.
     */
    fun post(url: String, body: String?, json: Boolean, httpBytesResponseHelper: HttpBytesResponseHelper?) =
            super.postBody(url, body, json, httpBytesResponseHelper)

    fun post(url: String, body: String?, json: Boolean, httpByteStreamResponseHelper: HttpByteStreamResponseHelper?) =
            super.postBody(url, body, json, httpByteStreamResponseHelper)

    fun post(url: String, body: String?, json: Boolean, httpCharStreamResponseHelper: HttpCharStreamResponseHelper?) =
            super.postBody(url, body, json, httpCharStreamResponseHelper)

    /**
     * This form calls the three-argument postBody overload, which sends the string as a JSON body.
     */
    fun post(url: String, json: String?, httpCodeResponseHelper: HttpCodeResponseHelper?) =
            super.postBody(url, json, httpCodeResponseHelper)

    /**
     * The three-argument string forms have the same shape as post(url, params, helper). The second
     * argument's static type chooses between them: a String goes to postBody here and a
     * RequestParams goes to post. A bare null second argument is ambiguous between the two.
     */
    fun post(url: String, json: String?, httpHeadResponseHelper: HttpHeadResponseHelper?) =
            super.postBody(url, json, httpHeadResponseHelper)

    fun post(url: String, json: String?, httpTextResponseHelper: HttpTextResponseHelper?) =
            super.postBody(url, json, httpTextResponseHelper)

    fun post(url: String, json: String?, httpResponseHelper: HttpResponseHelper?) =
            super.postBody(url, json, httpResponseHelper)

    fun post(url: String, json: String?, httpBytesResponseHelper: HttpBytesResponseHelper?) =
            super.postBody(url, json, httpBytesResponseHelper)

    fun post(url: String, json: String?, httpByteStreamResponseHelper: HttpByteStreamResponseHelper?) =
            super.postBody(url, json, httpByteStreamResponseHelper)

    /**
     * Last of the string-body post forms; like the others it passes no Boolean, so the
     * three-argument postBody overload in HttpClient decides how the body is sent.
     */
    fun post(url: String, json: String?, httpCharStreamResponseHelper: HttpCharStreamResponseHelper?) =
            super.postBody(url, json, httpCharStreamResponseHelper)

    /**
     * put mirrors post one for one: bare, helper-only, params, four-argument body and
     * three-argument string forms. Each forwards to put or putBody with missing arguments filled
     * in as null.
     */
    fun put(url: String) = super.put(url, null, null)
    fun put(url: String, httpCodeResponseHelper: HttpCodeResponseHelper?) = super.put(url, null, httpCodeResponseHelper)
    fun put(url: String, httpHeadResponseHelper: HttpHeadResponseHelper?) = super.put(url, null, httpHeadResponseHelper)
    fun put(url: String, httpTextResponseHelper: HttpTextResponseHelper?) = super.put(url, null, httpTextResponseHelper)
    fun put(url: String, httpResponseHelper: HttpResponseHelper?) = super.put(url, null, httpResponseHelper)
    fun put(url: String, httpBytesResponseHelper: HttpBytesResponseHelper?) = super.put(url, null, httpBytesResponseHelper)
    fun put(url: String, httpByteStreamResponseHelper: HttpByteStreamResponseHelper?) =
            super.put(url, null, httpByteStreamResponseHelper)

    fun put(url: String, httpCharStreamResponseHelper: HttpCharStreamResponseHelper?) =
            super.put(url, null, httpCharStreamResponseHelper)

    /**
     * put(url, params) forwards with a null helper, and put(url, null) needs a typed null for the
     * same overload-resolution reason as post.
     */
    fun put(url: String, params: RequestParams?) = super.put(url, params, null)
    fun put(url: String, params: RequestParams?, httpCodeResponseHelper: HttpCodeResponseHelper?) =
            super.put(url, params, httpCodeResponseHelper)

    fun put(url: String, params: RequestParams?, httpHeadResponseHelper: HttpHeadResponseHelper?) =
            super.put(url, params, httpHeadResponseHelper)

    fun put(url: String, params: RequestParams?, httpTextResponseHelper: HttpTextResponseHelper?) =
            super.put(url, params, httpTextResponseHelper)

    fun put(url: String, params: RequestParams?, httpResponseHelper: HttpResponseHelper?) =
            super.put(url, params, httpResponseHelper)

    fun put(url: String, params: RequestParams?, httpBytesResponseHelper: HttpBytesResponseHelper?) =
            super.put(url, params, httpBytesResponseHelper)

    fun put(url: String, params: RequestParams?, httpByteStreamResponseHelper: HttpByteStreamResponseHelper?) =
            super.put(url, params, httpByteStreamResponseHelper)

    fun put(url: String, params: RequestParams?, httpCharStreamResponseHelper: HttpCharStreamResponseHelper?) =
            super.put(url, params, httpCharStreamResponseHelper)

    /**
     * The body and flag go straight to putBody in the same order. A null body is allowed by the
     * signature and is handled there.
     */
    fun put(url: String, body: String?, json: Boolean, httpCodeResponseHelper: HttpCodeResponseHelper?) =
            super.putBody(url, body, json, httpCodeResponseHelper)

    fun put(url: String, body: String?, json: Boolean, httpHeadResponseHelper: HttpHeadResponseHelper?) =
            super.putBody(url, body, json, httpHeadResponseHelper)

    fun put(url: String, body: String?, json: Boolean, httpTextResponseHelper: HttpTextResponseHelper?) =
            super.putBody(url, body, json, httpTextResponseHelper)

    fun put(url: String, body: String?, json: Boolean, httpResponseHelper: HttpResponseHelper?) =
            super.putBody(url, body, json, httpResponseHelper)

    fun put(url: String, body: String?, json: Boolean, httpBytesResponseHelper: HttpBytesResponseHelper?) =
            super.putBody(url, body, json, httpBytesResponseHelper)

    fun put(url: String, body: String?, json: Boolean, httpByteStreamResponseHelper: HttpByteStreamResponseHelper?) =
            super.putBody(url, body, json, httpByteStreamResponseHelper)

    fun put(url: String, body: String?, json: Boolean, httpCharStreamResponseHelper: HttpCharStreamResponseHelper?) =
            super.putBody(url, body, json, httpCharStreamResponseHelper)

    /**
     * The string-only form calls the three-argument putBody and passes no Boolean. Whatever that
     * superclass overload does with the string applies, not the json flag path.
     */
    fun put(url: String, json: String?, httpCodeResponseHelper: HttpCodeResponseHelper?) =
            super.putBody(url, json, httpCodeResponseHelper)

    fun put(url: String, json: String?, httpHeadResponseHelper: HttpHeadResponseHelper?) =
            super.putBody(url, json, httpHeadResponseHelper)

    fun put(url: String, json: String?, httpTextResponseHelper: HttpTextResponseHelper?) =
            super.putBody(url, json, httpTextResponseHelper)

    fun put(url: String, json: String?, httpResponseHelper: HttpResponseHelper?) =
            super.putBody(url, json, httpResponseHelper)

    fun put(url: String, json: String?, httpBytesResponseHelper: HttpBytesResponseHelper?) =
            super.putBody(url, json, httpBytesResponseHelper)

    fun put(url: String, json: String?, httpByteStreamResponseHelper: HttpByteStreamResponseHelper?) =
            super.putBody(url, json, httpByteStreamResponseHelper)

    /**
     * Last put overload: a String second argument with a char-stream helper; a RequestParams
     * second argument would instead select the put(url, params, helper) form above.
     */
    fun put(url: String, json: String?, httpCharStreamResponseHelper: HttpCharStreamResponseHelper?) =
            super.putBody(url, json, httpCharStreamResponseHelper)

    /**
     * patch follows the same layout as post and put, with each helper-only form written on one
     * line. Every one of those still passes null for params.
     */
    fun patch(url: String) = super.patch(url, null, null)
    fun patch(url: String, httpCodeResponseHelper: HttpCodeResponseHelper?) = super.patch(url, null, httpCodeResponseHelper)
    fun patch(url: String, httpHeadResponseHelper: HttpHeadResponseHelper?) = super.patch(url, null, httpHeadResponseHelper)
    fun patch(url: String, httpTextResponseHelper: HttpTextResponseHelper?) = super.patch(url, null, httpTextResponseHelper)
    fun patch(url: String, httpResponseHelper: HttpResponseHelper?) = super.patch(url, null, httpResponseHelper)
    fun patch(url: String, httpBytesResponseHelper: HttpBytesResponseHelper?) = super.patch(url, null, httpBytesResponseHelper)
    fun patch(url: String, httpByteStreamResponseHelper: HttpByteStreamResponseHelper?) = super.patch(url, null, httpByteStreamResponseHelper)
    fun patch(url: String, httpCharStreamResponseHelper: HttpCharStreamResponseHelper?) = super.patch(url, null, httpCharStreamResponseHelper)
    /**
     * patch(url, params) sends the params with a null helper; a bare null second argument is
     * ambiguous here as well.
     */
    fun patch(url: String, params: RequestParams?) = super.patch(url, params, null)
    fun patch(url: String, params: RequestParams?, httpCodeResponseHelper: HttpCodeResponseHelper?) =
            super.patch(url, params, httpCodeResponseHelper)

    fun patch(url: String, params: RequestParams?, httpHeadResponseHelper: HttpHeadResponseHelper?) =
            super.patch(url, params, httpHeadResponseHelper)

    fun patch(url: String, params: RequestParams?, httpTextResponseHelper: HttpTextResponseHelper?) =
            super.patch(url, params, httpTextResponseHelper)

    fun patch(url: String, params: RequestParams?, httpResponseHelper: HttpResponseHelper?) =
            super.patch(url, params, httpResponseHelper)

    fun patch(url: String, params: RequestParams?, httpBytesResponseHelper: HttpBytesResponseHelper?) =
            super.patch(url, params, httpBytesResponseHelper)

    fun patch(url: String, params: RequestParams?, httpByteStreamResponseHelper: HttpByteStreamResponseHelper?) =
            super.patch(url, params, httpByteStreamResponseHelper)

    fun patch(url: String, params: RequestParams?, httpCharStreamResponseHelper: HttpCharStreamResponseHelper?) =
            super.patch(url, params, httpCharStreamResponseHelper)

    /**
     * The four-argument patch forms hand body and flag to patchBody rather than patch, so the
     * string travels as the request body instead of as params.
     */
    fun patch(url: String, body: String?, json: Boolean, httpCodeResponseHelper: HttpCodeResponseHelper?) =
            super.patchBody(url, body, json, httpCodeResponseHelper)

    fun patch(url: String, body: String?, json: Boolean, httpHeadResponseHelper: HttpHeadResponseHelper?) =
            super.patchBody(url, body, json, httpHeadResponseHelper)

    fun patch(url: String, body: String?, json: Boolean, httpTextResponseHelper: HttpTextResponseHelper?) =
            super.patchBody(url, body, json, httpTextResponseHelper)

    fun patch(url: String, body: String?, json: Boolean, httpResponseHelper: HttpResponseHelper?) =
            super.patchBody(url, body, json, httpResponseHelper)

    fun patch(url: String, body: String?, json: Boolean, httpBytesResponseHelper: HttpBytesResponseHelper?) =
            super.patchBody(url, body, json, httpBytesResponseHelper)

    fun patch(url: String, body: String?, json: Boolean, httpByteStreamResponseHelper: HttpByteStreamResponseHelper?) =
            super.patchBody(url, body, json, httpByteStreamResponseHelper)

    fun patch(url: String, body: String?, json: Boolean, httpCharStreamResponseHelper: HttpCharStreamResponseHelper?) =
            super.patchBody(url, body, json, httpCharStreamResponseHelper)

    /**
     * The three-argument string forms call patchBody without a Boolean. The second argument's
     * static type, String rather than RequestParams, is what sends a call here.
     */
    fun patch(url: String, json: String?, httpCodeResponseHelper: HttpCodeResponseHelper?) =
            super.patchBody(url, json, httpCodeResponseHelper)

    fun patch(url: String, json: String?, httpHeadResponseHelper: HttpHeadResponseHelper?) =
            super.patchBody(url, json, httpHeadResponseHelper)

    fun patch(url: String, json: String?, httpTextResponseHelper: HttpTextResponseHelper?) =
            super.patchBody(url, json, httpTextResponseHelper)

    fun patch(url: String, json: String?, httpResponseHelper: HttpResponseHelper?) =
            super.patchBody(url, json, httpResponseHelper)

    fun patch(url: String, json: String?, httpBytesResponseHelper: HttpBytesResponseHelper?) =
            super.patchBody(url, json, httpBytesResponseHelper)

    fun patch(url: String, json: String?, httpByteStreamResponseHelper: HttpByteStreamResponseHelper?) =
            super.patchBody(url, json, httpByteStreamResponseHelper)

    /**
     * Last patch overload: it takes the same path as the other string-body forms, so its only
     * difference is the char-stream helper type passed on to patchBody.
     */
    fun patch(url: String, json: String?, httpCharStreamResponseHelper: HttpCharStreamResponseHelper?) =
            super.patchBody(url, json, httpCharStreamResponseHelper)


    /**
     * delete offers the same forms as the other write verbs. The body forms route to deleteBody,
     * so a string given to them reaches deleteBody rather than delete.
     */
    fun delete(url: String) = super.delete(url, null, null)
    fun delete(url: String, httpCodeResponseHelper: HttpCodeResponseHelper?) = super.delete(url, null, httpCodeResponseHelper)
    fun delete(url: String, httpHeadResponseHelper: HttpHeadResponseHelper?) = super.delete(url, null, httpHeadResponseHelper)
    fun delete(url: String, httpTextResponseHelper: HttpTextResponseHelper?) = super.delete(url, null, httpTextResponseHelper)
    fun delete(url: String, httpResponseHelper: HttpResponseHelper?) = super.delete(url, null, httpResponseHelper)
    fun delete(url: String, httpBytesResponseHelper: HttpBytesResponseHelper?) = super.delete(url, null, httpBytesResponseHelper)
    fun delete(url: String, httpByteStreamResponseHelper: HttpByteStreamResponseHelper?) = super.delete(url, null, httpByteStreamResponseHelper)
    fun delete(url: String, httpCharStreamResponseHelper: HttpCharStreamResponseHelper?) = super.delete(url, null, httpCharStreamResponseHelper)
    /**
     * delete(url, params) forwards params with a null helper; delete(url, null) needs a typed
     * null.
     */
    fun delete(url: String, params: RequestParams?) = super.delete(url, params, null)
    fun delete(url: String, params: RequestParams?, httpCodeResponseHelper: HttpCodeResponseHelper?) =
            super.delete(url, params, httpCodeResponseHelper)

    fun delete(url: String, params: RequestParams?, httpHeadResponseHelper: HttpHeadResponseHelper?) =
            super.delete(url, params, httpHeadResponseHelper)

    fun delete(url: String, params: RequestParams?, httpTextResponseHelper: HttpTextResponseHelper?) =
            super.delete(url, params, httpTextResponseHelper)

    fun delete(url: String, params: RequestParams?, httpResponseHelper: HttpResponseHelper?) =
            super.delete(url, params, httpResponseHelper)

    fun delete(url: String, params: RequestParams?, httpBytesResponseHelper: HttpBytesResponseHelper?) =
            super.delete(url, params, httpBytesResponseHelper)

    fun delete(url: String, params: RequestParams?, httpByteStreamResponseHelper: HttpByteStreamResponseHelper?) =
            super.delete(url, params, httpByteStreamResponseHelper)

    fun delete(url: String, params: RequestParams?, httpCharStreamResponseHelper: HttpCharStreamResponseHelper?) =
            super.delete(url, params, httpCharStreamResponseHelper)

    /**
     * Body and json flag pass through to deleteBody unchanged. Example: delete(url, "{}", true, h)
     * calls deleteBody(url, "{}", true, h).
     */
    fun delete(url: String, body: String?, json: Boolean, httpCodeResponseHelper: HttpCodeResponseHelper?) =
            super.deleteBody(url, body, json, httpCodeResponseHelper)

    fun delete(url: String, body: String?, json: Boolean, httpHeadResponseHelper: HttpHeadResponseHelper?) =
            super.deleteBody(url, body, json, httpHeadResponseHelper)

    fun delete(url: String, body: String?, json: Boolean, httpTextResponseHelper: HttpTextResponseHelper?) =
            super.deleteBody(url, body, json, httpTextResponseHelper)

    fun delete(url: String, body: String?, json: Boolean, httpResponseHelper: HttpResponseHelper?) =
            super.deleteBody(url, body, json, httpResponseHelper)

    fun delete(url: String, body: String?, json: Boolean, httpBytesResponseHelper: HttpBytesResponseHelper?) =
            super.deleteBody(url, body, json, httpBytesResponseHelper)

    fun delete(url: String, body: String?, json: Boolean, httpByteStreamResponseHelper: HttpByteStreamResponseHelper?) =
            super.deleteBody(url, body, json, httpByteStreamResponseHelper)

    fun delete(url: String, body: String?, json: Boolean, httpCharStreamResponseHelper: HttpCharStreamResponseHelper?) =
            super.deleteBody(url, body, json, httpCharStreamResponseHelper)

    /**
     * The string-only delete forms call the three-argument deleteBody and omit the Boolean,
     * matching the post, put and patch string forms.
     */
    fun delete(url: String, json: String?, httpCodeResponseHelper: HttpCodeResponseHelper?) =
            super.deleteBody(url, json, httpCodeResponseHelper)

    fun delete(url: String, json: String?, httpHeadResponseHelper: HttpHeadResponseHelper?) =
            super.deleteBody(url, json, httpHeadResponseHelper)

    fun delete(url: String, json: String?, httpTextResponseHelper: HttpTextResponseHelper?) =
            super.deleteBody(url, json, httpTextResponseHelper)

    fun delete(url: String, json: String?, httpResponseHelper: HttpResponseHelper?) =
            super.deleteBody(url, json, httpResponseHelper)

    fun delete(url: String, json: String?, httpBytesResponseHelper: HttpBytesResponseHelper?) =
            super.deleteBody(url, json, httpBytesResponseHelper)

    fun delete(url: String, json: String?, httpByteStreamResponseHelper: HttpByteStreamResponseHelper?) =
            super.deleteBody(url, json, httpByteStreamResponseHelper)

    /**
     * Final overload: a String second argument with a char-stream helper. Passing a RequestParams
     * instead would select delete(url, params, helper), which goes to delete rather than
     * deleteBody.
     */
    fun delete(url: String, json: String?, httpCharStreamResponseHelper: HttpCharStreamResponseHelper?) =
            super.deleteBody(url, json, httpCharStreamResponseHelper)
}
