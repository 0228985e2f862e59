/*
 * Checks the dose and recommendation text that the prescription classes build, by driving them
 * through the shared mutable settings on HACH_ACSmart and comparing their output. Each test sets
 * volume, units, pool or spa mode, chemical mode, chlorine type and product list, calls
 * getPrescription on one class, and checks either the whole string or the fragments it must
 * contain. Because every class reads the same global settings, resetState puts them back to a
 * 20000-gallon pool in US units before and after each test. Expected amounts were checked against
 * both unit systems, so a US figure and its metric twin describe the same dose.
 */
package com.tortavan.aquacheksmart.bl

import android.content.Context
import com.tortavan.aquacheksmart.HACH_ACSmart
import com.tortavan.aquacheksmart.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Robolectric supplies a real application Context, so R.string lookups return the app's actual
 * strings and units.
 */
@RunWith(RobolectricTestRunner::class)
class PrescriptionRulesTest {
    /**
     * The prescription classes and getAmount both take this context to read string resources.
     */
    private val ctx: Context = RuntimeEnvironment.getApplication()

    /**
     * Running before and after each test keeps one test's changes, including the volume set by
     * amount, from leaking into the next test or into other classes that share HACH_ACSmart.
     */
    @Before
    @After
    fun resetState() {
        HACH_ACSmart.waterVolume = 20000
        HACH_ACSmart.unitsMode = true
        HACH_ACSmart.waterBodyMode = true
        HACH_ACSmart.chemicalMode = 0
        HACH_ACSmart.selectedChlorineType = 0
        HACH_ACSmart.selectedProduct = 0
        // Some tests depend on the product list, such as the combined-chlorine and ShockChek
        // tests, so a neutral single product is the baseline.
        HACH_ACSmart.productsList = arrayListOf(ctx.getString(R.string.AquaChekYellow))
    }

    /**
     * Each fragment is checked on its own, and the message shows the full text, so a failure shows
     * which fragment is missing.
     */
    private fun has(text: String?, vararg parts: String) =
        parts.forEach { assertTrue("<$text> lacks <$it>", text!!.contains(it)) }

    /** Amount of [units] for a dose of exactly [amt] (DCID 1 over 10000 gallons). */
    private fun amount(amt: Double, units: Int): String {
        // This changes global state, and resetState restores 20000 gallons afterwards.
        HACH_ACSmart.waterVolume = 10000
        // Dividing by the same 10000 gallons leaves only the unit conversion and rounding of
        // getAmount under test.
        return PrecriptionCalculations.getAmount(ctx, 1.0, amt / 10000, ctx.getString(units))
    }

    // Rules: half-down rounding, DCID against a target or the ideal band's middle, dose rates.
    @Test
    fun roundingDcidAndRate() {
        val p = PrecriptionCalculations
        // 2.5 gives 2 but 2.51 gives 3, and 3.5 gives 3, so exact halves round down.
        assertEquals(listOf(2, 2, 3, 3, 3), listOf(2.0, 2.5, 2.51, 3.49, 3.5).map { p.roundingFloatValue(it) })
        // With the 2 to 4 band, a value of 4.0 is 1.0 from the middle value of 3, and 5.0 is 2.0
        // from it.
        assertEquals(1.0, p.getDCID(2, 4, 4.0), 1e-9)
        assertEquals(2.0, p.getDCID(2, 4, 5.0), 1e-9)
        // The result is the size of the gap, whichever way it goes: 7.2 versus 6.8 and 7.6 versus
        // 8.0 both give 0.4.
        assertEquals(0.4, p.getDCIDIdealRange(7.2, 6.8), 1e-9)
        assertEquals(0.4, p.getDCIDIdealRange(7.6, 8.0), 1e-9)
        // 2.5 divided by 0.2 gives 12.5, and 12.5 divided by 50000 gallons gives 0.00025.
        assertEquals(0.00025, p.getRateValue(2.5, 0.2, 50000.0), 1e-12)
        // 8.0 divided by 5000 gives 0.0016, with no middle step.
        assertEquals(0.0016, p.getRateValue_Direct(8.0, 5000.0), 1e-12)
    }

