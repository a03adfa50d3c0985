/*
 * Returns a new string with the same characters in random order.
 */
package my.game.utils

fun String.shuffle(): String {
    val shuffled = toCharArray().asIterable().shuffled().toCharArray()
    return String(shuffled)
}
