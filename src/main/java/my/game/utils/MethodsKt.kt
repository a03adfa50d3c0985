/*
 * Context and Activity helpers for cross-promotion, store links and sharing. The list of sibling
 * game packages, minus the running app, is filtered to those not installed, and one of them may be
 * picked at random. Link helpers start an ACTION_VIEW intent and retry with the web store page
 * when the store scheme has no handler. Share helpers start ACTION_SEND and report a missing
 * target with a dialog or a false result.
 */
package my.game.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import my.game.BuildConfig
import my.game.dialog.InfoDialog

fun Context.listNextGame(): List<String> {
    val packageNames = listOf(
      "example.games.a4pic_1_de",
      "example.games.a4pic_2_de",
      "example.games.a4pic_3_de",
      "example.games.a4pic_4_de")

    return packageNames.filter {
        it != packageName
    }
}

fun Context.notInstalledNextGame(): List<String> {
    return listNextGame().filter {
        !isAppInstalled(it)
    }
}

fun Context.randomNextGame(): String? {
    // ifEmpty turns an empty list into null, so random(), which throws on an empty list, is only
    // called when a package is left.
    return notInstalledNextGame().ifEmpty { null }?.random()
}

fun Context.isAppInstalled(packageName: String): Boolean {
    val installedPackages = packageManager.getInstalledPackages(0)
    for (packageInfo in installedPackages) {
        if (packageInfo.packageName == packageName) {
            return true
        }
    }
    return false
}

fun Activity.openLink(url: String) {
    startActivity(
            Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse(url))
    )
}

fun Activity.openMarket(appPackageName: String) {
    try {
        // The market: scheme needs an installed store app. Without one, startActivity throws
        // ActivityNotFoundException and the web store page is opened instead.
        openLink("market://details?id=$appPackageName")
    } catch (e: ActivityNotFoundException) {
        Log.e("rateView", e.localizedMessage)
        openLink("https://play.google.com/store/apps/details?id=$appPackageName")
    }
}

fun Activity.openMarket() {
    // A build flag picks the Galaxy Store web page over the Play store path.
    if(BuildConfig.IS_SAMSUNG) {
        openLink("https://galaxystore.samsung.com/detail/$packageName")
    } else {
        openMarket(packageName)
    }
}

fun Activity.openMoreGame() {
    try {
        openLink("market://developer?id=Example+Studio")
    } catch (e: ActivityNotFoundException) {
        Log.e("rateView", e.localizedMessage)
        openLink("https://play.google.com/store/apps/developer?id=Example+Studio")
    }
}

fun Activity.shareAppWithSocial(application: String?, title: String?, description: String?) {
    val shareIntent = Intent()
    shareIntent.action = Intent.ACTION_SEND
    // This restricts the intent to the given app, so an app that is not installed ends in the
    // catch below. The description fills both the text and the subject extras.
    shareIntent.setPackage(application)
    shareIntent.putExtra(Intent.EXTRA_TITLE, title)
    shareIntent.putExtra(Intent.EXTRA_TEXT, description)
    shareIntent.putExtra(Intent.EXTRA_SUBJECT, description)
    shareIntent.type = "text/plain"
    try {
        startActivity(shareIntent)
    } catch (e: ActivityNotFoundException) {
        InfoDialog(
            this,
            "Сперва установи приложение", "Закрыть"
        )
            .show()
    }
}

fun Activity.share(text: String, subject: String = ""): Boolean {
    try {
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, text)
        }, null))

        // Returns true once the chooser starts and false when no activity can handle it.
        return true
    } catch (notFoundException: ActivityNotFoundException) {
        notFoundException.printStackTrace()
    }

    return false
}