    // Rule: US amounts split into whole units and sub-units (16 oz/lb, 2 pt/qt, 128 fl oz/gal).
    @Test
    fun amountInUsUnits() {
        // 1.25 lb is 1 whole pound, and 0.25 times 16 gives 4 oz, with no zero part shown, as 2lbs
        // and 8oz show.
        assertEquals("1lbs 4oz", amount(1.25, R.string.pound))
        assertEquals("2lbs", amount(2.0, R.string.pound))
        assertEquals("8oz", amount(0.5, R.string.pound))
        // An amount under one unit keeps one decimal place instead of rounding to zero.
        assertEquals("0.3oz", amount(0.3, R.string.ounce))
        // Whole-unit amounts use half-down rounding, so 2.5 oz shows 2oz and 2.51 oz shows 3oz.
        assertEquals("2oz", amount(2.5, R.string.ounce))
        assertEquals("3oz", amount(2.51, R.string.ounce))
        assertEquals("1qt 1pt", amount(1.5, R.string.quart))
        // The part below one gallon is given in fluid ounces: 0.5 times 128 gives 64.
        assertEquals("1gal 64fl oz", amount(1.5, R.string.gallon))
        assertEquals("64fl oz", amount(0.5, R.string.gallon))
    }

    // Rule: metric amounts convert first (0.453592 kg/lb, 28.3495 g/oz, 0.946 L/qt, 3.78541 L/gal).
    @Test
    fun amountInMetricUnits() {
        // Metric mode converts the amount, then splits it into kilograms and grams or litres and
        // millilitres.
        HACH_ACSmart.unitsMode = false
        assertEquals("567g", amount(1.25, R.string.pound))
        // 2.4 times 0.453592 gives 1.0886 kg, shown as 1kg and 88.6 g rounded to 89g.
        assertEquals("1kg 89g", amount(2.4, R.string.pound))
        assertEquals("28g", amount(1.0, R.string.ounce))
        // 0.01 oz times 28.3495 gives 0.28 g, which is under one unit, so it keeps a decimal:
        // 0.3g.
        assertEquals("0.3g", amount(0.01, R.string.ounce))
        assertEquals("1L 419mL", amount(1.5, R.string.quart))
        // 1.5 times 3.78541 gives 5.678 L, shown as 5L 678mL.
        assertEquals("5L 678mL", amount(1.5, R.string.gallon))
    }

    // Rules of PH: dose up below 7.2, dose down above 7.8 (chlorine factor in chlorine mode only), retest when TA is out of range.
    @Test
    fun phBranches() {
        // At 20000 gallons, the text gives the ideal band 7.4 to 7.6 even though dosing only
        // starts outside 7.2 to 7.8.
        val ph = PH(ctx)
        assertEquals("Your value is 6.8 pH. This is below the ideal range of 7.4 to 7.6  pH.<br>" +
            "Recommendation: Add 2lbs of pH increaser (sodium carbonate) to raise pH.", ph.getPrescription("6.8", "100"))
        // The dose here is 2.4 lb: 0.4 times 16 gives 6.4 oz, rounded down to 6oz, and the metric
        // test below gives 1kg 89g for the same dose.
        has(ph.getPrescription("8.0", "100"), "above the ideal range of 7.4 to 7.6  pH.<br>",
            "Add 2lbs 6oz of dry acid (sodium bisulfate) to lower pH.")
        // In chlorine mode, the same pH 8.0 needs less acid: 2lbs instead of 2lbs 6oz.
        HACH_ACSmart.chemicalMode = 1
        has(ph.getPrescription("8.0", "100"), "Add 2lbs of dry acid")
        HACH_ACSmart.chemicalMode = 0
        assertEquals("Your value is 7.4 pH. This is within the acceptable range; the ideal range is 7.4 to 7.6  pH.",
            ph.getPrescription("7.4", "100"))
        // With total alkalinity of 200 (too high) or 40 (too low), the text says to fix alkalinity
        // first, and this holds whether pH is high or low.
        has(ph.getPrescription("8.0", "200"), "above the ideal range", "<br>Recommendation: Bring total alkalinity into range first")
        has(ph.getPrescription("6.8", "40"), "below the ideal range", "<br>Recommendation: Bring total alkalinity")
        HACH_ACSmart.unitsMode = false
        has(ph.getPrescription("8.0", "100"), "Add 1kg 89g of dry acid")
    }

