/*
 * Shows the add-device menu: a titled top bar whose back button finishes the activity, and six
 * items that each call VbUtils.vib and then open SelectBrandActivity with their own brand_type
 * extra.
 */
package com.dalmeria.life

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dalmeria.life.utils.VbUtils
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout

class AddActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_add)

        this.findViewById<QMUITopBar>(R.id.top_bar).setTitle("添加设备")
        val backImageBtn = this.findViewById<QMUITopBar>(R.id.top_bar).addLeftBackImageButton()
        backImageBtn.setImageResource(R.drawable.back)
        backImageBtn.setOnClickListener { finish() }

        // Items item1 through item6 pass brand_type 1 to 6 in that order, and what each number
        // selects is left to SelectBrandActivity. This activity is not finished when one is
        // chosen, so Back from that screen returns here.
        findViewById<QMUIRoundLinearLayout>(R.id.item1).setOnClickListener {
            VbUtils.vib(this)
            val intent = Intent(this, SelectBrandActivity::class.java)
            intent.putExtra("brand_type", 1)
            startActivity(intent)
        }
        findViewById<QMUIRoundLinearLayout>(R.id.item2).setOnClickListener {
            VbUtils.vib(this)
            val intent = Intent(this, SelectBrandActivity::class.java)
            intent.putExtra("brand_type", 2)
            startActivity(intent)
        }
        findViewById<QMUIRoundLinearLayout>(R.id.item3).setOnClickListener {
            VbUtils.vib(this)
            val intent = Intent(this, SelectBrandActivity::class.java)
            intent.putExtra("brand_type", 3)
            startActivity(intent)
        }
        findViewById<QMUIRoundLinearLayout>(R.id.item4).setOnClickListener {
            VbUtils.vib(this)
            val intent = Intent(this, SelectBrandActivity::class.java)
            intent.putExtra("brand_type", 4)
            startActivity(intent)
        }
        findViewById<QMUIRoundLinearLayout>(R.id.item5).setOnClickListener {
            VbUtils.vib(this)
            val intent = Intent(this, SelectBrandActivity::class.java)
            intent.putExtra("brand_type", 5)
            startActivity(intent)
        }
        findViewById<QMUIRoundLinearLayout>(R.id.item6).setOnClickListener {
            VbUtils.vib(this)
            val intent = Intent(this, SelectBrandActivity::class.java)
            intent.putExtra("brand_type", 6)
            startActivity(intent)
        }
    }
}
