package com.tortavan.aquacheksmart

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import com.tortavan.aquacheksmart.utils.CircularSeekBar

/**
 * Screen for entering test-strip results, either by tapping colour pads (EntryMode true) or by
 * typing values (EntryMode false), then building a prescription from them. Each edt_n field stands
 * for a different parameter depending on the selected product and chemicalMode, so the read order
 * in onClick must match the layout shown for that product.
 */
class ColorSelectionActivity constructor() : Activity(), RadioGroup.OnCheckedChangeListener, View.OnClickListener, View.OnFocusChangeListener {

    private lateinit var BG_ColorCodes: IntArray

    private lateinit var BG_Values: Array<String?>
    private lateinit var CI_ColorCodes: IntArray
    private lateinit var CI_Values: Array<String?>
    private lateinit var CYA_ColorCodes: IntArray
    private lateinit var CYA_Values: Array<String?>
    private lateinit var FC_ColorCodes: IntArray
    private lateinit var FC_ColorCodes_shock: IntArray

    private lateinit var FC_Values: Array<String?>
    private lateinit var FC_Values_shock: Array<String?>
    private lateinit var MPS_ColorCodes: IntArray
    private lateinit var MPS_Values: Array<String?>
    private lateinit var PO_ColorCodes: IntArray
    private lateinit var PO_Values: Array<String?>
    private lateinit var TA_ColorCodes: IntArray
    private lateinit var TA_Values: Array<String?>
    private lateinit var TB_ColorCodes: IntArray
    private lateinit var TB_Values: Array<String?>
    private lateinit var TC_ColorCodes: IntArray
    private lateinit var TC_ColorCodes_shock: IntArray

    private lateinit var TC_Values: Array<String?>
    private lateinit var TC_Values_shock: Array<String?>
    private lateinit var TH_ColorCodes: IntArray
    private lateinit var TH_Values: Array<String?>

    private var EntryMode = true
    private var btn_ColorNext: Button? = null
    private var btn_Help: Button? = null

    private var edt_1: EditText? = null
    private var edt_2: EditText? = null
    private var edt_3: EditText? = null
    private var edt_4: EditText? = null
    private var edt_5: EditText? = null
    private var edt_6: EditText? = null

    private var lay_Title_1_VE: RelativeLayout? = null
    private var lay_Title_2_VE: RelativeLayout? = null
    private var lay_Title_3_VE: RelativeLayout? = null
    private var lay_Title_4_VE: RelativeLayout? = null
    private var lay_Title_5_VE: RelativeLayout? = null
    private var lay_Title_6_VE: RelativeLayout? = null
    private var lay_Title_7_VE: RelativeLayout? = null

    private var lbl_Title_Pad_1: TextView? = null

    private var lbl_Title_Pad_2: TextView? = null

    private var lbl_Title_Pad_3: TextView? = null

    private var lbl_Title_Pad_4: TextView? = null

    private var lbl_Title_Pad_5: TextView? = null

    private var lbl_Title_Pad_6: TextView? = null

    private lateinit var pH_ColorCodes: IntArray
    private lateinit var pH_Values: Array<String?>
    private var spn_value_MPS: Spinner? = null

    private var txt_Select_Pad1: TextView? = null

    private var txt_Select_Pad2: TextView? = null

    private var txt_Select_Pad3: TextView? = null

    private var txt_Select_Pad4: TextView? = null

    private var txt_Select_Pad5: TextView? = null

    private var txt_Select_Pad6: TextView? = null

    private var txt_progress_Salt: TextView? = null
    private lateinit var val_Biguanide: String

    private lateinit var val_CopperIon: String

    private lateinit var val_MPS: String

    private lateinit var val_Peroxide: String

    private lateinit var val_Salt: String

    private lateinit var val_cynauricAcid: String

    private lateinit var val_freeChlorine: String

    /**
     * pH starts as "6.2", so it has a value even when no pH field is read for the current product.
     */
    private var val_pH: String = "6.2"

    private lateinit var val_totalAlkalanity: String

