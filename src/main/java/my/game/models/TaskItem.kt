package my.game.models

/**
 * One level: the word to spell and the asset folder of its four pictures ("data/N").
 */
data class TaskItem(val taskName: String, val soundPath: String)
