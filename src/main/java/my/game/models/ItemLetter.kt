package my.game.models

/**
 * An answer slot holding the key put into it, or null. A revealed letter's slot is disabled.
 * Slots compare by identity, so LettersLayout finds each one by indexOf.
 */
class ItemLetter(var enabled: Boolean, var input: ItemInput?)
