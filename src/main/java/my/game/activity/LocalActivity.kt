/*
 * Adds one LanguageView per Language constant, in declaration order. A tap saves the choice, and
 * NEW_TASK with CLEAR_TASK drops every activity on the back stack, so the new StartActivity and
 * every later screen are built with the new locale.
 */
package my.game.activity

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import my.game.R
import my.game.enums.Language
import my.game.manager.LocaleManager
import my.game.view.LanguageView

/**
 * The language screen: a choice sets the words and the screens' language, then the app starts
 * over from the start screen.
 */
class LocalActivity : ParentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_local)
        val languagesLayout = findViewById<LinearLayout>(R.id.languagesLayout)
        Language.values().forEach { language ->
            val view = LanguageView(this)
            view.setLocal(language)
            view.setOnClickListener {
                // Saved before the start, because the new activities read it in attachBaseContext.
                LocaleManager.language = language
                startActivity(Intent(this, StartActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                finish()
            }
            languagesLayout.addView(view)
        }
    }
}
