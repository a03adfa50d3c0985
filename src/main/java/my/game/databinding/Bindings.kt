// Hand-written equivalents of the classes Android view binding would generate for these layouts.
package my.game.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import my.game.R
import my.game.view.BillingItemView
import my.game.view.CoinsView
import my.game.view.ImageGridView
import my.game.view.InputsLayout
import my.game.view.LettersLayout
import my.game.view.LevelView

/**
 * Each binding looks its views up once, when it is built; a missing id or a view of another type
 * then fails at once with an exception instead of at first use.
 */
class ActivityStartBinding(val root: FrameLayout) {
    val startButton: Button = root.findViewById(R.id.startButton)
    val settingsView: Button = root.findViewById(R.id.settingsView)
    /**
     * gridView is a single ImageView, not the ImageGridView of the level screen.
     */
    val gridView: ImageView = root.findViewById(R.id.gridView)
    /**
     * The view with id nextGameButton is a LinearLayout wrapped in its own binding, so iconImage
     * is searched only inside it.
     */
    val nextGameButton = ViewNextGameBinding(root.findViewById(R.id.nextGameButton))

    companion object {
        // Inflated without a parent, so the root's own layout_ attributes are dropped; the caller
        // must attach root itself, e.g. with setContentView.
        fun inflate(inflater: LayoutInflater): ActivityStartBinding =
            ActivityStartBinding(inflater.inflate(R.layout.activity_start, null) as FrameLayout)
    }
}

/**
 * Built around a view found in another binding rather than inflated on its own, which is why it
 * has no inflate().
 */
class ViewNextGameBinding(val root: LinearLayout) {
    val iconImage: ImageView = root.findViewById(R.id.iconImage)
}

/**
 * Every view is looked up from root, so where an id is repeated anywhere in the tree, the first
 * match wins.
 */
class ActivityTaskBinding(val root: LinearLayout) {
    val headerLayout: LinearLayout = root.findViewById(R.id.headerLayout)
    val coinsView: CoinsView = root.findViewById(R.id.coinsView)
    val levelView: LevelView = root.findViewById(R.id.levelView)
    val imageGridView: ImageGridView = root.findViewById(R.id.imageGridView)
    val lettersLayout: LettersLayout = root.findViewById(R.id.lettersLayout)
    val inputsLayout: InputsLayout = root.findViewById(R.id.inputsLayout)
    val helpView1: Button = root.findViewById(R.id.helpView1)
    val helpView2: Button = root.findViewById(R.id.helpView2)
    /**
     * Typed only as ViewGroup, so the layout may use any container here.
     */
    val adLayout: ViewGroup = root.findViewById(R.id.adLayout)

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityTaskBinding =
            ActivityTaskBinding(inflater.inflate(R.layout.activity_task, null) as LinearLayout)
    }
}

/**
 * Three fixed item views, so the screen shows at most three products without a change to the
 * layout.
 */
class ActivityBillingBinding(val root: LinearLayout) {
    val adView: TextView = root.findViewById(R.id.adView)
    val billingView1: BillingItemView = root.findViewById(R.id.billingView1)
    val billingView2: BillingItemView = root.findViewById(R.id.billingView2)
    val billingView3: BillingItemView = root.findViewById(R.id.billingView3)

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityBillingBinding =
            ActivityBillingBinding(inflater.inflate(R.layout.activity_billing, null) as LinearLayout)
    }
}

/**
 * A dialog root inflated without a parent loses its layout params; a ModelView that returns it
 * from onCreateView gets full size from show() instead.
 */
class DialogInfoBinding(val root: FrameLayout) {
    val backgroundView: View = root.findViewById(R.id.backgroundView)
    val mainView: LinearLayout = root.findViewById(R.id.mainView)
    val content: TextView = root.findViewById(R.id.content)
    val confirm: Button = root.findViewById(R.id.confirm)
    val close: Button = root.findViewById(R.id.close)

    companion object {
        fun inflate(inflater: LayoutInflater): DialogInfoBinding =
            DialogInfoBinding(inflater.inflate(R.layout.dialog_info, null) as FrameLayout)
    }
}

/**
 * Same backgroundView and mainView shape as DialogInfoBinding, with three buttons in place of
 * confirm.
 */
class DialogEstimateBinding(val root: FrameLayout) {
    val backgroundView: View = root.findViewById(R.id.backgroundView)
    val mainView: LinearLayout = root.findViewById(R.id.mainView)
    val goTo: Button = root.findViewById(R.id.goTo)
    val never: Button = root.findViewById(R.id.never)
    val close: Button = root.findViewById(R.id.close)

