/*
 * Robolectric tests of the start screen. They cover the defaults set at launch, the daily bonus
 * arithmetic and its dialog, the sibling-game button, back handling, and each settings action:
 * vibration, language restart, store and share links, community links, clearing the cache and the
 * rating dialog. Time moves only through idle, and bonus state lives in its own preference file,
 * which visitedAgo backdates.
 */
package my.game

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import my.game.activity.*
import my.game.dialog.*
import my.game.enums.Language
import my.game.manager.*
import my.game.utils.BonusManager
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * The bonus's own preference file, separate from App.pref, which holds the last visit time.
     */
    private val bonusPrefs get() = App.instance.getSharedPreferences("BonusPrefs", Context.MODE_PRIVATE)

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun launch() = Robolectric.buildActivity(StartActivity::class.java).setup().get().also { idle(1000) }

    // Taps as a finger would: a shown, enabled view.
    private fun View.tap(wait: Long = 500) = shadowOf(this).checkedPerformClick().also { idle(wait) }

    private inline fun <reified T : View> Activity.shown(): T? = findViewById<ViewGroup>(android.R.id.content)
        .let { c -> (0 until c.childCount).map { c.getChildAt(it) }.filterIsInstance<T>().firstOrNull() }

    /**
     * Taps the settings icon and returns the dialog, throwing if no SettingsDialog was shown.
     */
    private fun StartActivity.settings(): SettingsDialog = findViewById<View>(R.id.settingsView).tap(1000).let { shown()!! }

    /**
     * Returns the next intent the activity started, or null if there is none.
     */
    private fun Activity.started(): Intent = shadowOf(this).nextStartedActivity

    /**
     * Backdates the last visit by whole years and days. Negative days move the date forward within
     * the earlier year. commit writes synchronously, so the next BonusManager read sees the new
     * value.
     */
    private fun visitedAgo(days: Int, years: Int = 0) = bonusPrefs.edit().putLong("last_visit_date",
        Calendar.getInstance().apply { add(Calendar.YEAR, -years); add(Calendar.DAY_OF_YEAR, -days) }.timeInMillis).commit()

    @Test
    fun launchSetsUpAndStartOpensTheGame() {
        val activity = launch()
        // A fresh install starts in German, and the JVM default locale follows that choice.
        assertEquals(Language.De, LocaleManager.language)
        assertEquals("de", Locale.getDefault().language)
        assertTrue(App.instance.isLoadRewardedAd())
        val start = activity.findViewById<View>(R.id.startButton)
        assertTrue(start.isEnabled && start.scaleX == 1f)
        // A normal launch must not open any other screen on its own.
        assertNull("update offered", shadowOf(activity).nextStartedActivity)
        start.tap(400)
        assertEquals(TaskActivity::class.java.name, activity.started().component!!.className)
    }

    @Test
    fun bonusGrowsWithTheDaysAwayUpTo100() {
        val bonus = BonusManager(App.instance)
        val before = System.currentTimeMillis()
        // The first call finds no visit and pays nothing, but records the current time.
        assertEquals(0, bonus.getBonusOrZeroIfVisitedToday())
        assertTrue(bonusPrefs.getLong("last_visit_date", 0) >= before)
        // Days away map to coins: 1 gives 50, 3 gives 70 and 10 gives the cap of 100. Each round
        // backdates the visit again, because each call records a new one.
        mapOf(1 to 50, 3 to 70, 10 to 100).forEach { (days, coins) ->
            visitedAgo(days)
            assertEquals("$days", coins, bonus.getBonusOrZeroIfVisitedToday())
        }
        // Last year, a later day of the year than today.
        visitedAgo(-3, 1)
        // The year must count along with the day of the year, so a visit last year on a later
        // calendar day still pays the cap.
        assertEquals(100, bonus.getBonusOrZeroIfVisitedToday())
    }

    @Test
    fun bonusDialogPaysOnceOrTwiceAfterAnAd() {
        // Three days away gives the 70-coin offer, which the dialog shows as "+ 70".
        visitedAgo(3)
        val controller = Robolectric.buildActivity(StartActivity::class.java).setup()
        val activity = controller.get()
        idle(600)
        val dialog = activity.shown<BonusDialog>()!!
        assertEquals("+ 70", dialog.findViewById<TextView>(R.id.coinsView).text)
        // The collect button only becomes tappable after a delay; checkedPerformClick would reject
        // a tap before that.
        idle(3300)
        dialog.findViewById<View>(R.id.getCoins).tap(800)
        // 200 starting coins plus 70 makes 270. Collecting also stamps today's visit, so a second
        // check pays 0.
        assertEquals(270, CoinsManager.get())
        assertEquals(0, BonusManager(activity).getBonusOrZeroIfVisitedToday())

        visitedAgo(3)
        // Pausing and resuming makes the activity offer the bonus again.
        controller.pause().resume()
        idle(1000)
        // The double option plays a rewarded ad and then pays 2 × 70: 270 + 140 = 410. The dialog
        // must then be gone.
        activity.shown<BonusDialog>()!!.findViewById<View>(R.id.getX2Container).tap(1600)
        assertEquals(270 + 140, CoinsManager.get())
        assertNull(activity.shown<BonusDialog>())
        // A shown ad can't be shown again, so it is dropped before its reward, which may never come.
        App.instance.showRewardedAd(activity) {}
        assertFalse(App.instance.isLoadRewardedAd())
    }

    @Test
    fun nextGameFromTheSecondLaunchOpensASiblingGame() {
        // The first launch hides the sibling-game button; it must be visible on the second launch
        // in the same test.
        assertEquals(View.GONE, launch().findViewById<View>(R.id.nextGameButton).visibility)
        val activity = launch()
        activity.findViewById<View>(R.id.nextGameButton).tap()
        val intent = activity.started()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertTrue(intent.dataString!!.startsWith("market://details?id=example.games.a4pic_"))
    }

    @Test
    fun backClosesTheSettingsThenLeaves() {
        val activity = launch()
        activity.settings()
        // The first back press only closes the open dialog, and the second one finishes the
        // activity.
        activity.onBackPressedDispatcher.onBackPressed()
        idle(500)
        assertNull(activity.shown<SettingsDialog>())
        assertFalse(activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        idle(300)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun vibrationIsShownSavedAndFeltOnlyWhenOn() {
        // Starts with vibration off, so the first tap switches it on.
        App.pref.put("vibration", false)
        val activity = launch()
        val box = activity.settings().findViewById<CompoundButton>(R.id.vibrationCheckBox)
        val vibrator = shadowOf(activity.getSystemService(Vibrator::class.java))
        assertFalse(box.isChecked)
        // Switching vibration on buzzes at once as feedback, and switching it off must not.
        box.tap(10)
        assertTrue(VibrationManager.isEnabled)
        assertTrue(vibrator.isVibrating)
        idle(100)
        box.tap(10)
        assertFalse(VibrationManager.isEnabled)
        assertFalse(vibrator.isVibrating)
    }

    @Test
    fun languageChoiceRestartsWithEnglishWordsAndLocale() {
        val activity = launch()
        activity.settings().findViewById<View>(R.id.languageView).tap()
        val intent = activity.started()
        assertEquals(LocalActivity::class.java.name, intent.component!!.className)
        val local = Robolectric.buildActivity(LocalActivity::class.java, intent).setup().get()
        // Languages are listed in enum order, so a child's index is the Language's ordinal.
        local.findViewById<ViewGroup>(R.id.languagesLayout).getChildAt(Language.En.ordinal).tap()
        assertEquals(Language.En, LocaleManager.language)
        assertTrue(local.isFinishing)
        val restart = local.started()
        assertEquals(StartActivity::class.java.name, restart.component!!.className)
        // The restarted start screen must load English words, and both the default locale and the
        // activity's resources must switch to English.
        val english = Robolectric.buildActivity(StartActivity::class.java, restart).setup().get()
        assertEquals("new", TaskManager.getCurrentWord())
        assertEquals("en", Locale.getDefault().language)
        assertEquals("en", english.resources.configuration.locales[0].language)
    }

    @Test
    fun settingsRateShareMoreGamesAndFacebook() {
        val activity = launch()
        fun open(id: Int): Intent = activity.settings().findViewById<View>(id).tap().let { activity.started() }
        assertEquals("market://details?id=my.game", open(R.id.rateView).dataString)
        val share = open(R.id.sharedView)
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val text = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)
        // The shared text is the string resource followed directly by the app's store link.
        assertEquals(activity.getString(R.string.share_content) + "https://play.google.com/store/apps/details?id=my.game", text)
        assertTrue(open(R.id.moreGameView).dataString!!.startsWith("market://developer"))
        assertEquals("https://www.facebook.com/exampledeveloper", open(R.id.goToFacebookView).dataString)
    }

    @Test
    fun communityLinksShownPerLanguage() {
        val links = listOf(R.id.goToTelegramView, R.id.goToWhatsappView, R.id.goToViberView)
        val shown = mapOf(Language.De to "000", Language.Ru to "101", Language.En to "110") // Telegram, WhatsApp, Viber
        for ((language, flags) in shown) {
            // Set before launch, so the dialog is built for that language.
            LocaleManager.language = language
            val activity = launch()
            val dialog = activity.settings()
            // isShown also requires every parent to be visible, so a link counts as 1 only when it
            // can actually be seen.
            assertEquals(language.name, flags, links.joinToString("") { if (dialog.findViewById<View>(it).isShown) "1" else "0" })
            if (language == Language.En) {
                dialog.findViewById<View>(R.id.goToWhatsappView).tap()
                assertEquals("https://community.example/whatsapp/En", activity.started().dataString)
            }
        }
    }

    @Test
    fun clearCacheAfterTheConfirmation() {
        val activity = launch()
        val file = File(activity.cacheDir, "a.png").apply { writeText("x") }
        // The first tap only asks for confirmation; the file must survive until confirm is
        // pressed.
        activity.settings().findViewById<View>(R.id.clearCacheView).tap(1000)
        assertTrue(file.exists())
        activity.shown<InfoDialog>()!!.findViewById<View>(R.id.confirm).tap()
        assertFalse(file.exists())
    }

    @Test
    fun estimateDialogGoToNeverAndClose() {
        val activity = launch()
        val calls = mutableListOf<String>()
        // Each press shows a fresh dialog with both callbacks. goTo also reports never, so the
        // three presses record never, never and close.
        fun press(id: Int) = EstimateDialog(activity).onNever { calls += "never" }.onClose { calls += "close" }
            .apply { show(); idle(1000) }.findViewById<View>(id).tap()
        press(R.id.goTo)
        assertEquals("market://details?id=my.game", activity.started().dataString)
        press(R.id.never)
        press(R.id.close)
        assertEquals(listOf("never", "never", "close"), calls)
    }
}