    // Rules of FreeChlorine: dose by chlorine type and units below the ideal band, pool/spa limits, shock when combined chlorine is high.
    @Test
    fun freeChlorineBranches() {
        // The first argument is free chlorine and the second is total chlorine. Type 0 is Dichlor,
        // and 0.5 ppm in a 20000-gallon pool needs 11oz.
        assertEquals("Your value is 0.5 ppm. This is below the ideal range of 2 to 4  ppm.<br>" +
            "Recommendation: Add 11oz Dichlor (56%) to raise free chlorine.", FreeChlorine(ctx).getPrescription("0.5", "0.5"))
        HACH_ACSmart.selectedChlorineType = 1
        has(FreeChlorine(ctx).getPrescription("0.5", "0.5"), "Add 10fl oz Liquid chlorine (sodium hypochlorite)")
        HACH_ACSmart.selectedChlorineType = 4
        // Trichlor adds a note after its dose sentence.
        has(FreeChlorine(ctx).getPrescription("0.5", "0.5"), "Add 7oz Trichlor to raise free chlorine.<br>Note: Trichlor")
        HACH_ACSmart.selectedChlorineType = 0
        HACH_ACSmart.unitsMode = false
        // 312 g divided by 28.3495 gives 11.0 oz, the same dose as the US case.
        has(FreeChlorine(ctx).getPrescription("0.5", "0.5"), "Add 312g Dichlor (56%)")
        HACH_ACSmart.unitsMode = true
        assertEquals("Your value is 1.5 ppm. This is below the ideal range of 2 to 4  ppm.<br>" +
            "Recommendation: Add 7oz Dichlor (56%) to raise free chlorine.", FreeChlorine(ctx).getPrescription("1.5", "1.5"))
        // 4.5 is only mildly high and gets no stop-sanitizer advice, which 6.0 does get.
        has(FreeChlorine(ctx).getPrescription("4.5", "4.5"), "4.5 ppm. This is above the ideal range of 2 to 4  ppm.")
        assertEquals("Your value is 3.0 ppm. This is within the acceptable range; the ideal range is 2 to 4  ppm.",
            FreeChlorine(ctx).getPrescription("3.0", "3.0"))
        has(FreeChlorine(ctx).getPrescription("6.0", "6.0"), "6.0 ppm. This is above the ideal range of 2 to 4  ppm.<br>" +
            "Recommendation: Stop adding sanitizer")
        HACH_ACSmart.waterBodyMode = false
        // The spa band keeps the same 2 to 4 text, but the 1.0 ppm reading needs 9oz here.
        has(FreeChlorine(ctx).getPrescription("1.0", "1.0"), "below the ideal range of 2 to 4  ppm.", "Add 9oz Dichlor (56%)")
        HACH_ACSmart.waterBodyMode = true
        // With the 7-in-1 product, 3.0 total minus 0.5 free gives 2.5 ppm combined chlorine. The
        // text then gives shock advice instead of a dose.
        HACH_ACSmart.productsList = arrayListOf(ctx.getString(R.string.AquaChekSelect7in1))
        assertEquals("Your value is 0.5 ppm. This is below the ideal range of 2 to 4  ppm.<br>Recommendation: Combined " +
            "chlorine is too high. Shock the water with a chlorine shock product and retest after 24 hours.",
            FreeChlorine(ctx).getPrescription("0.5", "3.0"))
    }

