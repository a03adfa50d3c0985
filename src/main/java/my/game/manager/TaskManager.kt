/*
 * Maps the stored level to an entry of getList(): taskName is the word and soundPath is the folder
 * of the four pictures. task throws past the last word, which is why getImages checks isFinal
 * first.
 */
package my.game.manager

import my.game.data.getList
import my.game.models.TaskItem

object TaskManager {
    /**
     * True once every word of the list is solved.
     */
    val isFinal: Boolean get() = LevelManager.getLevel() >= getList().size

    val task: TaskItem get() = getList()[LevelManager.getLevel()]

    fun getCurrentWord(): String = task.taskName

    /**
     * The asset paths of the current task's four pictures; none after the last word.
     */
    fun getImages(): List<String> = if (isFinal) listOf() else (1..4).map { "${task.soundPath}/$it.png" }
}
