package my.game.utils

/**
 * Four text styles. Their declaration order fixes the ordinals at 0 to 3.
 */
enum class TextStyle {
    BOLD,
    BOLD_ITALIC,
    ITALIC,
    NORMAL
}
