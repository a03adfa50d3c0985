/*
 * Shows a settings popup on top of ModelView, animates it in and wires each row to an action: the
 * language screen, a vibration toggle, rating, sharing a store link, more games, clearing the
 * cache after a confirmation and community links. The current LocaleManager language decides which
 * community rows are visible and goes into their link paths. The overridden hide starts the exit
 * animation and calls the parent hide 400 ms later on a main-thread coroutine scope.
 */
package my.game.dialog

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.view.isGone
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import my.game.BuildConfig
import my.game.R
import my.game.activity.LocalActivity
import my.game.databinding.DialogSettingsBinding
import my.game.enums.Language
import my.game.manager.LocaleManager
import my.game.manager.VibrationManager
import my.game.utils.animAlphaHide
import my.game.utils.animAlphaShow
import my.game.utils.animScaleHide
import my.game.utils.animScaleShow
import my.game.utils.openLink
import my.game.utils.openMarket
import my.game.utils.openMoreGame
import my.game.utils.share
import my.game.utils.vibration
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange
import org.jetbrains.anko.sdk27.coroutines.onClick

class SettingsDialog(val activity: Activity) : ModelView(activity) {
    /**
     * Inflated once at construction, so onCreateView hands back the same root every time.
     */
    private val binding = DialogSettingsBinding.inflate(activity.layoutInflater)
    private val mainScope = MainScope()

    override fun onCreateView(): View = binding.root

    override fun onCreate(view: View) {
        super.onCreate(view)
        entryAnimation()
        binding.languageView.onClick {
            hide()
            context.startActivity<LocalActivity>()
        }
        // The stored value is applied before the listener is attached, so restoring it does not
        // write the flag back or trigger a vibration.
        binding.vibrationCheckBox.isChecked = VibrationManager.isEnabled
        binding.vibrationCheckBox.onCheckedChange { _, isChecked ->
            VibrationManager.isEnabled = isChecked
            vibration(context, 50)
        }
        binding.rateView.onClick {
            activity.openMarket()
        }
        binding.sharedView.onClick {
            hide()
            // The build flag picks the store, and both URLs end with the package name, for example
            // a Galaxy Store detail page on Samsung builds and a Play Store page otherwise.
            val link = if (BuildConfig.IS_SAMSUNG) {
                "https://galaxystore.samsung.com/detail/${context.packageName}"
            } else {
                "https://play.google.com/store/apps/details?id=${context.packageName}"
            }
            val content = context.getString(R.string.share_content) + link
            activity.share(content)
        }
        binding.moreGameView.onClick {
            hide()
            activity.openMoreGame()
        }
        binding.clearCacheView.onClick {
            hide()
            val info = context.getString(R.string.delete_cache)
            val btn = context.getString(R.string.delete)
            InfoDialog(activity, info, btn).onConfirm {
                // listFiles can return null, and then nothing is deleted; deleteRecursively clears
                // each entry with its contents while cacheDir itself stays.
                context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
            }.show()
        }
        binding.close.onClick { hide() }
        val lang = LocaleManager.language
        // Ru shows Telegram and Viber, Es and En show Telegram and WhatsApp, and any other
        // language hides all three; the Facebook row is never hidden here.
        val isShownTele = when (lang) {
            Language.Ru, Language.Es, Language.En -> true
            else -> false
        }
        binding.goToTelegramView.isGone = isShownTele.not()
        val isShownWa = when (lang) {
            Language.Es, Language.En -> true
            else -> false
        }
        binding.goToWhatsappView.isGone = isShownWa.not()
        val isShownViber = when (lang) {
            Language.Ru -> true
            else -> false
        }
        binding.goToViberView.isGone = isShownViber.not()
        binding.goToTelegramView.onClick {
            // lang is read once in onCreate and its enum name becomes the last path segment, so
            // Language.Ru opens .../telegram/Ru.
            activity.openLink("https://community.example/telegram/${lang.name}")
        }
        binding.goToWhatsappView.onClick {
            activity.openLink("https://community.example/whatsapp/${lang.name}")
        }
        binding.goToViberView.onClick {
            activity.openLink("https://community.example/viber/${lang.name}")
        }
        binding.goToFacebookView.onClick {
            activity.openLink("https://www.facebook.com/exampledeveloper")
        }
        if (BuildConfig.IS_SAMSUNG) {
            // Galaxy Store builds have no "more games" entry
            binding.moreGameView.isGone = true
        }
    }

    override fun hide() {
        exitAnimation()
        // The exit animations are started first so they play during this wait, before the parent
        // hide runs.
        mainScope.launch {
            delay(400)
            super.hide()
        }
    }

    private fun entryAnimation() {
        // Taps on close do nothing for the first 1000 ms after the entry animation starts.
        binding.close.isEnabled = false
        Handler(Looper.getMainLooper()).postDelayed({
            binding.close.isEnabled = true
        }, 1000)
        binding.mainView.animScaleShow(0, 200)
        binding.backgroundView.animAlphaShow(0, 200)
        binding.socialView.animAlphaShow(200, 200)
    }

    private fun exitAnimation() {
        // Disabling close here stops repeated taps from starting another exit animation and
        // another delayed parent hide.
        binding.close.isEnabled = false
        binding.mainView.animScaleHide(200, 200)
        binding.backgroundView.animAlphaHide(200, 200)
        binding.socialView.animAlphaHide(100, 200)
    }
}
