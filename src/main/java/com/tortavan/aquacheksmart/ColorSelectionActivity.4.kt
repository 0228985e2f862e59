package com.tortavan.aquacheksmart

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import com.tortavan.aquacheksmart.utils.ColorPadsAdapter
import com.tortavan.aquacheksmart.utils.SegmentedRadioGroup

/**
 * Handles the strip-type segmented control, its buttons and field focus; keeps the pad readings as
 * display strings until they are passed on.
 */
class ColorSelectionActivity : Activity(), RadioGroup.OnCheckedChangeListener,View.OnClickListener,View.OnFocusChangeListener{

	private var btn_ColorNext: Button? = null

	private var lay_VisualEntry: LinearLayout? = null
	private var lay_ManualEntry: LinearLayout? = null
	private var color_selection_layout: LinearLayout? = null
	private var segment_StripSlecetion: SegmentedRadioGroup? = null

	private var val_totalHardness: String? = null
	private var val_totalBromine: String? = null
	private var val_totalAlkalanity:String? = null
	/**
	 * Default pH used until a pad or field supplies one.
	 */
	private var val_pH = "6.2"
	/**
	 * Read with the checked segment to pick visual or manual entry.
	 */
	private var EntryMode = true         //If True - Visual Mode, else Manual Mode
	private var val_Salt: String? = null
	private var selectedMPS: Int = 0

	private var txt_Select_Pad1: TextView? = null
	private var txt_Select_Pad2: TextView? = null
	private var txt_Select_Pad3: TextView? = null
	private var txt_Select_Pad4: TextView? = null

	private var txt_progress_Salt: TextView? = null
	private var txt_Select_Pad5: TextView? = null
	private var txt_Select_Pad6: TextView? = null

	private var edt_2: EditText? = null
	private var val_totalChlorine: String? = null
	private var val_freeChlorine: String? = null
	private var val_cynauricAcid: String? = null

	private var val_MPS: String? = null
	private var val_Biguanide: String? = null
	private var val_Peroxide: String? = null
	private var val_CopperIon: String? = null


	/**
	 * Opens a cancelable list of color pads; a pick writes the label and its color into textView
	 * and closes the dialog. textView must be non-null by the time a row is clicked.
	 */
	private fun showColorPadsof(title:String?, textView: TextView?, value: Array<String> , colorCodes: IntArray ) {
		val inflater = this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
		val color_picker_view = inflater.inflate(R.layout.padselection, null)
		val list_color_pads = color_picker_view.findViewById(R.id.list_color_pads) as ListView

		val dialog = Dialog(this)
		dialog.setTitle(title)
		dialog.setContentView(color_picker_view)

		list_color_pads.adapter = ColorPadsAdapter(this@ColorSelectionActivity,value,colorCodes)

		list_color_pads.onItemClickListener = object:AdapterView.OnItemClickListener{
			override fun onItemClick(arg: AdapterView<*>, v: View, position: Int, id: Long) {

				// The pick is stored by list position only for the monopersulfate dialog, matched
				// by its title string; other dialogs leave selectedMPS alone.
				if(title == getString(R.string.monopersulfate_ppm))selectedMPS = position
				// value and colorCodes must line up index for index, and colorCodes must be at
				// least as long as value, or a click on a late row throws out of bounds.
				textView!!.text = value[position]
				textView.setBackgroundColor(colorCodes[position])
				dialog.dismiss()
			}
		}
		dialog.setCancelable(true)
		dialog.show()
	}

	/**
	 * Variant for a pad shown in two views: both take the chosen color, only textView1 takes the
	 * label text. It also raises a bottom toast before the dialog opens.
	 */
	private fun showColorPadsof(title:String?, textView1: TextView?, textView2: TextView? , value: Array<String> , colorCodes: IntArray ) {
		val inflater = this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
		val color_picker_view = inflater.inflate(R.layout.padselection, null)
		val list_color_pads = color_picker_view.findViewById(R.id.list_color_pads) as ListView

		val dialog = Dialog(this)
		dialog.setTitle(title)
		dialog.setContentView(color_picker_view)

		list_color_pads.adapter = ColorPadsAdapter(this@ColorSelectionActivity,value,colorCodes)
		list_color_pads.onItemClickListener = object:AdapterView.OnItemClickListener{
			override fun onItemClick(arg: AdapterView<*>, v: View, position: Int, id: Long) {
				textView1!!.text = value[position]
				textView1.setBackgroundColor(colorCodes[position])
				textView2!!.setBackgroundColor(colorCodes[position])
				dialog.dismiss()
			}
		}

		val toast = Toast.makeText(this, getString(R.string.toast1), Toast.LENGTH_LONG)
		toast.setGravity(Gravity.BOTTOM, 0, 0)
		toast.show()
		dialog.setCancelable(true)
		dialog.show()

	}

