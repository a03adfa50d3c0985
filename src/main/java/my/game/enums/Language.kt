/*
 * The stored choice is the constant's name and code is the ISO code given to Locale, so renaming a
 * constant loses saved selections.
 */
package my.game.enums

import my.game.R

enum class Language(val title: String, val icon: Int, val code: String) {
    Ru("Русский", R.drawable.lang_ru, "ru"),
    Fr("Français", R.drawable.lang_fr, "fr"),
    Es("Español", R.drawable.lang_es, "es"),
    De("Deutsch", R.drawable.lang_de, "de"),
    En("English", R.drawable.lang_en, "en"),
    Pt("Português", R.drawable.lang_pt, "pt"),
    Uk("Українська", R.drawable.lang_uk, "uk")
}
