package com.tortavan.aquacheksmart

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Html
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import java.util.Locale

class HistoryDataActivity : Activity(), View.OnClickListener{
	private var txt_TestFor_History: TextView? = null
	private var txt_StripType: TextView? = null
	private var txt_TestDate: TextView? = null
	private var txt_WaterVolume: TextView? = null
	private var txt_Prescription: TextView? = null


	private var btn_Close: Button? = null
	private var btn_Help: Button? = null
	private var btn_Email: Button? = null
	private var btn_Print: Button? = null

	// The locale this screen was built in; recreated under another one, the language changed.
	private val startLocale = Locale.getDefault()

	protected override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		// True only after a language change, so the check in onCreate does not fire on a rotation.
		outState.putBoolean("isLanguageChanged", Locale.getDefault() != startLocale)
	}

	protected override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		//Screen without Title
		requestWindowFeature(Window.FEATURE_NO_TITLE)

		// Let the sensor decide the screen orientation
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR)

		// After a language change the app is relaunched from its launcher entry and this screen
		// finishes.
		if (savedInstanceState != null && savedInstanceState.getBoolean("isLanguageChanged")) {
			//Restart Intent for to start application automatically at runtime.
			val i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName())
			i!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
			startActivity(i)
			finish()
		}

		//Setting the required UI
		setContentView(R.layout.historydata)

		//Initialize UI Elements
		txt_StripType = findViewById<View>(R.id.val_saved_testStrip) as TextView
		txt_TestDate = findViewById<View>(R.id.val_saved_testDate) as TextView
		txt_TestFor_History = findViewById<View>(R.id.txt_test_for_history) as TextView
		txt_WaterVolume = findViewById<View>(R.id.val_saved_testVolume) as TextView
		txt_Prescription = findViewById<View>(R.id.val_saved_testDetails) as TextView

		btn_Close = findViewById<View>(R.id.btn_history_Details_close) as Button
		btn_Help = findViewById<View>(R.id.btn_history_Details_Help) as Button
		btn_Email = findViewById<View>(R.id.btn_history_Email) as Button
		btn_Print = findViewById<View>(R.id.btn_history_Print) as Button

		btn_Close!!.setOnClickListener(this)
		btn_Email!!.setOnClickListener(this)
		btn_Help!!.setOnClickListener(this)
		btn_Print!!.setOnClickListener(this)

		// Index order of savedPrescriptionDetails as used here: 0 strip type, 1 test date, 2 water
		// type, 3 water volume, 4 prescription details. Fewer than five entries throws here.
		txt_StripType!!.text = HACH_ACSmart.savedPrescriptionDetails.get(0)
		txt_TestDate!!.text = HACH_ACSmart.savedPrescriptionDetails.get(1)
		txt_WaterVolume!!.text = HACH_ACSmart.savedPrescriptionDetails.get(3)
		// Entry 4 is treated as HTML and the bold note is appended, so markup in the saved details
		// is rendered rather than shown literally.
		txt_Prescription!!.text = Html.fromHtml(HACH_ACSmart.savedPrescriptionDetails.get(4) + "<b>" + getString(R.string.Note) + "</b>" + " " + getString(R.string.NoteInfo))
	}

	override fun onClick(v: View) {
		if (v === btn_Close) {
			finish()
		} else if (v === btn_Help) {
			val intent = Intent(this, HelpScreen::class.java)
			intent.putExtra("filepath", "file:///android_asset/PrescriptionHistoryPage.html")
			intent.putExtra("isWelcome", false)
			// CLEAR_TOP reuses an existing HelpScreen in the task instead of stacking another.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
			this.startActivity(intent)
		} else if (v === btn_Email) {
			var Email_Text = ("<html><body><p style='text-align:center;'><b><u>"
			+ getString(R.string.AquaChekSmartTreatmentPrescription)
			+ "</u></b></p><br><br><p><b>"
			+ getString(R.string.TestStrip1)
			+ "</b>"
			+ HACH_ACSmart.savedPrescriptionDetails.get(0) //STRIP TYPE
			+ "<br><br><b>"
			+ getString(R.string.TestDate)
			+ "</b>"
			+ HACH_ACSmart.savedPrescriptionDetails.get(1) //DATE
			+ "<br><br><b>"
			//WATER TYPE -- PART 1
			+ HACH_ACSmart.savedPrescriptionDetails.get(2)
			+ " "
			//WATER TYPE -- PART 2
			+ getString(R.string.Volume) //VOLUME
			+ "</b> "
			+ HACH_ACSmart.savedPrescriptionDetails.get(3)
			//-- WATER VOLUME
			+ "<br><br><b>"
			+ getString(R.string.PrescriptionDetails)
			+ "</b>"
			+ HACH_ACSmart.savedPrescriptionDetails.get(4)
			+ "<br><b>"
			//-- PRESCRIPTION DETAILS
			+ getString(R.string.Note)
			+ "</b> "
			+ getString(R.string.NoteInfo)
			+ "</p><br><br><p style='text-align:center;'>"
			+ getString(R.string.EndofReport)
			+ "</p></body></html>") // -- NOTE SECTION

			///FOR EMAIL///
			val send = Intent()
			send.action = Intent.ACTION_SEND
			// A single empty recipient leaves the address field for the user to fill in.
			send.putExtra(Intent.EXTRA_EMAIL, arrayOf("")) //No one
			send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.AquaChekSmartTreatmentPrescription))
			send.setType("text/html")
			// The HTML is converted to styled text, so receivers get formatting rather than raw
			// tags.
			send.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(Email_Text))
			// Replaces the text/html type set above; only the last setType counts, so the chooser
			// lists mail-style handlers.
			send.setType("message/rfc822")
			startActivity(Intent.createChooser(send, getString(R.string.ChooseEmailClient)))
		} else if (v === btn_Print) {
			// Passes all five saved entries in the same index order as the screen and the email
			// body.
			val mGeneratePrintPDF = GeneratePrintPDFReport(this,
				HACH_ACSmart.savedPrescriptionDetails.get(0),
				HACH_ACSmart.savedPrescriptionDetails.get(1),
				HACH_ACSmart.savedPrescriptionDetails.get(2),
				HACH_ACSmart.savedPrescriptionDetails.get(3),
				HACH_ACSmart.savedPrescriptionDetails.get(4))
			mGeneratePrintPDF.execute()
		}
	}


	/**
	 * Consumes Back; only the Close button leaves this screen. Other keys work as usual.
	 */
	override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event)
	}

}
