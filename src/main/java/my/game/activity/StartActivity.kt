/*
 * Runs the start screen: each resume plays an entrance animation and may then offer a daily coin
 * bonus, and leaving plays the reverse animation before opening TaskActivity or finishing. All
 * timed work runs in one main-thread coroutine scope, cancelled in onDestroy. The first launch
 * only stores a flag. Later launches may show a next-game button that opens the store for the
 * package from randomNextGame. It also starts an immediate in-app update through Play Core when
 * one is available and allowed.
 */
package my.game.activity

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import my.game.App
import my.game.databinding.ActivityStartBinding
import my.game.dialog.BonusDialog
import my.game.dialog.SettingsDialog
import my.game.manager.CoinsManager
import my.game.utils.BonusManager
import my.game.utils.assets
import my.game.utils.openMarket
import my.game.utils.randomNextGame
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class StartActivity : ParentActivity() {
	
	private lateinit var binding: ActivityStartBinding
	private lateinit var settingsDialog: SettingsDialog
	private val mainScope = MainScope()
	
	override fun onCreate(savedInstanceState: Bundle?) {
		binding = ActivityStartBinding.inflate(layoutInflater)
		super.onCreate(savedInstanceState)
		setContentView(binding.root)
		settingsDialog = SettingsDialog(this)
		// This onClick runs its handler as a coroutine, so the 300 ms delay waits without blocking
		// while the 200 ms hide animation plays.
		binding.startButton.onClick {
			hideAnimation()
			delay(300)
			startActivity<TaskActivity>()
		}
		binding.settingsView.onClick {
			binding.startButton.isEnabled = false
			settingsDialog.show()
			binding.startButton.isEnabled = true
		}
		// Offer an immediate in-app update when one is available
		mainScope.launch {
			val appUpdateManager = AppUpdateManagerFactory.create(this@StartActivity)
			val appUpdateInfoTask = appUpdateManager.appUpdateInfo
			appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
				if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
						&& appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
					appUpdateManager.startUpdateFlow(appUpdateInfo, this@StartActivity,
							AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build())
				}
			}
		}
		// The next-game button is only shown after the first launch
		val isFirst = App.pref.get("first", true)
		// The button stays hidden unless this is not the first launch and randomNextGame returns a
		// package.
		binding.nextGameButton.root.visibility = View.GONE
		if (isFirst) App.pref.put("first", false)
		else {
			val gamePackage = randomNextGame()
			if (gamePackage != null) {
				binding.nextGameButton.iconImage.assets("logo.png")
				binding.nextGameButton.root.visibility = View.VISIBLE
				binding.nextGameButton.root.onClick { openMarket(gamePackage) }
			}
		}
		onBackPressedDispatcher.addCallback(object: OnBackPressedCallback(true) {
			override fun handleOnBackPressed() {
				// With the dialog open, Back only hides it. Otherwise it waits 300 ms, which is
				// past the 250 ms longest hide animation, then finishes.
				if (settingsDialog.isShow) settingsDialog.hide()
				else {
					hideAnimation()
					mainScope.launch {
						delay(300)
						finish()
					}
				}
			}
		})
	}
	
	override fun onResume() {
		super.onResume()
		showAnimation()
		mainScope.launch {
			// The entrance animation ends after 400 ms (200 ms delay plus 200 ms on the grid), so
			// the bonus check comes after it.
			delay(500)
			val bonusManager = BonusManager(this@StartActivity)
			// The current time is saved only inside the dialog's callback, together with adding
			// the coins.
			val bonus = bonusManager.getBonusOrZeroIfVisitedToday()
			if (bonus > 0) {
				BonusDialog(this@StartActivity, bonus, { coins ->
					CoinsManager.plus(coins)
					bonusManager.saveCurrentTime()
				}).show()
			}
		}
	}
	
	override fun onDestroy() {
		// Cancelling stops pending delays, so finish, startActivity or a bonus dialog cannot run
		// after destroy.
		mainScope.cancel()
		super.onDestroy()
	}
	
	private fun showAnimation() {
		// Controls are disabled and moved to their start positions. Start and settings come back
		// after 500 ms. The next-game button comes back 300 ms later, once its slide, which uses
		// the default duration, has finished.
		binding.startButton.isEnabled = false
		binding.settingsView.isEnabled = false
		binding.nextGameButton.root.isEnabled = false
		binding.gridView.alpha = 0f
		binding.startButton.scaleX = 0f
		binding.startButton.scaleY = 0f
		binding.settingsView.translationY = 300f
		binding.nextGameButton.root.translationY = -500f
		mainScope.launch {
			binding.gridView.animate().rotation(-3f).alpha(0.6f).setDuration(200).setStartDelay(200).start()
			binding.startButton.animate().scaleX(1f).scaleY(1f).setDuration(200).start()
			binding.settingsView.animate().translationY(0f).setDuration(200).setStartDelay(150).start()
			delay(500)
			binding.startButton.isEnabled = true
			binding.settingsView.isEnabled = true
			binding.nextGameButton.root.animate().translationY(0f).start()
			delay(300)
			binding.nextGameButton.root.isEnabled = true
		}
	}
	
	private fun hideAnimation() {
		// Input is disabled at once, so a second tap cannot start another transition while the
		// callers' delays run.
		binding.startButton.isEnabled = false
		binding.settingsView.isEnabled = false
		binding.nextGameButton.root.isEnabled = false
		mainScope.launch {
			binding.gridView.animate().rotation(0f).alpha(0f).setDuration(200).start()
			binding.startButton.animate().scaleX(0f).scaleY(0f).setDuration(200).start()
			binding.settingsView.animate().translationY(300f).setDuration(200).setStartDelay(50).start()
			binding.nextGameButton.root.animate().translationY(-500f).start()
		}
	}
	
}