    // Rules of TotalChlorine: combined chlorine (total minus free) fine up to 0.2, too high above; ShockChek gives no text.
    @Test
    fun totalChlorineBranches() {
        val tc = TotalChlorine(ctx)
        // 1.0 minus 1.0 gives 0, which is within the 0.2 limit. 3.0 minus 1.0 gives 2.0, which is
        // above it.
        assertEquals("Your value is 1.0 ppm.<br>Combined chlorine (total minus free) is 0 ppm, which is fine.",
            tc.getPrescription("1.0", "1.0"))
        assertEquals("Your value is 3.0 ppm.<br>Combined chlorine (total minus free) is 2.0 ppm, which is too high.<br>" +
            "Recommendation: Shock the water to break down the combined chlorine, then retest.", tc.getPrescription("3.0", "1.0"))
        // Without a free chlorine reading, no combined chlorine can be worked out, so only general
        // advice is given.
        assertEquals("Your value is 2.0 ppm.<br>Recommendation: Follow the directions of your sanitizer to keep the " +
            "chlorine level within the ideal range.", tc.getPrescription("2.0"))
        // With ShockChek selected, even a too-high combined chlorine gives an empty string.
        HACH_ACSmart.productsList = arrayListOf(ctx.getString(R.string.AquaChekShockChek))
        assertEquals("", tc.getPrescription("3.0", "1.0"))
    }

    // Rules of TotalBromine: dose toward 3 below the minimum, pool 2-3 and spa 2-4 limits, retest advice above.
    @Test
    fun totalBromineBranches() {
        val tb = TotalBromine(ctx)
        assertEquals("Your value is 0.5 ppm. This is below the ideal range of 2 to 3  ppm.<br>" +
            "Recommendation: Add 5oz bromine tablets (BCDMH) to raise the bromine level.", tb.getPrescription("0.5"))
        // 1.0 ppm is below the 2 to 3 band, yet a pool still counts it as acceptable.
        has(tb.getPrescription("1.0"), "within the acceptable range; the ideal range is 2 to 3  ppm.")
        has(tb.getPrescription("10"), "above the ideal range of 2 to 3  ppm.<br>Recommendation: Stop adding sanitizer")
        HACH_ACSmart.waterBodyMode = false
        // A spa uses the 2 to 4 band, and 1.0 ppm falls below its minimum, so it gets a dose.
        has(tb.getPrescription("1.0"), "below the ideal range of 2 to 4  ppm.<br>", "Add 4oz bromine")
        HACH_ACSmart.unitsMode = false
        // 142 g divided by 28.3495 gives about 5.0 oz, matching the 5oz pool dose.
        has(tb.getPrescription("0.5"), "Add 142g bromine")
    }

    // Rules of TotalAlkalanity: raise toward 100 below 60, lower toward 120 above 180.
    @Test
    fun totalAlkalinityBranches() {
        val ta = TotalAlkalanity(ctx)
        assertEquals("Your value is 40 ppm. This is below the ideal range of 80 to 120  ppm.<br>" +
            "Recommendation: Add 18lbs sodium bicarbonate to raise total alkalinity.", ta.getPrescription("40"))
        // Reaching 240 means a drop of 120 to the target of 120, which needs 38lbs 6oz of acid.
        has(ta.getPrescription("240"), "above the ideal range of 80 to 120  ppm.<br>",
            "Add 38lbs 6oz dry acid (sodium bisulfate) to lower total alkalinity.")
        // 70 is below 80 but above the raise limit of 60, so no dose is given.
        has(ta.getPrescription("70"), "within the acceptable range; the ideal range is 80 to 120  ppm.")
        HACH_ACSmart.unitsMode = false
        // 18 lb times 0.453592 gives 8.165 kg.
        has(ta.getPrescription("40"), "Add 8kg 165g sodium bicarbonate")
    }

