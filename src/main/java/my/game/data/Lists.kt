/*
 * Returns the task list for the language that LocaleManager reports, checked fresh on each call.
 */
package my.game.data

import my.game.enums.Language
import my.game.manager.LocaleManager
import my.game.models.TaskItem

fun getList(): List<TaskItem> {
    // With no else branch, this when must cover every Language value, so a new one will not
    // compile until it gets a case.
    return when (LocaleManager.language) {
        Language.Ru -> ruList
        Language.Fr -> getFrList()
        Language.Es -> getEsList()
        Language.De -> deList
        Language.En -> enList
        Language.Pt -> ptList
        Language.Uk -> getUaList()
    }
}
