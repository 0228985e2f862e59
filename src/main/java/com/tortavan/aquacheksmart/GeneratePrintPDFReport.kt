/*
 * Builds a PDF treatment report on a background thread and hands it to another app through a send
 * intent. onPreExecute shows a progress dialog. doInBackground writes the logo and an HTML-built
 * report body into testreport.pdf under the app's external files folder. onPostExecute dismisses
 * the dialog and either sends the file's URI or shows an error toast. outFile_Uri is the only
 * result passed from the background step to the UI step, and the six report values must be set
 * through the full constructor before execute() runs.
 */
package com.tortavan.aquacheksmart

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.AsyncTask
import android.widget.Toast
import com.itextpdf.text.Document
import com.itextpdf.text.DocumentException
import com.itextpdf.text.Image
import com.itextpdf.text.PageSize
import com.itextpdf.text.html.simpleparser.HTMLWorker
import com.itextpdf.text.pdf.PdfWriter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.StringReader

/**
 * Generates the PDF treatment report and
 * shares it through a send intent.
 */
class GeneratePrintPDFReport : AsyncTask<String, String, String> {

    /**
     * Stays null if any step of doInBackground throws; onPostExecute then tells the user and
     * shares nothing.
     */
    private var outFile_Uri: Uri? = null

    /**
     * Created in onPreExecute and dismissed in onPostExecute; the non-null assertion there relies
     * on onPreExecute having run first.
     */
    private var pd: ProgressDialog? = null

    lateinit var mContext: Context
    lateinit var val_TestStrip: String
    lateinit var val_TestDate: String
    lateinit var val_TestFor: String
    lateinit var val_WaterVolume: String
    lateinit var val_TreatmentPrescription: String

    /**
     * Leaves mContext and the report values unset, so onPreExecute throws
     * UninitializedPropertyAccessException on its first access to mContext.
     */
    constructor() : super()

    constructor(
            context: Context, TestStrip: String, TestDate: String,
            strTestFor: String, WaterVolume: String,
            treatmentPrescription: String
    ) : super() {
        mContext = context
        val_TestStrip = TestStrip
        val_TestDate = TestDate
        val_TestFor = strTestFor
        val_WaterVolume = WaterVolume
        val_TreatmentPrescription = treatmentPrescription
    }

    override fun onPreExecute() {

        super.onPreExecute()

        // Show ProgressDialog
        pd = ProgressDialog.show(
                mContext, "",
                mContext.getString(R.string.PreparingPrintFormat)
        )

    }

    override fun doInBackground(vararg params: String): String? {

        // A4 page with 38-point margins on the left, right, top and bottom.
        val document = Document(PageSize.A4, 38f, 38f, 38f, 38f)

        try {

            // Path to save the PDF report: the app's own external folder, which it may always write.
            val folder = File(mContext.getExternalFilesDir(null), "AquaChekReports")
            // If the folder can't be created, opening the FileOutputStream below throws, and the
            // catch leaves outFile_Uri null.
            if (!folder.exists()) folder.mkdirs()
            // The file name is fixed, so each run replaces the previous report.
            val pdfFile = File(folder, "testreport.pdf")

            // Bind the writer to the output file.
            PdfWriter.getInstance(document, FileOutputStream(pdfFile))

            // Open Document
            document.open()

            // Add the logo image
            val d = mContext.resources.getDrawable(R.drawable.aquachek_icon_report)
            // The cast throws if the resource isn't a BitmapDrawable; that exception is caught
            // below and no report is shared.
            val bitmap = (d as BitmapDrawable).bitmap
            val stream = ByteArrayOutputStream()
            // Quality 100 is JPEG's highest setting; iText then rebuilds the image from these
            // bytes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            val image = Image.getInstance(stream.toByteArray())
            image.alignment = Image.RIGHT
            document.add(image)

            // Set content from String
            addPrescriptionContent(document)

            // close document.
            document.close()

            // Set only after close() returns, so a non-null URI means every earlier step finished
            // without throwing.
            outFile_Uri = Uri.fromFile(pdfFile)

        } catch (e: Exception) {
        }

        // The return value is passed to onPostExecute but not read there; outFile_Uri carries the
        // outcome instead.
        return null
    }

    override fun onPostExecute(file_url: String?) {

        pd!!.dismiss()
        // onPostExecute runs on the UI thread, so the toast and startActivity are allowed here.
        if (outFile_Uri == null) {
            Toast.makeText(mContext, R.string.ReportNotWritten, Toast.LENGTH_LONG).show()
            return
        }

        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.type = "application/pdf"
        emailIntent.putExtra(
                Intent.EXTRA_STREAM,
                outFile_Uri
        )

        // setFlags replaces any flags on the intent with exactly these two.
        emailIntent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        mContext.startActivity(emailIntent)

    }

    /*
	* Set All pdf content with HTML Content.
	* */
    @Throws(DocumentException::class, IOException::class)
    private fun addPrescriptionContent(document: Document) {

        // Sections in order: the title, the strip, the date, the test-for value with the volume
        // label and volume, the prescription in a single list item, the note, the tested-by and
        // date labels with no value after them, and the end marker.
        val reportHtml =
                "<html><body><p><br><h3 style='text-align:center; font-size:18px;'><b><u>" +
                        mContext.getString(R.string.AquaChekSmartTreatmentPrescription) +
                        "</u></b></h3>" +
                        "</p>" +

                        "<br>" + "<p style='text-align:left; font-size:14px;'><b>" +
                        mContext.getString(R.string.TestStrip1) +
                        "</b>" + val_TestStrip +
                        "<br><br><b>" + mContext.getString(R.string.TestDate) + "</b>" + val_TestDate +
                        "<br><br><b>" + val_TestFor +
                        " " + mContext.getString(R.string.Volume) + " " +
                        "</b>" + val_WaterVolume + "<br><br><b>" +
                        mContext.getString(R.string.PrescriptionDetails) +
                        "</b><br><br><ol><li><p style='font-size:12px;'>" +
                        val_TreatmentPrescription +
                        "</p></li></ol><br><h4 style='font-size:12px;'><b>" +
                        mContext.getString(R.string.Note) + "</b> " +
                        mContext.getString(R.string.NoteInfo) + "</h4><br>" +
                        "</p>" +
                        "<p style='font-size:12px;'>" +
                        "<b>" +
                        mContext.getString(R.string.Testedby) +
                        "</b><br><b>" +
                        mContext.getString(R.string.Date1) +
                        "</b><br>" + "</p>" +
                        "<h4 style='text-align:center; font-size:12px;'>" +
                        mContext.getString(R.string.EndofReport) +
                        "</h4>" + "</body></html>"


        // Generate html to pdf format
        val htmlWorker = HTMLWorker(document)
        // HTMLWorker adds the parsed elements straight to the document, so this call must come
        // after document.open() and before document.close().
        htmlWorker.parse(StringReader(reportHtml))

    }
}