    // Rules of TotalHardness: raise toward 200 below the minimum, pool and spa limits, no advice for a zero dose.
    @Test
    fun totalHardnessBranches() {
        val th = TotalHardness(ctx)
        assertEquals("Your value is 100 ppm. This is below the ideal range of 200 to 400  ppm.<br>" +
            "Recommendation: Add 25lbs calcium chloride to raise total hardness.", th.getPrescription("100"))
        has(th.getPrescription("1200"), "above the ideal range of 200 to 400  ppm.<br>Recommendation: Partly drain")
        has(th.getPrescription("300"), "within the acceptable range; the ideal range is 200 to 400  ppm.")
        HACH_ACSmart.waterBodyMode = false
        // The spa band is 150 to 250, and 100 counts as acceptable here, while the same 100 gets a
        // dose in a pool.
        has(th.getPrescription("100"), "within the acceptable range; the ideal range is 150 to 250  ppm.")
        has(th.getPrescription("50"), "below the ideal range of 150 to 250  ppm.<br>", "Add 37lbs 8oz calcium chloride")
        HACH_ACSmart.waterVolume = 10
        // At 10 gallons the dose rounds to nothing, so the text stops after the range sentence
        // with no recommendation.
        assertEquals("Your value is 50 ppm. This is below the ideal range of 150 to 250  ppm.", th.getPrescription("50"))
        HACH_ACSmart.waterVolume = 20000
        HACH_ACSmart.unitsMode = false
        // 37.5 lb times 0.453592 gives 17.0097 kg, shown as 17kg 10g.
        has(th.getPrescription("50"), "Add 17kg 10g calcium chloride")
    }

    // Rules of CyanuricAcid: dose below 10 in a pool, "not needed" text in a spa, drain advice above 100.
    @Test
    fun cyanuricAcidBranches() {
        val ca = CyanuricAcid(ctx)
        // Reaching the target means a rise from 5 to 10 or more in a pool; the dose is 4lbs, and
        // the metric test below gives 1kg 814g for it.
        assertEquals("Your value is 5 ppm. This is below the ideal range of 30 to 50  ppm.<br>" +
            "Recommendation: Add 4lbs cyanuric acid (stabilizer) to raise the cyanuric acid level.", ca.getPrescription("5"))
        has(ca.getPrescription("150"), "above the ideal range of 30 to 50  ppm.<br>Recommendation: Partly drain")
        assertEquals("Your value is 40 ppm. This is within the acceptable range; the ideal range is 30 to 50  ppm.",
            ca.getPrescription("40"))
        HACH_ACSmart.unitsMode = false
        has(ca.getPrescription("5"), "Add 1kg 814g cyanuric acid")
        HACH_ACSmart.waterBodyMode = false
        // In a spa the value doesn't matter: low, in range and high all give the same text.
        for (v in listOf("5", "40", "150"))
            assertEquals("Your value is $v ppm.<br>Cyanuric acid is not needed in a spa. If it builds up, " +
                "partly drain and refill with fresh water.", ca.getPrescription(v))
    }

    // Rules of Salt: pounds per 8000 gallons by 200-ppm band below 3200, in range to 3600, too high above.
    @Test
    fun saltBranches() {
        val salt = Salt(ctx)
        // A 700-ppm gap at 20000 gallons needs 132.5 lb, shown as 132lbs 8oz. The metric test
        // gives 60.10 kg for the same dose.
        assertEquals("Your value is 2500 ppm. This is below the ideal range of 3200  ppm to 3600  ppm (or the range your " +
            "salt chlorinator's maker gives).<br>Recommendation: Add 132lbs 8oz pool salt (sodium chloride) to raise " +
            "the salt level.", salt.getPrescription("2500"))
        has(salt.getPrescription("1500"), "Add 300lbs pool salt")
        has(salt.getPrescription("3100"), "Add 32lbs 8oz pool salt")
        // 3600 is the top of the band and still counts as in range.
        has(salt.getPrescription("3600"), "within the acceptable range; the ideal range is 3200  ppm to 3600  ppm")
        has(salt.getPrescription("4000"), "above the ideal range of 3200  ppm", "<br>Recommendation: Too much salt")
        HACH_ACSmart.unitsMode = false
        // 132.5 times 0.453592 gives 60.101 kg.
        has(salt.getPrescription("2500"), "Add 60kg 101g pool salt")
    }

