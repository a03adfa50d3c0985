/*
 * Drives TaskActivity under Robolectric through whole levels: each test stores a level, builds the
 * activity, taps the letter keys and dialog buttons, and advances the paused main looper by fixed
 * times so posted work and animations run. Helpers read the keys row by row from the inputs
 * layout, read each key's letter by reflection, and find dialogs by type among the content view's
 * children. The checks read the shared level, coin and slot state, and the log lines that the
 * analytics and ad classes write under fixed tags. One test captures the outgoing HTTP report with
 * a local server set as the proxy.
 */
package my.game

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.ads.AdView
import com.sun.net.httpserver.HttpServer
import my.game.activity.BillingActivity
import my.game.activity.TaskActivity
import my.game.data.getList
import my.game.dialog.FinalDialog
import my.game.dialog.FullScreenImage
import my.game.dialog.InfoDialog
import my.game.dialog.ResultDialog
import my.game.manager.CoinsManager
import my.game.enums.Language
import my.game.manager.LevelManager
import my.game.manager.LocaleManager
import my.game.manager.TaskManager
import my.game.models.ItemInput
import my.game.view.InputView
import my.game.view.LetterView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TaskTest {

    /**
     * Robolectric's paused main looper runs only what falls due within this much virtual time, so
     * each wait below must cover the delays the app posts, or the next check sees the screen
     * before it changes.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * The level must be stored before the activity is built, since setup() takes it through
     * create, start and resume; the one-second idle lets the first screen settle before a test
     * touches it.
     */
    private fun start(level: Int = 0): TaskActivity {
        App.pref.put("level", level)
        return Robolectric.buildActivity(TaskActivity::class.java).setup().get().also { idle(1000) }
    }

    /**
     * Flattens the children of every row in row order; the cast fails if a row holds anything but
     * InputView.
     */
    private fun TaskActivity.keys(): List<InputView> = (0 until binding.inputsLayout.childCount)
        .flatMap { row -> (binding.inputsLayout.getChildAt(row) as ViewGroup).let { r -> (0 until r.childCount).map { r.getChildAt(it) as InputView } } }

    /**
     * InputView keeps its ItemInput in a private field named input, so reflection reads it;
     * renaming that field breaks every test that types.
     */
    private val InputView.char: Char
        get() = (InputView::class.java.getDeclaredField("input").apply { isAccessible = true }.get(this) as ItemInput).char

    private fun TaskActivity.type(text: String) {
        // Taps the first key that is enabled and shows the character; if there is none, first()
        // throws and the test fails.
        text.forEach { c -> keys().first { it.isEnabled && it.char == c }.performClick() }
        idle(200)
    }

    /**
     * Only direct children of the content view are searched, so a dialog added anywhere else reads
     * as not shown.
     */
    private inline fun <reified T : View> TaskActivity.shown(): T? {
        val content = findViewById<ViewGroup>(android.R.id.content)
        return (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<T>().firstOrNull()
    }

    /**
     * One entry per answer slot: the letter placed there, or null while the slot is empty.
     */
    private fun TaskActivity.slots() = LevelManager.letters.map { it.input?.char }

    @Test
    fun solvedLevelIsReportedPaidAndFollowedByTheNext() {
        // Port 0 lets the system choose a free port, and the queue holds the captured request so
        // the test thread can wait for it.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val bodies = ArrayBlockingQueue<String>(1)
        server.createContext("/") { exchange ->
            bodies.add(exchange.requestMethod + " " + exchange.requestURI + " " + exchange.requestBody.readBytes().decodeToString())
            // A length of -1 sends the 200 with no body.
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
        // Plain HTTP from the app is sent through this proxy, so the request line carries the full
        // URL, which is why the check below matches the whole URL.
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", server.address.port.toString())
        try {
            val activity = start()
            assertEquals("1", activity.binding.levelView.text)
            assertEquals("200", activity.binding.coinsView.text)
            val word = TaskManager.getCurrentWord()
            assertEquals(word.length, LevelManager.letters.size)
            activity.type(word)
            // Waits up to ten seconds because the report may be sent off the main thread; null
            // means no request came, and the !! fails the test.
            val report = bodies.poll(10, TimeUnit.SECONDS)!!
            assertTrue(report, report.startsWith("POST http://analytics.example/put.php"))
            listOf("bundle=my.game", "version=3.231120-20_2_de", "lang=de", "level=0", "word=$word").forEach {
                assertTrue(report, report.contains(it))
            }
            // FirebaseAnalytics.logEvent writes each event to the log under this tag, so ShadowLog
            // shows whether level_up was sent.
            assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.contains("level_up") })
            val result = activity.shown<ResultDialog>()!!
            idle(3500)
            result.findViewById<View>(R.id.getCoins).performClick()
            idle(1500)
            // Worked numbers: the test expects 200 coins and level index 0 at start, and 250 coins
            // and index 1 after getCoins, so this reward is 50 coins and the label moves from 1 to
            // 2.
            assertEquals(250, CoinsManager.get())
            assertEquals(1, LevelManager.getLevel())
            assertEquals("2", activity.binding.levelView.text)
            assertEquals("250", activity.binding.coinsView.text)
            assertTrue(LevelManager.letters.all { it.input == null })
        } finally {
            System.clearProperty("http.proxyHost")
            System.clearProperty("http.proxyPort")
            server.stop(0)
        }
    }

    @Test
    fun russianAirportIsSpelledTheRussianWay() {
        LocaleManager.language = Language.Ru
        // Setting the language before start makes the level's word come out in Russian;
        // indexOfFirst gives -1 when no entry has that soundPath.
        val activity = start(getList().indexOfFirst { it.soundPath == "data/144" })
        activity.type("аэропорт")
        assertTrue(activity.shown<ResultDialog>() != null)
    }

    @Test
    fun tilesAreSquareOnTheirSmallerBoundedSide() {
        // The width is fixed at 100 px while the height may reach 200 or is unbounded; both tiles
        // must still measure 100 by 100, taking the smaller bounded side.
        val exact = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY)
        listOf(InputView(App.instance), LetterView(App.instance)).forEach { tile ->
            listOf(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.AT_MOST).forEach { mode ->
                tile.measure(exact, View.MeasureSpec.makeMeasureSpec(200, mode))
                assertEquals(100 to 100, tile.measuredWidth to tile.measuredHeight)
            }
        }
    }

    @Test
    fun wrongAnswerShakesAndTakesTheLastLetterBack() {
        val activity = start()
        val word = TaskManager.getCurrentWord()
        // Reversing keeps the same letters, so every needed key exists; a palindrome would come
        // out right and is rejected.
        val wrong = word.reversed().takeIf { it != word } ?: error("palindrome")
        activity.type(wrong)
        idle(500)
        // Worked case: for "neu" typed as "uen", the expected slots are u, e and null, because the
        // last letter is taken back after the shake.
        assertEquals(wrong.dropLast(1).toList() + null, activity.slots())
        assertNull(activity.shown<ResultDialog>())
    }

    @Test
    fun hintsSpendCoinsAndTooFewCoinsOffersTheShop() {
        val activity = start()
        val word = TaskManager.getCurrentWord()
        // Key count before any hint, compared after the second hint.
        val keys = activity.keys().size
        activity.binding.helpView1.performClick()
        idle(1200)
        activity.shown<InfoDialog>()!!.findViewById<View>(R.id.confirm).performClick()
        idle(1000)
        // Worked numbers: from the expected 200 coins the first hint leaves 50, so it costs 150;
        // the second hint takes the last 50 and cuts the keys down to exactly the word's letters.
        assertEquals(50, CoinsManager.get())
        assertEquals(word[0], activity.slots()[0])
        assertFalse(LevelManager.letters[0].enabled)

        activity.binding.helpView2.performClick()
        idle(1200)
        activity.shown<InfoDialog>()!!.findViewById<View>(R.id.confirm).performClick()
        idle(1000)
        assertEquals(0, CoinsManager.get())
        assertEquals(word.length, activity.keys().size)
        assertTrue(keys > word.length)

        activity.binding.helpView2.performClick()
        idle(1200)
        activity.shown<InfoDialog>()!!.findViewById<View>(R.id.confirm).performClick()
        idle(1000)
        // With no coins left, the third hint charges nothing and opens a second InfoDialog
        // instead, whose text must be the not_enough_coins string.
        assertEquals(0, CoinsManager.get())
        val topUp = activity.shown<InfoDialog>()!!
        assertEquals(activity.getString(R.string.not_enough_coins), topUp.findViewById<TextView>(R.id.content).text)
        topUp.findViewById<View>(R.id.confirm).performClick()
        idle(1500)
        // Confirming that dialog starts BillingActivity for a result, read from the shadow's
        // record of started activities.
        assertEquals(BillingActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun pictureOpensFullScreenAndATapClosesIt() {
        val activity = start()
        val grid = activity.binding.imageGridView
        ((grid.getChildAt(0) as ViewGroup).getChildAt(1)).performClick()
        val image = activity.shown<FullScreenImage>()!!
        idle(500)
        image.getChildAt(0).performClick()
        idle(500)
        assertNull(activity.shown<FullScreenImage>())
    }

    @Test
    fun lastWordEndsInTheFinalDialog() {
        // The last index of the word list, so solving it leads to FinalDialog instead of a next
        // level.
        val activity = start(getList().size - 1)
        activity.type(TaskManager.getCurrentWord())
        idle(3500)
        activity.shown<ResultDialog>()!!.findViewById<View>(R.id.getCoins).performClick()
        idle(1500)
        val final = activity.shown<FinalDialog>()!!
        idle(3000)
        final.findViewById<View>(R.id.exitButton).performClick()
        idle(600)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun revealTakesTheRightKeyFromAWrongSlot() {
        val activity = start()
        // The first German word is expected to be "neu", so a change to the word list breaks this
        // test.
        assertEquals("neu", TaskManager.getCurrentWord())
        // The first two letters in swapped order put e in slot 0 and n in slot 1, both wrong.
        activity.type("en")
        activity.binding.helpView1.performClick()
        idle(1200)
        activity.shown<InfoDialog>()!!.findViewById<View>(R.id.confirm).performClick()
        idle(1000)
        // After the reveal, n sits in slot 0, the misplaced letter is cleared, and the e and u
        // keys are enabled again.
        assertEquals(listOf('n', null, null), activity.slots())
        assertEquals(listOf(true, true), activity.keys().filter { it.char in "eu" }.map { it.isEnabled })
    }

    @Test
    fun bannerAndInterstitialOnTheNinthLevel() {
        // At level 9 a banner must be in adLayout, and solving the word must show an interstitial.
        val activity = start(9)
        assertTrue(activity.binding.adLayout.getChildAt(0) is AdView)
        activity.type(TaskManager.getCurrentWord())
        idle(500)
        // InterstitialAd.show posts "interstitial showed" and then "interstitial dismissed" under
        // the MobileAds tag, so a case-insensitive "dismiss" shows the interstitial ran through;
        // the joined messages become the failure text.
        assertTrue(ShadowLog.getLogsForTag("MobileAds").joinToString { it.msg }, ShadowLog.getLogsForTag("MobileAds").any { it.msg.contains("dismiss", true) })
    }
}
