/*
 * Robolectric tests of the coin shop and its link to the game. They check that packs are priced
 * and enabled, that an unpaid purchase shows a dialog, that paid packs and the ad row add coins
 * and finish with RESULT_OK, that back cancels, and how the IS_SAMSUNG build changes the shop and
 * the store links. The main looper is advanced only by idle, and BillingClient.pays chooses
 * whether purchases succeed.
 */
package my.game

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import my.game.activity.BillingActivity
import my.game.activity.StartActivity
import my.game.activity.TaskActivity
import my.game.dialog.InfoDialog
import my.game.dialog.SettingsDialog
import my.game.manager.CoinsManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BillingTest {

    /**
     * Each pack view's id paired with the coins it must add.
     */
    private val packs = listOf(R.id.billingView1 to 150, R.id.billingView2 to 500, R.id.billingView3 to 1000)

    /**
     * Runs the main-looper work that falls due within ms of simulated time, so delayed UI steps
     * happen before the next assertion.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * setup takes the activity through create, start and resume. intent is the game's request when
     * the game opened the shop.
     */
    private fun shop(intent: Intent? = null) =
        Robolectric.buildActivity(BillingActivity::class.java, intent).setup().get().also { idle(500) }

    /**
     * Dialogs here are views added to the activity's content frame. This returns the first direct
     * child of type T, or null if there is none.
     */
    private inline fun <reified T : View> Activity.shown(): T? =
        findViewById<ViewGroup>(android.R.id.content).let { c -> (0 until c.childCount).map { c.getChildAt(it) } }
            .filterIsInstance<T>().firstOrNull()

    /**
     * Waits for the close to happen, then checks that the activity is finishing with the given
     * result code.
     */
    private fun Activity.closedWith(code: Int) {
        idle(600)
        assertTrue(isFinishing)
        assertEquals(code, shadowOf(this).resultCode)
    }

    @After
    fun unpay() {
        // pays is shared static state, so it is reset after each test to keep a paying test from
        // leaking into the next.
        BillingClient.pays = false
    }

    @Test
    fun shopListsPricedPacksAndAdRow() {
        // Skipped in the IS_SAMSUNG build, where the packs are hidden, as the last test checks.
        assumeFalse(BuildConfig.IS_SAMSUNG)
        val shop = shop()
        packs.forEach { (id, _) ->
            val pack = shop.findViewById<TextView>(id)
            assertTrue(pack.text.toString(), pack.text.contains("0,99 €"))
            assertTrue(pack.isEnabled)
        }
        assertTrue(shop.findViewById<View>(R.id.adView).isEnabled)
    }

    @Test
    fun unpaidPackShowsPaymentFailedEveryTime() {
        assumeFalse(BuildConfig.IS_SAMSUNG)
        val shop = shop()
        repeat(2) {
            shop.findViewById<View>(R.id.billingView2).performClick()
            idle(500)
            val dialog = shop.shown<InfoDialog>()!!
            assertEquals(shop.getString(R.string.payment_failed), dialog.findViewById<TextView>(R.id.content).text.toString())
            // The balance stays at the starting 200 coins after each failed attempt, and the shop
            // stays open.
            assertEquals(200, CoinsManager.get())
            assertFalse(shop.isFinishing)
            idle(1000)
            dialog.findViewById<View>(R.id.close).performClick()
            idle(800)
        }
    }

    @Test
    fun paidPacksAddTheirCoinsCloseOkAndCanBeBoughtAgain() {
        assumeFalse(BuildConfig.IS_SAMSUNG)
        BillingClient.pays = true
        (packs + packs.first()).forEach { (id, coins) ->
            val before = CoinsManager.get()
            val shop = shop()
            shop.findViewById<View>(id).performClick()
            shop.closedWith(Activity.RESULT_OK)
            assertEquals(before + coins, CoinsManager.get())
            assertTrue(shop.shown<InfoDialog>() == null)
        }
    }

    @Test
    fun gameOpensShopAdRowPaysAndReturnRefreshesCoins_backCancels() {
        // Level 0 so the game opens on its first task with the starting balance of 200.
        App.pref.put("level", 0)
        val game = Robolectric.buildActivity(TaskActivity::class.java).setup().get().also { idle(1000) }
        val coins = game.findViewById<TextView>(R.id.coinsView)
        assertEquals("200", coins.text.toString())

        fun openShop(): Pair<Intent, BillingActivity> {
            coins.performClick()
            idle(800)
            // Tapping the coins must start the shop for a result. The captured intent then builds
            // the shop exactly as the game requested it.
            val request = shadowOf(game).nextStartedActivityForResult.intent
            assertEquals(BillingActivity::class.java.name, request.component!!.className)
            return request to shop(request)
        }

        val (request, shop) = openShop()
        val adRow = shop.findViewById<View>(R.id.adView)
        assertTrue(adRow.isEnabled)
        // The ad row pays 50 coins, so 200 becomes 250.
        adRow.performClick()
        shop.closedWith(Activity.RESULT_OK)
        assertEquals(250, CoinsManager.get())
        // The game and the shop were built separately, so the shop's result is handed to the game
        // explicitly, and the game must then refresh its coin text.
        shadowOf(game).receiveResult(request, Activity.RESULT_OK, null)
        idle(700)
        assertEquals("250", coins.text.toString())

        val (_, again) = openShop()
        // Back must close the shop with RESULT_CANCELED and leave the balance unchanged.
        again.onBackPressedDispatcher.onBackPressed()
        again.closedWith(Activity.RESULT_CANCELED)
        assertEquals(250, CoinsManager.get())
    }

    @Test
    fun storeLinksAndPacksFollowTheBuild() {
        // A run covers one build, so every expectation below is chosen from IS_SAMSUNG.
        val galaxy = BuildConfig.IS_SAMSUNG
        val shop = shop()
        packs.forEach { (id, _) ->
            assertEquals(if (galaxy) View.GONE else View.VISIBLE, shop.findViewById<View>(id).visibility)
        }

        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get().also { idle(1000) }
        start.findViewById<View>(R.id.settingsView).performClick()
        idle(500)
        val settings = start.shown<SettingsDialog>()!!
        assertEquals(if (galaxy) View.GONE else View.VISIBLE, settings.findViewById<View>(R.id.moreGameView).visibility)
        settings.findViewById<View>(R.id.rateView).performClick()
        idle(100)
        // The rate link must open the store page that belongs to the build.
        val page = if (galaxy) "https://galaxystore.samsung.com/detail/my.game" else "market://details?id=my.game"
        assertEquals(page, shadowOf(start).nextStartedActivity.dataString)
    }
}
