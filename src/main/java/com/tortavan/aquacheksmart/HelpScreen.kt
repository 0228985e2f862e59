/*
 * Shows an HTML page in a WebView, either the one-time welcome page or a help page, whose URL
 * arrives in the "filepath" extra. onCreate reads the "isWelcome" and "isHelp" extras together
 * with the stored SP_APPSTATUS value to pick the title. The first welcome showing moves that value
 * from 0 to 1. onClick reads the same value back, so after the welcome the close button leads on
 * to StripSelectionActivity, while a help page just closes.
 */
package com.tortavan.aquacheksmart

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.View.OnClickListener
import android.view.Window
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView

import com.tortavan.aquacheksmart.utils.ShareConstants
import java.util.Locale

class HelpScreen : Activity(), OnClickListener {
    private var btn_Close: Button? = null
    private var load_helpData: WebView? = null
    /**
     * Set from the extras in onCreate and read again in onClick to choose where closing leads.
     */
    internal var isWelcome = false
    var webSettings: WebSettings? = null
    private var txt_TitleBar: TextView? = null
    // The locale this screen was built in; recreated under another one, the language changed.
    private val startLocale = Locale.getDefault()
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // True only when the language changed, so a rotation keeps the help page.
        outState.putBoolean("isLanguageChanged", Locale.getDefault() != startLocale)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        if (savedInstanceState != null) {
            val onLanguage = savedInstanceState.getBoolean("isLanguageChanged")
            // Starts the app afresh from its launch activity, clearing the stack above it, and
            // ends this instance.
            if (onLanguage) {
                val packageManager = baseContext.packageManager
                val intent = packageManager.getLaunchIntentForPackage(baseContext.packageName)
                intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }
        }
        setContentView(R.layout.helpscreen)
        // Callers must pass extras; without them this throws.
        val i = intent.extras!!
        val file = i.getString("filepath")
        isWelcome = i.getBoolean("isWelcome")
        val isHelp = i.getBoolean("isHelp")
        btn_Close = findViewById<View>(R.id.btn_Help_Close) as Button
        txt_TitleBar = findViewById<View>(R.id.title_Help_Welcome) as TextView
        load_helpData = findViewById<View>(R.id.load_HelpData) as WebView
        val settings = getSharedPreferences(ShareConstants.mainPrefsName, Context.MODE_PRIVATE)
        val appstatus = settings.getInt(ShareConstants.SP_APPSTATUS, 0)
        // Example: the first welcome has isWelcome true, isHelp false and stored status 0, so the
        // title becomes Welcome and 1 is committed; later calls fall through. HistoryActivity
        // passes isWelcome false without isHelp, so neither branch runs and the layout's own title
        // stays.
        if (isWelcome && !isHelp && appstatus == 0) {
            txt_TitleBar!!.setText(R.string.Welcome)
            val editor = settings.edit()
            editor.putInt(ShareConstants.SP_APPSTATUS, 1)
            editor.commit()
        } else if (!isWelcome && isHelp && appstatus == 1) {
            txt_TitleBar!!.setText(R.string.AquaChek_Help)
        }
        btn_Close!!.setOnClickListener(this)
        load_helpData!!.loadUrl(file)
    }

    override fun onClick(v: View) {
        val settings = getSharedPreferences(ShareConstants.mainPrefsName, Context.MODE_PRIVATE)
        val appstatus = settings.getInt(ShareConstants.SP_APPSTATUS, 0)
        if (v === btn_Close) {
            // On the welcome path onCreate has already committed 1, so this opens
            // StripSelectionActivity; help pages just finish and return to the caller.
            if (isWelcome && appstatus == 1) {
                val editor = settings.edit()
                editor.putInt(ShareConstants.SP_APPSTATUS, 1)
                editor.commit()
                val openMain = Intent(this,
                        StripSelectionActivity::class.java)
                startActivity(openMain)
                finish()
            } else {
                finish()
            }
        }
    }

    /**
     * Swallows Back, so the screen is left only through the close button; other keys, such as
     * volume, work as usual.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event)
    }
}
