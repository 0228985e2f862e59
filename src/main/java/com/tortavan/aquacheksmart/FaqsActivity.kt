package com.tortavan.aquacheksmart

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.widget.Button
import java.util.Locale

class FaqsActivity : Activity(), View.OnClickListener {
    private var btnClose: Button? = null
    private var webView: WebView? = null

    // The locale this screen was built in; recreated under another one, the language changed.
    private val startLocale = Locale.getDefault()

    /**
     * Marks the bundle only when the language changed, so a rotation keeps this screen and only a
     * language change takes the restart path in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isLanguageChanged", Locale.getDefault() != startLocale)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // To hide title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // let the sensor rotate the screen in any direction
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR)
        // On recreation after a language change the whole app is relaunched from its launcher
        // entry and this screen closes.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isLanguageChanged")) {
            val pm = baseContext.packageManager
            // Throws if the package has no launcher intent.
            val intent = pm.getLaunchIntentForPackage(baseContext.packageName)!!
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            // Execution continues after finish, so the layout below is still built for this
            // closing instance.
            finish()
        }

        // Setting content view to faqs.xml file
        setContentView(R.layout.faqs)
        webView = findViewById<View>(R.id.activity_faq_webview) as WebView
        val webSettings = webView!!.settings
        webSettings.javaScriptEnabled = true
        webView!!.loadUrl("file:///android_asset/faqpage.html")

        btnClose = findViewById<View>(R.id.btn_Help_Close) as Button

        btnClose!!.setOnClickListener(this)

    }

    override fun onClick(v: View) {
        if (v === btnClose) finish()


    }

    /**
     * Back closes the screen; other keys, such as volume, get their default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event)
    }


}
