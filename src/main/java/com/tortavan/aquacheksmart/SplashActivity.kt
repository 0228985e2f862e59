package com.tortavan.aquacheksmart

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.Window
import com.tortavan.aquacheksmart.utils.ShareConstants
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * The activity that displays the splash screen.
 */
class SplashActivity : Activity() {
	/**
	 * The timer, task, delays and image index are not used by the navigation below, which leaves
	 * the splash screen immediately.
	 */
	internal var task: TimerTask? = null
	internal var timer: Timer? = null
	internal var mySleepTimer: Timer? = null
	internal var delay = 100
	internal var period = 3000
	//Set Image Array ID's
	private val IMAGE_IDS = intArrayOf(R.drawable.splash0, R.drawable.splash2, R.drawable.splash1)
	var currentimageindex: Int = 0

	public override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		//Screen without Title
		requestWindowFeature(Window.FEATURE_NO_TITLE)

		// Set the screen in portrait orientation
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

		// Forces English at every start, whatever the device locale.
		changeLangage("en")

		val handler = Handler()

		this.AnimateandSlideShow()
	}

	private fun AnimateandSlideShow() {
		val settings = getSharedPreferences(ShareConstants.mainPrefsName, Context.MODE_PRIVATE)
		val editor = settings.edit()
		// Defaults to true, so a missing flag counts as first launch; it is cleared and committed
		// before leaving so the welcome page shows only once.
		if (settings.getBoolean("FirstLaunch", true)) {
			editor.putBoolean("FirstLaunch", false)
			editor.commit()
			val intent = Intent(this@SplashActivity, HelpScreen::class.java)
			intent.putExtra("filepath", "file:///android_asset/WelcomePage.html")
			intent.putExtra("isWelcome", true)
			intent.putExtra("isHelp", false)
			intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
			startActivity(intent)
			finish()
		} else {
			//startTesting
			startActivity(Intent(this@SplashActivity, StripSelectionActivity::class.java))
			this@SplashActivity.finish()
		}
	}

	fun changeLangage(langage: String) {
		//Change Locale setting of application to selected Language
		val locale = Locale(langage)
		val current = resources.configuration.locale
		// Skips the update when these resources already use the target, avoiding a needless
		// configuration change.
		if (current != null && current == locale) {
			return
		}
		Locale.setDefault(locale)
		val config = Configuration()
		config.locale = locale
		// Updates only this Resources object; the global default set above is what later-created
		// contexts pick up.
		resources.updateConfiguration(config, resources.displayMetrics)
	}

	/**
	 * Consumes Back so it cannot interrupt the splash hand-off; other keys work as usual.
	 */
	override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event)
	}
}
