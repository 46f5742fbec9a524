/*
 * Shows WallpaperCate names in a RecyclerView. Each row is a centred TextView built in code, and
 * that TextView is itself the holder's view; binding sets its text from list at the position.
 */
package com.dalmeria.life

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalmeria.life.utils.WallpaperCate

class CateAdapter(private val list: List<WallpaperCate>) : RecyclerView.Adapter<CateAdapter.Holder>() {
    class Holder(val name: TextView) : RecyclerView.ViewHolder(name)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(TextView(parent.context).apply { gravity = Gravity.CENTER; minHeight = 120 })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.name.text = list[position].name
    }

    override fun getItemCount() = list.size
}
