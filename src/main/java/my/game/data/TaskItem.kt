package my.game.data

import my.game.models.TaskItem

/**
 * The es and fr lists name the same two fields word and image.
 */
fun TaskItem(word: String, image: String) = TaskItem(taskName = word, soundPath = image)
