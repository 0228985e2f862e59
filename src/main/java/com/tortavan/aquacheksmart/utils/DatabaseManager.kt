/*
 * Stores water test reports in one SQLite table and reads them back. The inner helper creates that
 * table on first use. When the version number rises, the helper drops and recreates the table, so
 * stored rows are lost on upgrade. Callers must call open before any insert or query, because
 * those paths dereference the database handle with !! and throw while it is null. close releases
 * the helper's connection.
 */
package com.tortavan.aquacheksmart.utils

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.widget.Toast

class DatabaseManager (private val m_context: Context){

    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open, which here
     * discards all existing reports.
     */
    private val DATABASE_VERSION = 2
    // DB Name
    private val DATABASE_NAME = "Hach_ACSmart_db"

    // Test reports table name
    private val TABLE_PRESCRIPTIONS = "testreports"

    // Test reports table column names
    private val KEY_ID = "id"
    private val KEY_DATE = "date"
    private val KEY_TYPE = "striptype"
    private val KEY_TEST_FOR = "testfor"
    private val KEY_WATER_VOLUME = "watervolume"
    private val KEY_PRESCRIPTION = "prescription"

    /**
     * Only open assigns this, so it stays null until then.
     */
    private var db: SQLiteDatabase? = null

    private val m_dbHelper = DBHandler(m_context)

    inner class DBHandler(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
        override fun onCreate(db: SQLiteDatabase) {
            // The column order here is id, date, striptype, testfor, watervolume, prescription,
            // and GetAllPrescriptions reads by index, so it depends on this order. An INTEGER
            // PRIMARY KEY column aliases the rowid, so inserts that omit id get one assigned.
            val CREATE_TESTREPORT = ("CREATE TABLE " + TABLE_PRESCRIPTIONS + "("
                    + KEY_ID + " INTEGER PRIMARY KEY," + KEY_DATE + " TEXT,"
                    + KEY_TYPE + " TEXT,"
                    + KEY_TEST_FOR + " TEXT,"
                    + KEY_WATER_VOLUME + " TEXT,"
                    + KEY_PRESCRIPTION + " TEXT " + ")")
            db.execSQL(CREATE_TESTREPORT)
        }

        // Upgrading database
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            // Drop older table if existed
            db.execSQL("DROP TABLE IF EXISTS $TABLE_PRESCRIPTIONS")

            // Create tables again
            onCreate(db)
        }

    }

    fun open() : DatabaseManager{
        db = m_dbHelper.writableDatabase
        return this
    }

    fun close(){
        m_dbHelper.close()
    }

    fun addTestReport(pList : PrescriptionList) {
        val values = ContentValues()
        values.put(KEY_DATE,pList.testDate);
        values.put(KEY_TYPE,  pList.stripType);
        values.put(KEY_TEST_FOR,  pList.testFor);
        values.put(KEY_WATER_VOLUME,  pList.waterVolume);
        values.put(KEY_PRESCRIPTION,  pList.prescription);
        // No id is put, so SQLite assigns the next rowid, and the row id that insert returns is
        // discarded.
        db!!.insert(TABLE_PRESCRIPTIONS, null, values)
    }

    fun deletePrescription(pList:PrescriptionList){
        // Rows are matched by id, so a report whose id was never set (0) only deletes a row whose
        // id is 0.
        db?.delete(TABLE_PRESCRIPTIONS, "$KEY_ID = ?", arrayOf(""+pList.ID.toString()))
    }

    fun getPrescription(colName:String) : String?{
        var item : Cursor? = null;
        var targetString:String? = null
        try{
            // This selects the date column of rows whose date equals the argument. With no match,
            // moveToFirst fails and getString throws, and the catch leaves the result null.
            item = db!!.query(TABLE_PRESCRIPTIONS, arrayOf(KEY_DATE), "${KEY_DATE} = ?", arrayOf(colName), null, null, null)
            item!!.moveToFirst()
            targetString = item.getString(0) // Get target string from db query result
        }catch (e:Exception){
            Toast.makeText(m_context, e.toString(),Toast.LENGTH_SHORT)
        }finally {
            item?.close()

        }
        return targetString

    }

    val GetAllPrescriptions: MutableList<PrescriptionList>
        get() {
            val prescriptions = ArrayList<PrescriptionList>()
            val selectQuery = "SELECT  * FROM $TABLE_PRESCRIPTIONS"
            val cursor = db!!.rawQuery(selectQuery, null)
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    val plist = PrescriptionList()

                    // Indexes 0 to 5 follow the CREATE TABLE column order, and the id text is
                    // parsed back to Int.
                    plist.ID = cursor.getString(0).toInt()
                    plist.testDate = cursor.getString(1)
                    plist.stripType = cursor.getString(2)
                    plist.testFor = cursor.getString(3)
                    plist.waterVolume = cursor.getString(4)
                    plist.prescription = cursor.getString(5)

                    prescriptions.add(plist)
                } while (cursor.moveToNext())
            }
            cursor.close()
            return prescriptions
        }
    val prescriptionsCount: Int
        get() {
            val selectQuery = "SELECT  * FROM $TABLE_PRESCRIPTIONS"
            val cursor = db!!.rawQuery(selectQuery, null)
            // use closes the cursor once its row count has been read.
            return cursor.use { it.count }
        }
}