    private lateinit var val_totalBromine: String

    private lateinit var val_totalChlorine: String

    private lateinit var val_totalHardness: String

    // Handles clicks: reads the entered values for the selected test product, checks them and builds a
    // prescription, opens the help page or the salt dialog, or shows the colour pads for a tapped result title.
    override fun onClick(v: View) {
        if (v == btn_ColorNext) {
            if (EntryMode == true) {
                getPadsData()
                // In pad-entry mode the values come from getPadsData() and go straight to the
                // prescription without fieldValidations().
                GeneratePrescription(this, val_freeChlorine, val_cynauricAcid, val_totalBromine, val_totalHardness, val_pH, val_totalAlkalanity, val_totalChlorine, val_Salt, val_CopperIon, val_MPS, val_Biguanide, val_Peroxide).execute(*arrayOf("value"))
            } else {
                // Yellow and Salt share the first four fields. Salt also reads a fifth field for
                // the salt value.
                if ((HACH_ACSmart.productsList.get(HACH_ACSmart.selectedProduct) as String).equals(getString(R.string.AquaChekYellow)) || (HACH_ACSmart.productsList.get(HACH_ACSmart.selectedProduct) as String).equals(getString(R.string.AquaChekSalt))) {
                    // trim with `it <= ' '` strips spaces and any control characters at both ends,
                    // not only whitespace as defined by Unicode.
                    val_pH = edt_1!!.getText().toString().trim({ it <= ' ' })
                    val_freeChlorine = edt_2!!.getText().toString().trim({ it <= ' ' })
                    val_totalAlkalanity = edt_3!!.getText().toString().trim({ it <= ' ' })
                    val_cynauricAcid = edt_4!!.getText().toString().trim({ it <= ' ' })
                    if ((HACH_ACSmart.productsList.get(HACH_ACSmart.selectedProduct) as String).equals(getString(R.string.AquaChekSalt))) {
                        val_Salt = edt_5!!.getText().toString().trim({ it <= ' ' })
                    }
                } else if ((HACH_ACSmart.productsList.get(HACH_ACSmart.selectedProduct) as String).equals(getString(R.string.AquaChekRed))) {
                    val_totalHardness = edt_1!!.getText().toString().trim({ it <= ' ' })
                    val_totalBromine = edt_2!!.getText().toString().trim({ it <= ' ' })
                    val_totalAlkalanity = edt_3!!.getText().toString().trim({ it <= ' ' })
                    val_pH = edt_4!!.getText().toString().trim({ it <= ' ' })
                } else if ((HACH_ACSmart.productsList.get(HACH_ACSmart.selectedProduct) as String).equals(getString(R.string.AquaChekSelect7in1))) {
                    val_totalHardness = edt_1!!.getText().toString().trim({ it <= ' ' })

                    // chemicalMode 0 reads the chlorine fields (total and free chlorine). Mode 1
                    // reads bromine instead, which shifts the later fields up by one. Any other
                    // mode leaves these values unchanged.
                    if (HACH_ACSmart.chemicalMode === 0) {
                        val_totalChlorine = edt_2!!.getText().toString().trim({ it <= ' ' })
                        val_freeChlorine = edt_3!!.getText().toString().trim({ it <= ' ' })
                        val_pH = edt_4!!.getText().toString().trim({ it <= ' ' })
                        val_totalAlkalanity = edt_5!!.getText().toString().trim({ it <= ' ' })
                        val_cynauricAcid = edt_6!!.getText().toString().trim({ it <= ' ' })
                    } else if (HACH_ACSmart.chemicalMode === 1) {
                        val_totalBromine = edt_2!!.getText().toString().trim({ it <= ' ' })
                        val_pH = edt_3!!.getText().toString().trim({ it <= ' ' })
                        val_totalAlkalanity = edt_4!!.getText().toString().trim({ it <= ' ' })
                        val_cynauricAcid = edt_5!!.getText().toString().trim({ it <= ' ' })
                    }
                } else if ((HACH_ACSmart.productsList.get(HACH_ACSmart.selectedProduct) as String).equals(getString(R.string.AquaChekCopper)) || (HACH_ACSmart.productsList.get(HACH_ACSmart.selectedProduct) as String).equals(getString(R.string.AquaChekMPS)) || (HACH_ACSmart.productsList.get(HACH_ACSmart.selectedProduct) as String).equals(getString(R.string.AquaChekBlue)) || (HACH_ACSmart.productsList.get(HACH_ACSmart.selectedProduct) as String).equals(getString(R.string.AquaChekPeroxide))) {
                    if ((HACH_ACSmart.productsList.get(HACH_ACSmart.selectedProduct) as String).equals(getString(R.string.AquaChekCopper))) {
                        val_CopperIon = edt_1!!.getText().toString().trim({ it <= ' ' })
                    } else if ((HACH_ACSmart.productsList.get(HACH_ACSmart.selectedProduct) as String).equals(getString(R.string.AquaChekMPS))) {
                        // MPS comes from a spinner selection rather than typed text, so it is
                        // taken as-is without trimming.
                        val_MPS = spn_value_MPS!!.getSelectedItem().toString()
                    } else if ((HACH_ACSmart.productsList.get(HACH_ACSmart.selectedProduct) as String).equals(getString(R.string.AquaChekBlue))) {
                        val_Biguanide = edt_1!!.getText().toString().trim({ it <= ' ' })
                    } else if ((HACH_ACSmart.productsList.get(HACH_ACSmart.selectedProduct) as String).equals(getString(R.string.AquaChekPeroxide))) {
                        val_Peroxide = edt_1!!.getText().toString().trim({ it <= ' ' })
                    }

                    // These two reads run for all four products in this branch, after the
                    // product-specific value.
                    val_pH = edt_2!!.getText().toString().trim({ it <= ' ' })
                    val_totalAlkalanity = edt_3!!.getText().toString().trim({ it <= ' ' })
                } else if ((HACH_ACSmart.productsList.get(HACH_ACSmart.selectedProduct) as String).equals(getString(R.string.AquaChekSpa))) {
                    if (HACH_ACSmart.chemicalMode === 0) {
                        val_totalChlorine = edt_1!!.getText().toString().trim({ it <= ' ' })
                        val_freeChlorine = edt_2!!.getText().toString().trim({ it <= ' ' })
                        val_totalAlkalanity = edt_3!!.getText().toString().trim({ it <= ' ' })
                        val_pH = edt_4!!.getText().toString().trim({ it <= ' ' })
                        val_totalHardness = edt_5!!.getText().toString().trim({ it <= ' ' })
                    } else if (HACH_ACSmart.chemicalMode === 1) {
                        val_totalBromine = edt_1!!.getText().toString().trim({ it <= ' ' })
                        val_totalAlkalanity = edt_2!!.getText().toString().trim({ it <= ' ' })
                        val_pH = edt_3!!.getText().toString().trim({ it <= ' ' })
                        val_totalHardness = edt_4!!.getText().toString().trim({ it <= ' ' })
                    }
                } else if ((HACH_ACSmart.productsList.get(HACH_ACSmart.selectedProduct) as String).equals(getString(R.string.AquaChekTruTest))) {
                    // TruTest reads values only in chemicalMode 0. In any other mode nothing is
                    // read from the fields.
                    if (HACH_ACSmart.chemicalMode === 0) {
                        val_freeChlorine = edt_1!!.getText().toString().trim({ it <= ' ' })
                        val_totalAlkalanity = edt_2!!.getText().toString().trim({ it <= ' ' })
                        val_pH = edt_3!!.getText().toString().trim({ it <= ' ' })
                    }
                } else if ((HACH_ACSmart.productsList.get(HACH_ACSmart.selectedProduct) as String).equals(getString(R.string.AquaChekTruTestSpa))) {
                    if (HACH_ACSmart.chemicalMode === 0) {
                        val_totalChlorine = edt_1!!.getText().toString().trim({ it <= ' ' })
                        val_totalAlkalanity = edt_2!!.getText().toString().trim({ it <= ' ' })
                        val_pH = edt_3!!.getText().toString().trim({ it <= ' ' })
                    } else if (HACH_ACSmart.chemicalMode === 1) {
                        val_totalBromine = edt_1!!.getText().toString().trim({ it <= ' ' })
                        val_totalAlkalanity = edt_2!!.getText().toString().trim({ it <= ' ' })
                        val_pH = edt_3!!.getText().toString().trim({ it <= ' ' })
                    }
                }

                // In manual mode the prescription task runs only if the typed values pass
                // validation. On failure nothing is started.
                if (fieldValidations()) {
                    GeneratePrescription(this, val_freeChlorine, val_cynauricAcid, val_totalBromine, val_totalHardness, val_pH, val_totalAlkalanity, val_totalChlorine, val_Salt, val_CopperIon, val_MPS, val_Biguanide, val_Peroxide).execute()
                }
            }
        } else if (v == btn_Help) {
            //Navigate to help Page

            var mLoadPage: String = "";
            // The help page matches the current entry mode: visual pad help or manual entry help.
            if (EntryMode == true)
                mLoadPage = "file:///android_asset/VisualEntryPage.html";
            else
                mLoadPage = "file:///android_asset/ManualEntryPage.html";

            var helpIntent: Intent = Intent(this, HelpScreen::class.java);
            helpIntent.putExtra("filepath", mLoadPage);
            helpIntent.putExtra("isWelcome", false);
            // CLEAR_TOP reuses an existing HelpScreen in the task instead of stacking another
            // copy.
            helpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(helpIntent);

        } else if (v == lay_Title_7_VE) {

            // The screen is held in portrait while the salt dialog is open. Only the Done handler
            // switches back to FULL_SENSOR.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            val inflater = this?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val layout = inflater.inflate(
                    R.layout.saltentry, null
            );

            val progressText = layout.findViewById(R.id.progress_salt_control) as TextView
            var circularSeekbar = layout.findViewById(R.id.circular_salt_control) as CircularSeekBar
            var mDialogBuilder = AlertDialog.Builder(this);
            mDialogBuilder.create()
            mDialogBuilder.setTitle(getString(R.string.Salt_ppm))
            mDialogBuilder.setView(layout);
            val progressLabel = layout.findViewById(R.id.progress_salt_control) as TextView
            // The dialog starts from the salt value currently on screen, so reopening it shows the
            // last chosen value rather than 1500.
            progressLabel.setText(txt_progress_Salt!!.getText().toString())
            circularSeekbar.setSeekBarChangeListener(object : CircularSeekBar.OnSeekChangeListener {
                override fun onProgressChange(view: CircularSeekBar, newProgress: Int) {

                    // This equals newProgress * 10 + 1500, so progress 0 gives 1500, 50 gives 2000
                    // and 100 gives 2500.
                    var mSalt = newProgress + (newProgress * 9) + 1500;
                    progressText?.setText(mSalt.toString() + "");
                    // The main salt label is updated on every seek change, not only on Done, so
                    // the last dragged value stays shown even if the dialog is dismissed without
                    // Done.
                    txt_progress_Salt!!.setText(mSalt.toString() + "");
                }
            })
            mDialogBuilder.setPositiveButton(getString(R.string.Done), object : DialogInterface.OnClickListener {
                override fun onClick(p0: DialogInterface?, p1: Int) {
                    // This copies the dialog label back on Done. It matches what onProgressChange
                    // already wrote unless the seek bar was never moved.
                    txt_progress_Salt!!.setText(progressText.getText().toString());

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                }
            })

            mDialogBuilder.setCancelable(true)
            mDialogBuilder.show();

            // This redraws the seek bar after the dialog is shown, so it is painted with its
            // initial state.
            circularSeekbar.invalidate(); //forced framework to call onDraw() of circularseekbar

        } else {
            if (v == lay_Title_1_VE) {
                // If the title text matches none of the known parameters, these empty arrays are
                // passed on unchanged.
                var values: Array<String?> = arrayOf()
                var colorCodes = intArrayOf()
                // The pad is chosen by comparing the title label text with string resources, so
                // the labels must be set from the same resources.
                if (lbl_Title_Pad_1!!.getText().toString().equals(getString(R.string.pH_pH))) {
                    values = pH_Values
                    colorCodes = pH_ColorCodes
                } else if (lbl_Title_Pad_1!!.getText().toString().equals(getString(R.string.TotalHardness_ppm))) {
                    values = TH_Values
                    colorCodes = TH_ColorCodes
                } else if (lbl_Title_Pad_1!!.getText().toString().equals(getString(R.string.Biguanide_ppm))) {
                    values = BG_Values
                    colorCodes = BG_ColorCodes
                } else if (lbl_Title_Pad_1!!.getText().toString().equals(getString(R.string.Peroxide_ppm))) {
                    values = PO_Values
                    colorCodes = PO_ColorCodes
                } else if (lbl_Title_Pad_1!!.getText().toString().equals(getString(R.string.CopperIon_ppm))) {
                    values = CI_Values
                    colorCodes = CI_ColorCodes
                } else if (lbl_Title_Pad_1!!.getText().toString().equals(getString(R.string.monopersulfate_ppm))) {
                    values = MPS_Values
                    colorCodes = MPS_ColorCodes
                } else if (lbl_Title_Pad_1!!.getText().toString().equals(getString(R.string.TotalChlorine_ppm))) {
                    // ShockChek uses its own total-chlorine tables instead of the standard ones.
                    if ((HACH_ACSmart.productsList.get(HACH_ACSmart.selectedProduct) as String).equals(getString(R.string.AquaChekShockChek))) {
                        values = TC_Values_shock
                        colorCodes = TC_ColorCodes_shock
                    } else {
                        values = TC_Values
                        colorCodes = TC_ColorCodes
                    }
                } else if (lbl_Title_Pad_1!!.getText().toString().equals(getString(R.string.TotalBromine_ppm))) {
                    values = TB_Values
                    colorCodes = TB_ColorCodes
                }
                // For ShockChek, tapping title 1 fills both the pad 1 and pad 2 selectors in one
                // call.
                if ((HACH_ACSmart.productsList.get(HACH_ACSmart.selectedProduct) as String).equals(getString(R.string.AquaChekShockChek))) {
                    showColorPadsof(lbl_Title_Pad_1!!.getText().toString(), txt_Select_Pad1, txt_Select_Pad2, values, colorCodes)
                } else {
                    showColorPadsof(lbl_Title_Pad_1!!.getText().toString(), txt_Select_Pad1, values, colorCodes)
                }
            } else if (v == lay_Title_2_VE) {
                var values: Array<String?> = arrayOf()
                var colorCodes = intArrayOf()
                // For ShockChek, free chlorine uses the shock tables. Any other product uses the
                // standard free-chlorine tables.
                if (lbl_Title_Pad_2!!.getText().toString().equals(getString(R.string.FreeChlorine_ppm))) {
                    if ((HACH_ACSmart.productsList.get(HACH_ACSmart.selectedProduct) as String).equals(getString(R.string.AquaChekShockChek))) {
                        values = FC_Values_shock
                        colorCodes = FC_ColorCodes_shock
                    } else {
                        values = FC_Values
                        colorCodes = FC_ColorCodes
                    }
                } else if (lbl_Title_Pad_2!!.getText().toString().equals(getString(R.string.TotalBromine_ppm))) {
                    values = TB_Values
                    colorCodes = TB_ColorCodes
                } else if (lbl_Title_Pad_2!!.getText().toString().equals(getString(R.string.TotalAlkalinity_ppm))) {
                    values = TA_Values
                    colorCodes = TA_ColorCodes
                } else if (lbl_Title_Pad_2!!.getText().toString().equals(getString(R.string.pH_pH))) {
                    values = pH_Values
                    colorCodes = pH_ColorCodes
                } else if (lbl_Title_Pad_2!!.getText().toString().equals(getString(R.string.TotalChlorine_ppm))) {
                    values = TC_Values
                    colorCodes = TC_ColorCodes
                }
                // For ShockChek, tapping title 2 does nothing, because pad 2 is filled from title
                // 1.
                if ((HACH_ACSmart.productsList.get(HACH_ACSmart.selectedProduct) as String).equals(getString(R.string.AquaChekShockChek))) {
                } else {
                    showColorPadsof(lbl_Title_Pad_2!!.getText().toString(), txt_Select_Pad2, values, colorCodes)
                }
            } else if (v == lay_Title_3_VE) {
                var values: Array<String?> = arrayOf()
                var colorCodes = intArrayOf()
                if (lbl_Title_Pad_3!!.getText().toString().equals(getString(R.string.pH_pH))) {
                    values = pH_Values
                    colorCodes = pH_ColorCodes
                } else if (lbl_Title_Pad_3!!.getText().toString().equals(getString(R.string.TotalAlkalinity_ppm))) {
                    values = TA_Values
                    colorCodes = TA_ColorCodes
                } else if (lbl_Title_Pad_3!!.getText().toString().equals(getString(R.string.FreeChlorine_ppm))) {
                    values = FC_Values
                    colorCodes = FC_ColorCodes
                }
                showColorPadsof(lbl_Title_Pad_3!!.getText().toString(), txt_Select_Pad3, values, colorCodes)
            } else if (v == lay_Title_4_VE) {
                var values: Array<String?> = arrayOf()
                var colorCodes = intArrayOf()
                if (lbl_Title_Pad_4!!.getText().toString().equals(getString(R.string.pH_pH))) {
                    values = pH_Values
                    colorCodes = pH_ColorCodes
                } else if (lbl_Title_Pad_4!!.getText().toString().equals(getString(R.string.TotalAlkalinity_ppm))) {
                    values = TA_Values
                    colorCodes = TA_ColorCodes
                } else if (lbl_Title_Pad_4!!.getText().toString().equals(getString(R.string.TotalHardness_ppm))) {
                    values = TH_Values
                    colorCodes = TH_ColorCodes
                } else if (lbl_Title_Pad_4!!.getText().toString().equals(getString(R.string.CyanuricAcid_ppm))) {
                    values = CYA_Values
                    colorCodes = CYA_ColorCodes
                }
                showColorPadsof(lbl_Title_Pad_4!!.getText().toString(), txt_Select_Pad4, values, colorCodes)
            } else if (v == lay_Title_5_VE) {
                var values: Array<String?> = arrayOf()
                var colorCodes = intArrayOf()
                if (lbl_Title_Pad_5!!.getText().toString().equals(getString(R.string.TotalAlkalinity_ppm))) {
                    values = TA_Values
                    colorCodes = TA_ColorCodes
                } else if (lbl_Title_Pad_5!!.getText().toString().equals(getString(R.string.CyanuricAcid_ppm))) {
                    values = CYA_Values
                    colorCodes = CYA_ColorCodes
                } else if (lbl_Title_Pad_5!!.getText().toString().equals(getString(R.string.TotalHardness_ppm))) {
                    values = TH_Values
                    colorCodes = TH_ColorCodes
                }
                showColorPadsof(lbl_Title_Pad_5!!.getText().toString(), txt_Select_Pad5, values, colorCodes)
            } else if (v == lay_Title_6_VE) {
                var values: Array<String?> = arrayOf()
                var colorCodes = intArrayOf()
                // Pad 6 only ever shows cyanuric acid. Any other label gets the empty arrays.
                if (lbl_Title_Pad_6!!.getText().toString().equals(getString(R.string.CyanuricAcid_ppm))) {
                    values = CYA_Values
                    colorCodes = CYA_ColorCodes
                }
                showColorPadsof(lbl_Title_Pad_6!!.getText().toString(), txt_Select_Pad6, values, colorCodes)
            }
        }


    }
}
