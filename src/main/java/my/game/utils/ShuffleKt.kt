package my.game.utils

/**
 * Returns a random reordering of the same characters, keeping the length and letter counts.
 */
fun String.shuffle(): String {
    val charArray = toCharArray();
    val charList = charArray.asIterable();
    val suffled = charList.shuffled().toCharArray();
    return String(suffled);
}
