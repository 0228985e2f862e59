/*
 * Binds a mutable list of PrescriptionList records to a row layout, showing each record's strip
 * type and test date. Rows are inflated once and reused through a Holder kept in the view's tag.
 * After deleteItem switches the adapter into delete mode, rows show a delete button instead of
 * their image. Confirming the dialog deletes the record from the database and the list, then
 * refreshes the view.
 */
package com.tortavan.aquacheksmart.utils

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.tortavan.aquacheksmart.R

class CustomAdapter(var context: Context, var items: MutableList<PrescriptionList>) : BaseAdapter() {
    private val li: LayoutInflater
    /**
     * Once set by deleteItem, getView hides the image and shows the delete button on every row it
     * binds.
     */
    var isDelete: Boolean = false
    /**
     * Created anew for each confirmed delete, and opened, used and closed inside that click
     * handler.
     */
    var m_dbManager: DatabaseManager? = null

    init {
        li = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: Holder
        var v: View
        val list = items[position]

        // A null convertView means no recycled row is available, so the layout is inflated and its
        // Holder cached in the tag. A recycled row's tag holds the Holder from that earlier call.
        if (convertView == null) {
            v = li.inflate(R.layout.customlist, parent, false)
            holder = Holder(v)
            v.tag = holder
        } else {
            v = convertView
            holder = convertView.tag as Holder
        }
        if (isDelete) {
            println("Delete button")
            holder.imageview.visibility = View.GONE
            holder.del_button.visibility = View.VISIBLE
        }
        if (holder.captionStrip != null) {
            holder.captionStrip.text = list.stripType
            holder.captionDate.text = list.testDate }

        // The listener is set again on each bind, so a recycled row acts on the position it is now
        // showing.
        holder.del_button.setOnClickListener { // Delete
            println("Alert dialog")
            val builder: AlertDialog.Builder

            builder = AlertDialog.Builder(this.context)

            builder.setMessage(context.getString(R.string.DoDelete))
                .setCancelable(true)
                .setPositiveButton(context.getString(R.string.Yes), DialogInterface.OnClickListener { dialog, id ->
                    m_dbManager = DatabaseManager(context)
                    // The database must be opened before deletePrescription and closed after it.
                    m_dbManager!!.open()
                    val selPres: PrescriptionList? = items[position]
                    m_dbManager!!.deletePrescription(selPres!!)
                    // The item is removed from items before notifyDataSetChanged, so getCount
                    // matches the list; for example, 3 items become 2 rows.
                    items.removeAt(position)
                    // Close Database
                    m_dbManager!!.close()
                    notifyDataSetChanged()
                })
                .setNegativeButton(context.getString(R.string.No), DialogInterface.OnClickListener{ dialog, id -> dialog.cancel() })

            val alert: AlertDialog = builder.create()
            alert.show()
        }
        return v
    }

    fun deleteItem() {
        this.isDelete = true
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * Returns the position itself, not the PrescriptionList, so callers needing the record read
     * items directly.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    /**
     * Looks up the four child views once per inflated row. The casts throw if the layout lacks any
     * of these ids.
     */
    class Holder(v: View?) {
        val captionStrip: TextView
        val captionDate: TextView
        val imageview: ImageView
        val del_button: Button

        init {
            this.captionStrip = v?.findViewById<TextView>(R.id.history_Sel_Strip_1_Type) as TextView
            this.captionDate = v?.findViewById<TextView>(R.id.history_Sel_Strip_1_Date) as TextView
            this.imageview = v?.findViewById<ImageView>(R.id.history_1_img) as ImageView
            this.del_button = v?.findViewById<Button>(R.id.history_delete_btn) as Button
        }

    }
}
