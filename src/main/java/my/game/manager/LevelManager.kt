/*
 * The level counter lives in App.pref under level, counting from 0; letters live only in memory
 * and are rebuilt by InputManager.start.
 */
package my.game.manager

import my.game.App
import my.game.models.ItemLetter

object LevelManager {
    /**
     * The answer slots of the current level, as LettersLayout draws them.
     */
    var letters: List<ItemLetter> = listOf()

    /**
     * The 0-based index of the current level in the word list.
     */
    fun getLevel(): Int = App.pref.get("level", 0)

    fun nextLevel() = App.pref.put("level", getLevel() + 1)
}
