/*
 * Shows the page-flip modes given to setData as checkable rows, and checks the row whose id equals
 * SettingManager's flipMode. Tapping a row writes its id there and redraws every row, so the check
 * moves to it.
 */
package com.zalratec.vmnovel.ui.activity.readflipmodeselect

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.data.entity.FIlpModeBean
import com.zalratec.vmnovel.utils.manager.SettingManager

/**
 * The page-flip modes, the stored one checked; a tap stores the tapped mode.
 */
class FilpModeAdapter(private val context: Context) : RecyclerView.Adapter<FilpModeAdapter.Holder>() {
    private var data: List<FIlpModeBean> = emptyList()

    class Holder(val tvMode: CheckedTextView) : RecyclerView.ViewHolder(tvMode)

    fun setData(list: List<FIlpModeBean>) {
        data = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_flip_mode, parent, false) as CheckedTextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = data[position]
        holder.tvMode.text = bean.name
        // The checked state is read fresh on each bind, so a redraw after the mode changes is
        // enough to move the check. An id that matches no bean leaves every row unchecked.
        holder.tvMode.isChecked = bean.id == SettingManager.getInstance().flipMode
        holder.tvMode.setOnClickListener {
            SettingManager.getInstance().flipMode = bean.id
            // Rebinds every row, not only the tapped one, because the row that was checked before
            // must now be unchecked.
            notifyDataSetChanged()
        }
    }
}
