/*
 * Runs the word-guessing level screen, where tapping the coin counter opens a BillingActivity and
 * its result refreshes the coins view and replays the entry animation. The screen wires
 * InputManager callbacks to dialogs, vibration and animations, and starts level input through
 * startLevel. A solved level reports the level and word over HTTP, may show an interstitial and
 * then opens ResultDialog. Confirming that dialog advances the level, adds the coins and runs
 * levelTask. Delayed work runs in mainScope, which onDestroy cancels so pending delayed steps
 * don't run after the activity is gone.
 */
package my.game.activity

import andrey.shpilevoy.http_client.HttpClient
import andrey.shpilevoy.http_client.RequestParams

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import my.game.App
import my.game.R
import my.game.databinding.ActivityTaskBinding
import my.game.dialog.FinalDialog
import my.game.dialog.FullScreenImage
import my.game.dialog.InfoDialog
import my.game.dialog.ResultDialog
import my.game.manager.CoinsManager
import my.game.manager.InputManager
import my.game.manager.LevelManager
import my.game.manager.LocaleManager
import my.game.manager.TaskManager
import my.game.utils.animNegative
import my.game.utils.vibration
import my.game.utils.vibrationConfirmation
import my.game.utils.vibrationNegation

import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.wrapContent

class TaskActivity : ParentActivity() {
	
	lateinit var binding: ActivityTaskBinding
	
	private lateinit var infoDialog: InfoDialog
	private lateinit var resultDialog: ResultDialog
	
	private val mainScope = MainScope()
	
	lateinit var resultLauncher: ActivityResultLauncher<Intent>
	
	init {
		// Registered in init so the launcher exists before the activity starts. When
		// BillingActivity returns, the coins view is refreshed after 700 ms and entryAnimation
		// restores the views that exitAnimation hid before the launch.
		resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
			
			mainScope.launch {
				delay(700)
				binding.coinsView.notifyData()
			}
			
			entryAnimation()
		}
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		// Assigned before super.onCreate, so any code in ParentActivity's onCreate already finds
		// binding initialized.
		binding = ActivityTaskBinding.inflate(layoutInflater)
		super.onCreate(savedInstanceState)
		setContentView(binding.root)
		
		// Hides the screen with the exit animation first, then hands control to the suspending
		// backPressedTask.
		onBackPressedDispatcher.addCallback(object: OnBackPressedCallback(true) {
			override fun handleOnBackPressed() {
				exitAnimation()
				mainScope.launch {
					backPressedTask(this@TaskActivity)
				}
			}
		})
		
		// The level is advanced before the reward coins are added and levelTask runs.
		resultDialog = ResultDialog(this@TaskActivity) { coins ->
			nextLevel()
			CoinsManager.plus(coins)
			mainScope.launch {
				levelTask(this@TaskActivity)
			}
		}
		
		// Confirming sends a click to coinsView, so topping up goes through the same billing flow
		// as tapping the coin counter.
		infoDialog = InfoDialog(this@TaskActivity, getString(R.string.not_enough_coins), getString(R.string.top_up)).onConfirm {
			binding.coinsView.performClick()
		}
		
		binding.coinsView.onClick {
			
			// Disabled until BillingActivity is launched so repeated taps can't queue several billing
			// launches.
			binding.coinsView.isEnabled = false
			delay(300)
			
			exitAnimation()
			delay(500)
			
			val intent = Intent(this@TaskActivity, BillingActivity::class.java)
			resultLauncher.launch(intent)
			binding.coinsView.isEnabled = true
		}
		
		binding.imageGridView.onClickItem {
			FullScreenImage(this@TaskActivity, it).show()
		}
		
		InputManager.notEnoughCoins {
			vibration(this@TaskActivity, 20)
			infoDialog.show()
		}
		InputManager.coinsUpdate {
			binding.coinsView.notifyData()
		}
		
