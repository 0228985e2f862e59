/*
 * Runs a splash slideshow and then opens a start screen chosen from a saved app status. onCreate
 * hides the title, fixes portrait, switches resources to English and starts a fixed-rate Timer.
 * Each tick posts AnimateandSlideShow to the UI thread. That method shows the next image and
 * advances the shared companion index. Once every image has been shown, it cancels the timer,
 * reads the status and opens the matching screen.
 */
package com.tortavan.aquacheksmart

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.view.animation.AnimationUtils
import com.tortavan.aquacheksmart.utils.ShareConstants
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class ACSmartActivity : Activity() {
    internal var mySleepTimer: Timer? = null
    internal var slidingimage: ImageView? = null
    internal var task: TimerTask? = null
    internal var timer: Timer? = null
    /**
     * Milliseconds before the first tick and between ticks: with three images, ticks at 100, 3100
     * and 6100 ms show images, and the tick at 9100 ms navigates.
     */
    internal var delay = 100
    internal var period = 3000
    /**
     * Shown in array order, so splash2 appears before splash1.
     */
    private val IMAGE_IDS =
        intArrayOf(R.drawable.splash0, R.drawable.splash2, R.drawable.splash1)

    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // To hide title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // forcing to set the app as portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

        // Setting content view to main.xml file
        setContentView(R.layout.main)

        // Created on the main thread so posted runnables touch views there; the Timer thread must
        // not touch views directly.
        val uiHandler = Handler()
        val runable = Runnable { AnimateandSlideShow() }

        mySleepTimer = Timer()
        changeLangage("en")
        // Fixed-rate scheduling keeps ticks one period apart from the start, even if a post is
        // delayed.
        mySleepTimer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                uiHandler.post(runable)
            }

        }, delay.toLong(), period.toLong())

    }

    // Shows the next splash image; after the last one, opens the screen for the saved app status
    private fun AnimateandSlideShow() {
        if (currentimageindex < IMAGE_IDS.size) {
            slidingimage = findViewById<View>(R.id.ImageView3_Left) as ImageView
            slidingimage!!.setImageResource(IMAGE_IDS[currentimageindex % IMAGE_IDS.size])
            currentimageindex = currentimageindex + 1
            val anim = AnimationUtils.loadAnimation(this, R.anim.custom_anim)
            slidingimage!!.startAnimation(anim)
        } else if (currentimageindex >= IMAGE_IDS.size) {
            // Cancelled before navigating so no later tick starts a second screen.
            mySleepTimer!!.cancel()

            val appstatus = getSharedPreferences(ShareConstants.mainPrefsName, Context.MODE_PRIVATE)
            // A missing key reads as 0, so a first run goes to the welcome page.
            val status = appstatus.getInt(ShareConstants.SP_APPSTATUS, 0)

            if (status == 0) {
                // Reset because the companion index outlives this activity; without it a later
                // splash would skip straight to navigation.
                currentimageindex = 0
                val intent = Intent(this, HelpScreen::class.java)
                intent.putExtra("filepath", "file:///android_asset/WelcomePage.html")
                intent.putExtra("isWelcome", true)
                intent.putExtra("isHelp", false)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                finish()
            } else if (status == 1) {
                currentimageindex = 0
                val intent = Intent(this, StripSelectionActivity::class.java)
                startActivity(intent)
                finish()
            } else if (status == 2) {
                val intent = Intent(this, StripSpaDetailsActivity::class.java)
                startActivity(intent)
                currentimageindex = 0
                finish()
            }

        }
    }

    /**
     * Swallows back, so the splash cannot be dismissed; other keys, such as volume, work as usual.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * Shared by all instances for the life of the process.
         */
        var currentimageindex = 0
    }

    fun changeLangage(langage: String) {
        val myLocale = Locale(langage)
        val sysLocale = resources.configuration.locale
        // Returns early when these resources already use it, avoiding a needless configuration
        // update.
        if (sysLocale != null && sysLocale == Locale(langage)) {
            return
        }
        Locale.setDefault(myLocale)
        val config = Configuration()
        config.locale = myLocale
        resources.updateConfiguration(config, resources.displayMetrics)
    }
}
