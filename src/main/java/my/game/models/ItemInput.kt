package my.game.models

/**
 * A letter key. It is disabled while its letter stands in a slot.
 */
class ItemInput(var enabled: Boolean, val char: Char)
