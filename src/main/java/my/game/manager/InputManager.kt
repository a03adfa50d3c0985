/*
 * Holds the level in play as a singleton: the word, the shuffled keys and, in
 * LevelManager.letters, the answer slots. Keys and slots share ItemInput objects: placing a key
 * disables it and links it to the first free slot, and clearing a slot enables it again. Each
 * change redraws both layouts through update(), and then check() reports a full answer.
 */
package my.game.manager

import my.game.data.getList
import my.game.models.ItemInput
import my.game.models.ItemLetter
import my.game.utils.shuffle
import my.game.view.InputsLayout
import my.game.view.LettersLayout

/**
 * Plays a level: the letter keys below and the answer slots above.
 */
object InputManager {

    private var notEnoughCoinsFunction: (() -> Unit)? = null
    private var coinsUpdateFunction: (() -> Unit)? = null
    private var completedFunction: ((Boolean) -> Unit)? = null

    /**
     * Kept after a level so that update() can redraw; start() replaces them.
     */
    private var lettersLayout: LettersLayout? = null
    private var inputsLayout: InputsLayout? = null

    private var word = ""
    private var inputs = listOf<ItemInput>()

    fun notEnoughCoins(function: () -> Unit) {
        notEnoughCoinsFunction = function
    }

    fun coinsUpdate(function: () -> Unit) {
        coinsUpdateFunction = function
    }

    /**
     * Reports a full answer: true when the slots spell the word.
     */
    fun completed(function: (Boolean) -> Unit) {
        completedFunction = function
    }

    /**
     * Sets up the current task's slots and keys.
     */
    fun start(lettersLayout: LettersLayout, inputsLayout: InputsLayout) {
        this.lettersLayout = lettersLayout
        this.inputsLayout = inputsLayout
        word = TaskManager.getCurrentWord()
        // One empty, editable slot per character of the word.
        LevelManager.letters = word.map { ItemLetter(true, null) }
        // Fillers are letters of the other words that this word lacks.
        val fillers = getList().flatMap { it.taskName.toList() }
            .filter { it.isLetter() && it.lowercaseChar() !in word.lowercase() }.distinct()
        // The keys are the word plus fillers up to 14, with at least two fillers: a 5-letter word
        // gets 9 fillers, and one of 13 or more letters gets 2. An empty filler list makes
        // random() throw.
        inputs = (word + String(CharArray(maxOf(14 - word.length, 2)) { fillers.random() }))
            .shuffle().map { ItemInput(true, it) }
        lettersLayout.onItemClick { clickLetter(it) }
        inputsLayout.onItemClick { clickInput(it) }
        update()
    }

    /**
     * Nothing is pending between moves, and the level's state stays here for onResume.
     */
    fun stop() {}

    private fun clickInput(index: Int) {
        val input = inputs[index]
        // A disabled key or the lack of a free slot makes the tap do nothing.
        val letter = LevelManager.letters.firstOrNull { it.enabled && it.input == null }
        if (!input.enabled || letter == null) return
        input.enabled = false
        letter.input = input
        update()
        check()
    }

    private fun clickLetter(index: Int) {
        val letter = LevelManager.letters[index]
        // Locked slots hold revealed letters and cannot be cleared.
        if (!letter.enabled) return
        letter.input?.enabled = true
        letter.input = null
        update()
    }

    fun clickRevealLetter() {
        val letters = LevelManager.letters
        // If every editable slot is already right, nothing is charged.
        val index = letters.indices.firstOrNull { letters[it].enabled && letters[it].input?.char != word[it] } ?: return
        if (!spend(150)) return
        val char = word[index]
        // The key comes from the free ones, else from a slot where it stands wrong.
        val input = inputs.firstOrNull { it.enabled && it.char == char } ?: run {
            // E.g. word AB with slots B,A: revealing index 0 finds no free A key, so slot 1 gives
            // up its A and is emptied; then B returns to the keys and slot 0 locks on A.
            val wrong = letters.indices.first { letters[it].enabled && letters[it].input?.char == char && word[it] != char }
            letters[wrong].input!!.also { letters[wrong].input = null }
        }
        letters[index].input?.enabled = true
        input.enabled = false
        letters[index].input = input
        letters[index].enabled = false
        update()
        check()
    }

    fun clickRemoveLetter() {
        if (!spend(50)) return
        // Keys whose letter is not in the word, compared case-sensitively; their slots are emptied
        // and the keys are dropped for good.
        val excess = inputs.filter { it.char !in word }
        LevelManager.letters.filter { it.input in excess }.forEach { it.input = null }
        inputs = inputs - excess.toSet()
        update()
    }

    private fun spend(coins: Int): Boolean {
        if (!CoinsManager.spend(coins)) {
            notEnoughCoinsFunction?.invoke()
            return false
        }
        // Fires only after the coins were actually taken.
        coinsUpdateFunction?.invoke()
        return true
    }

    private fun update() {
        lettersLayout?.refresh()
        inputsLayout?.setItems(inputs)
    }

    private fun check() {
        val letters = LevelManager.letters
        if (letters.any { it.input == null }) return
        // Characters are compared exactly, so case must match the word.
        completedFunction?.invoke(letters.joinToString("") { it.input!!.char.toString() } == word)
    }
}