    // Rules of CopperIon: 0 to 0.2 ppm is fine, above it the sequestrant advice.
    @Test
    fun copperIonBranches() {
        val cu = CopperIon(ctx)
        // Copper has no dose: anything up to 0.2 ppm passes, and anything above gets sequestrant
        // advice.
        assertEquals("Your value is 0.1 ppm. This is within the acceptable range; the ideal range is 0 to 0.2  ppm.",
            cu.getPrescription("0.1"))
        assertEquals("Your value is 0.5 ppm. This is above the ideal range of 0 to 0.2  ppm.<br>Recommendation: Copper " +
            "can stain pool surfaces and turn hair green. Add a metal sequestrant as its label directs, and ask a pool " +
            "professional to find the source.", cu.getPrescription("0.5"))
    }

    // Rules of Biguanide: dose toward 40 below 30, follow-the-system advice in and above range.
    @Test
    fun biguanideBranches() {
        val bg = Biguanide(ctx)
        // Raising 15 toward 40 at 20000 gallons needs 80oz.
        assertEquals("Your value is 15 ppm. This is below the ideal range of 30 to 50  ppm.<br>" +
            "Recommendation: Add 80oz of biguanide sanitizer to raise the biguanide level.", bg.getPrescription("15"))
        has(bg.getPrescription("40"), "within the acceptable range; the ideal range is 30 to 50  ppm.<br>Recommendation: Follow")
        has(bg.getPrescription("60"), "above the ideal range of 30 to 50  ppm.<br>Recommendation: Follow")
        HACH_ACSmart.unitsMode = false
        // 80 oz times 28.3495 gives 2267.96 g, shown as 2268g with no kilogram part, unlike the
        // pound cases.
        has(bg.getPrescription("15"), "Add 2268g of biguanide")
    }

    // Rules of Peroxide: adjust advice below 30 and above 50, plain text in range.
    @Test
    fun peroxideBranches() {
        val po = Peroxide(ctx)
        val advice = "<br>Recommendation: Adjust the dose of your peroxide oxidizer as its label directs to bring the " +
            "level into the ideal range."
        // Both out-of-range cases end with the same adjust-dose advice, and only the range
        // sentence differs.
        assertEquals("Your value is 15 ppm. This is below the ideal range of 30 to 50  ppm.$advice", po.getPrescription("15"))
        assertEquals("Your value is 90 ppm. This is above the ideal range of 30 to 50  ppm.$advice", po.getPrescription("90"))
        // 30 is the lower edge and counts as in range.
        assertEquals("Your value is 30 ppm. This is within the acceptable range; the ideal range is 30 to 50  ppm.",
            po.getPrescription("30"))
    }

    // Rules of Monopersulfate: Low doses 8 oz per 5000 gallons, OK is plain, High says stop.
    @Test
    fun monopersulfateBranches() {
        val mps = Monopersulfate(ctx)
        // The reading is a level word, not a number. 8 oz per 5000 gallons times 4 gives 32oz at
        // 20000 gallons.
        assertEquals("Your value is Low.<br>Recommendation: Add 32oz MPS (monopersulfate) oxidizer to raise the MPS level.",
            mps.getPrescription("Low"))
        assertEquals("Your value is OK.", mps.getPrescription("OK"))
        has(mps.getPrescription("High"), "Your value is High.<br>Recommendation: Stop adding MPS")
        HACH_ACSmart.unitsMode = false
        // 32 oz times 28.3495 gives 907.18 g.
        has(mps.getPrescription("Low"), "Add 907g MPS")
    }
}