	override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {

		// Only the strip-selection group is handled; other groups that report to this listener are
		// ignored.
		if (group.equals(segment_StripSlecetion)) {
			// TruTest strips always go to manual entry whichever button was checked, and read no
			// pad values, since only the visual pads feed getPadsData.
			if ((HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekTruTestSpa))||(HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekTruTest))){
				EntryMode = false
				color_selection_layout!!.setBackgroundResource(R.drawable.aquachek_screen_bg)
				setChemicalData()
				lay_VisualEntry!!.visibility = View.GONE
				btn_ColorNext!!.visibility = View.VISIBLE
				lay_ManualEntry!!.visibility = View.VISIBLE

			}
			else if(HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekShockChek)){
				// ShockChek keeps the visual layout yet clears EntryMode, so later steps treat it
				// as manual while the pads stay on screen.
				EntryMode = false
				color_selection_layout!!.setBackgroundResource(R.drawable.screen_background)
				getPadsData()
				lay_VisualEntry!!.visibility = View.VISIBLE
				lay_ManualEntry!!.visibility = View.GONE
				btn_ColorNext!!.visibility = View.VISIBLE
			}
			else {                                                                 //if Visual Entry Button is Pressed
				if (checkedId == R.id.button_VisualEntry) {
					// edt_2 must be inflated before this, or the non-null assertion throws.
					hideKeyboard(edt_2!!)
					EntryMode = true
					color_selection_layout!!.setBackgroundResource(R.drawable.screen_background)
					lay_ManualEntry!!.visibility = View.GONE
					btn_ColorNext!!.visibility = View.VISIBLE
					lay_VisualEntry!!.visibility = View.VISIBLE
				}
				else if (checkedId == R.id.button_ManualEntry) {                                //if Manual Entry Button is Pressed
					EntryMode = false
					color_selection_layout!!.setBackgroundResource(R.drawable.aquachek_screen_bg)
					// Pad labels are copied before the manual fields are filled, so values picked
					// visually carry over into manual entry.
					getPadsData()
					setChemicalData()
					lay_VisualEntry!!.visibility = View.GONE
					btn_ColorNext!!.visibility = View.VISIBLE
					lay_ManualEntry!!.visibility = View.VISIBLE
				}
			}
		}
	}


	/**
	 * Copies the shown pad labels into the named readings for the current product. Which pad holds
	 * which reading depends on the product and on chemicalMode, so the same pad can mean pH in one
	 * strip and hardness in another. Readings the product lacks keep their last value.
	 */
	private fun getPadsData(){

		if(HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekYellow)||(HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSalt))){
			val_pH = txt_Select_Pad1!!.text.toString()
			val_freeChlorine = txt_Select_Pad2!!.text.toString()
			val_totalAlkalanity = txt_Select_Pad3!!.text.toString()
			val_cynauricAcid = txt_Select_Pad4!!.text.toString()

			// Salt strips share the four Yellow pads and add the salt reading from the progress
			// label.
			if (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSalt)) val_Salt = txt_progress_Salt!!.text.toString()
		}

		else if(HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekRed)){
			val_totalHardness = txt_Select_Pad1!!.text.toString()
			val_totalBromine = txt_Select_Pad2!!.text.toString()
			val_totalAlkalanity = txt_Select_Pad3!!.text.toString()
			val_pH = txt_Select_Pad4!!.text.toString()

		}

		else if(HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSelect7in1)){
			val_totalHardness = txt_Select_Pad1!!.text.toString()

			// chemicalMode 0 reads the chlorine set and 1 the bromine set; any other mode reads
			// only hardness for this strip.
			if(HACH_ACSmart.chemicalMode == 0) {
				val_totalChlorine = txt_Select_Pad2!!.text.toString()
				val_freeChlorine = txt_Select_Pad3!!.text.toString()
				val_pH = txt_Select_Pad4!!.text.toString()
				val_totalAlkalanity = txt_Select_Pad5!!.text.toString()
				val_cynauricAcid = txt_Select_Pad6!!.text.toString()
			}
			else if(HACH_ACSmart.chemicalMode == 1){
				val_totalBromine = txt_Select_Pad2!!.text.toString()
				val_pH = txt_Select_Pad3!!.text.toString()
				val_totalAlkalanity = txt_Select_Pad4!!.text.toString()
				val_cynauricAcid = txt_Select_Pad5!!.text.toString()
			}
		}

		else if(HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekSpa)){
			if(HACH_ACSmart.chemicalMode == 0){
				val_totalChlorine = txt_Select_Pad1!!.text.toString()
				val_freeChlorine = txt_Select_Pad2!!.text.toString()
				val_totalAlkalanity = txt_Select_Pad3!!.text.toString()
				val_pH = txt_Select_Pad4!!.text.toString()
				val_totalHardness = txt_Select_Pad5!!.text.toString()

			}

			else if(HACH_ACSmart.chemicalMode == 1){
				val_totalBromine = txt_Select_Pad1!!.text.toString()
				val_totalAlkalanity = txt_Select_Pad2!!.text.toString()
				val_pH = txt_Select_Pad3!!.text.toString()
				val_totalHardness = txt_Select_Pad4!!.text.toString()
			}
		}

		else if(HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekShockChek)){
			// ShockChek reads nothing in bromine mode.
			if(HACH_ACSmart.chemicalMode == 0){
				val_totalChlorine = txt_Select_Pad1!!.text.toString()
				val_freeChlorine = txt_Select_Pad2!!.text.toString()
			}
		}

		else if((HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekCopper)) || (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekMPS)) || (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekBlue)) || (HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekPeroxide))){
			// Single-chemical strips put their own reading on pad 1, then pH on pad 2 and
			// alkalinity on pad 3.
			if(HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekCopper))
				val_CopperIon = txt_Select_Pad1!!.text.toString()
			else if(HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekMPS))
				val_MPS = txt_Select_Pad1!!.text.toString()
			else if(HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekBlue))
				val_Biguanide = txt_Select_Pad1!!.text.toString()
			else if(HACH_ACSmart.productsList[HACH_ACSmart.selectedProduct] == getString(R.string.AquaChekPeroxide))
				val_Peroxide = txt_Select_Pad1!!.text.toString()

			val_pH = txt_Select_Pad2!!.text.toString()
			val_totalAlkalanity = txt_Select_Pad3!!.text.toString()
		}
	}
}