		// True means the entered word solved the level; false means a wrong attempt.
		InputManager.completed {
			if (it) {
				
				// Report the solved level to the analytics server
				val client = HttpClient()
				
				val params = RequestParams()
				params.put("bundle", packageName)
				params.put("version", "3.231120-20_2_de")
				params.put("lang", LocaleManager.language.code)
				params.put("level", LevelManager.getLevel())
				params.put("word", TaskManager.getCurrentWord())
				
				client.post("http://analytics.example/put.php", params, null)
				
				App.instance.analyticLevelUp()
				
				// Shown only after the level has been advanced past 6 and on every third level
				// after that, so levels 9, 12 and 15 show an interstitial while 6, 7 and 8 do not.
				if (LevelManager.getLevel() > 6 && LevelManager.getLevel() % 3 == 0) {
					
					App.instance.showInterstitialAd(this@TaskActivity)
				}
				
				// Keeps a repeated completion event from opening the result dialog a second time
				// while it is still showing.
				if (!resultDialog.isShow) {
					
					vibrationConfirmation(this@TaskActivity)
					resultDialog.show()
				}
			}
			else {
				vibrationNegation(this@TaskActivity)
				binding.lettersLayout.animNegative()
				
				// Waits for the shake animation to play out before the last entered letter is
				// removed.
				mainScope.launch {
					delay(300)
					binding.lettersLayout.clearLast()
				}
			}
		}
		
		
		mainScope.launch {
			
			// Each help dialog is built once and reused, and the button is disabled for 300 ms
			// after a tap so a double tap cannot queue extra clicks.
			val info = InfoDialog(this@TaskActivity, getString(R.string.reveal_letter, 150), getString(R.string.yes)).onConfirm {
				InputManager.clickRevealLetter()
				vibration(this@TaskActivity, 10)
			}
			
			binding.helpView1.onClick {
				info.show()
				
				binding.helpView1.isEnabled = false
				delay(300)
				binding.helpView1.isEnabled = true
			}
		}
		mainScope.launch {
			
			val info = InfoDialog(this@TaskActivity, getString(R.string.remove_excess, 50), getString(R.string.yes)).onConfirm {
				InputManager.clickRemoveLetter()
				vibration(this@TaskActivity, 10)
			}
			
			binding.helpView2.onClick {
				info.show()
				
				binding.helpView2.isEnabled = false
				delay(300)
				binding.helpView2.isEnabled = true
			}
		}
		
		// The banner view is created in code and added at full width to adLayout.
		val adView = AdView(this@TaskActivity)
		binding.adLayout.addView(adView, ViewGroup.LayoutParams(matchParent, wrapContent))
		
		val adRequest = AdRequest.Builder().build()
		adView.adSize = AdSize.BANNER
		adView.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
		adView.loadAd(adRequest)
		
		startLevel()
		entryAnimation()
	}
	
	override fun onPause() {
		super.onPause()
		// Input handling is stopped whenever the activity leaves the foreground.
		InputManager.stop()
	}
	
	override fun onDestroy() {
		// Cancelling first stops pending delayed jobs, such as a queued FinalDialog or startLevel,
		// from touching views during or after destruction.
		mainScope.cancel()
		super.onDestroy()
	}
	
	
	private fun nextLevel() {
		LevelManager.nextLevel()
		
		// On the final level no transition runs; checkedFinal has already queued the FinalDialog.
		if (checkedFinal()) return
		
		exitContentAnimation()
		mainScope.launch {
			// 700 ms covers the 100 ms start delay plus the 400 ms fade-out, so new content is
			// loaded while it is invisible.
			delay(700)
			startLevel()
			
			binding.levelView.notifyData()
			binding.imageGridView.notifyData()
			entryContentAnimation()
		}
	}
	
	private fun startLevel() {
		
		// In the final state the letter and input rows are hidden and InputManager is not started.
		if (checkedFinal()) {
			binding.lettersLayout.visibility = View.GONE
			binding.inputsLayout.visibility = View.GONE
			return
		}
		
		InputManager.start(binding.lettersLayout, binding.inputsLayout)
	}
	
	
	private fun checkedFinal(): Boolean {
		
		if (TaskManager.isFinal) {
			
			// Reports true and opens FinalDialog 100 ms later, so every caller that gets true must
			// stop its own level setup.
			mainScope.launch {
				delay(100)
				FinalDialog(this@TaskActivity).show()
			}
			return true
		}
		
		return false
	}
	
	private fun entryAnimation() {
		// Start values are set first so the header always slides down from 500 px above its place,
		// even if an earlier exit animation was interrupted.
		binding.headerLayout.translationY = -500f
		binding.headerLayout.animate().translationY(0f).setStartDelay(100).setDuration(400).start()
		
		binding.imageGridView.alpha = 0f
		binding.imageGridView.animate().alpha(1f).setDuration(400).setStartDelay(100).start()
		
		entryContentAnimation()
	}
	
	/**
	 * Animates only toward the hidden state and never resets start values; the matching entry
	 * methods set those values themselves.
	 */
	private fun exitAnimation() {
		binding.headerLayout.animate().translationY(-500f).setStartDelay(100).setDuration(400).start()
		binding.imageGridView.animate().alpha(0f).setDuration(400).setStartDelay(100).start()
		
		exitContentAnimation()
	}
	
	private fun entryContentAnimation() {
		
		binding.lettersLayout.alpha = 0f
		binding.lettersLayout.animate().alpha(1f).setStartDelay(100).setDuration(400).start()
		
		binding.inputsLayout.alpha = 0f
		binding.inputsLayout.animate().alpha(1f).setStartDelay(100).setDuration(400).start()
	}
	
	private fun exitContentAnimation() {
		binding.lettersLayout.animate().alpha(0f).setStartDelay(100).setDuration(400).start()
		binding.inputsLayout.animate().alpha(0f).setStartDelay(100).setDuration(400).start()
	}
	
}
