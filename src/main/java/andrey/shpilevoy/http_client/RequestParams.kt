/*
 * Collects request parameters in a mutable map keyed by name, with typed put overloads for
 * primitives, strings and files, while putAll accepts values of any type. Every mutator except
 * remove and clear returns this same instance, so calls chain. The map and the JSON flag are
 * internal, so code in the same module reads them directly.
 */
package andrey.shpilevoy.http_client

import java.io.File

class RequestParams{
    internal val map = HashMap<String, Any>()
    internal var json = false

    /**
     * Keys already present are overwritten by the incoming map's values.
     */
    fun putAll(map: Map<String, Any>):RequestParams {
        this.map.putAll(map)
        return this
    }

    /**
     * A repeated key replaces its earlier value, whatever that value's type was.
     */
    fun put(key: String, value: String):RequestParams = apply {
        map[key] = value
    }
    fun put(key: String, value: Char):RequestParams = apply {
        map[key] = value
    }
    fun put(key: String, value: Byte):RequestParams = apply {
        map[key] = value
    }
    fun put(key: String, value: Int):RequestParams = apply {
        map[key] = value
    }
    fun put(key: String, value: Long):RequestParams = apply {
        map[key] = value
    }
    fun put(key: String, value: Short):RequestParams = apply {
        map[key] = value
    }
    fun put(key: String, value: Float):RequestParams = apply {
        map[key] = value
    }
    fun put(key: String, value: Double):RequestParams = apply {
        map[key] = value
    }
    fun put(key: String, value: Boolean):RequestParams = apply {
        map[key] = value
    }
    fun put(key: String, value: File):RequestParams = apply {
        map[key] = value
    }

    fun useJson(value: Boolean): RequestParams = apply {
        json = value
    }

    fun remove(key: String): Any? = map.remove(key)

    /**
     * Removes only when the stored value equals the given one; a missing key reads as null, which
     * never equals a non-null value, so the result is false.
     */
    fun remove(key: String, value: Any): Boolean =
        if (map[key] == value) {
            map.remove(key)
            true
        } else
            false

    fun clear() {
        map.clear()
    }

    /**
     * Copies entries into a new map, so later puts on either object leave the other unchanged, but
     * the values themselves are shared; json is not copied and stays false.
     */
    fun clone(): RequestParams {
        val params = RequestParams()
        params.putAll(map)
        return params
    }

    fun size(): Int {
        return map.size
    }

    fun get(key: String): Any? {
        return map[key]
    }
}