    companion object {
        fun inflate(inflater: LayoutInflater): DialogEstimateBinding =
            DialogEstimateBinding(inflater.inflate(R.layout.dialog_estimate, null) as FrameLayout)
    }
}

/**
 * getX2Container is a LinearLayout here but a FrameLayout under the same id in
 * DialogResultBinding, so each binding fits only its own layout.
 */
class DialogBonusBinding(val root: FrameLayout) {
    val titleView: TextView = root.findViewById(R.id.titleView)
    val coinsImage: ImageView = root.findViewById(R.id.coinsImage)
    val coinsView: TextView = root.findViewById(R.id.coinsView)
    val getCoins: Button = root.findViewById(R.id.getCoins)
    val getX2Container: LinearLayout = root.findViewById(R.id.getX2Container)

    companion object {
        fun inflate(inflater: LayoutInflater): DialogBonusBinding =
            DialogBonusBinding(inflater.inflate(R.layout.dialog_bonus, null) as FrameLayout)
    }
}

/**
 * Its lettersLayout is a separate LettersLayout from the one in ActivityTaskBinding.
 */
class DialogResultBinding(val root: FrameLayout) {
    val titleView: TextView = root.findViewById(R.id.titleView)
    val lettersLayout: LettersLayout = root.findViewById(R.id.lettersLayout)
    val coinsImage: ImageView = root.findViewById(R.id.coinsImage)
    val coinsView: TextView = root.findViewById(R.id.coinsView)
    val getCoins: Button = root.findViewById(R.id.getCoins)
    val getX2Container: FrameLayout = root.findViewById(R.id.getX2Container)
    val getX2Coins: Button = root.findViewById(R.id.getX2Coins)

    companion object {
        fun inflate(inflater: LayoutInflater): DialogResultBinding =
            DialogResultBinding(inflater.inflate(R.layout.dialog_result, null) as FrameLayout)
    }
}

/**
 * Has no backgroundView or close button, unlike the info, estimate and settings dialogs.
 */
class DialogFinalBinding(val root: FrameLayout) {
    val fireworkView: ImageView = root.findViewById(R.id.fireworkView)
    val titleView: TextView = root.findViewById(R.id.titleView)
    val descriptionView: TextView = root.findViewById(R.id.descriptionView)
    val nextGameButton: Button = root.findViewById(R.id.nextGameButton)
    val or: TextView = root.findViewById(R.id.or)
    val moreGamesButton: Button = root.findViewById(R.id.moreGamesButton)
    val exitButton: Button = root.findViewById(R.id.exitButton)

    companion object {
        fun inflate(inflater: LayoutInflater): DialogFinalBinding =
            DialogFinalBinding(inflater.inflate(R.layout.dialog_final, null) as FrameLayout)
    }
}

/**
 * Reuses the backgroundView, mainView and close ids of the other dialogs.
 */
class DialogSettingsBinding(val root: FrameLayout) {
    val backgroundView: View = root.findViewById(R.id.backgroundView)
    val mainView: LinearLayout = root.findViewById(R.id.mainView)
    val languageView: Button = root.findViewById(R.id.languageView)
    /**
     * Typed as CompoundButton, so a CheckBox or a Switch in the layout both fit.
     */
    val vibrationCheckBox: CompoundButton = root.findViewById(R.id.vibrationCheckBox)
    val rateView: Button = root.findViewById(R.id.rateView)
    val sharedView: Button = root.findViewById(R.id.sharedView)
    val moreGameView: Button = root.findViewById(R.id.moreGameView)
    val clearCacheView: Button = root.findViewById(R.id.clearCacheView)
    /**
     * The four goTo views are looked up from root, not from socialView, so they need not sit
     * inside it.
     */
    val socialView: LinearLayout = root.findViewById(R.id.socialView)
    val goToTelegramView: TextView = root.findViewById(R.id.goToTelegramView)
    val goToWhatsappView: TextView = root.findViewById(R.id.goToWhatsappView)
    val goToViberView: TextView = root.findViewById(R.id.goToViberView)
    val goToFacebookView: TextView = root.findViewById(R.id.goToFacebookView)
    val close: Button = root.findViewById(R.id.close)

    companion object {
        fun inflate(inflater: LayoutInflater): DialogSettingsBinding =
            DialogSettingsBinding(inflater.inflate(R.layout.dialog_settings, null) as FrameLayout)
    }
}
