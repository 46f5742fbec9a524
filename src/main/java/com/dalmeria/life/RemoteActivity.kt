/*
 * Screens for a saved remote. The BrandIndex comes as the "brand_data" extra, which must be
 * present or the cast throws; its brand name titles the bar, and the power view vibrates and then
 * sends key 0. Air conditioners, category 1, go through checkSignalAC so that a stored state is
 * sent, while other categories send the bare key. The IRSender lives as long as the activity and
 * is closed in onDestroy. The subclasses add nothing, and screens maps category ids to them.
 */
package com.dalmeria.life

import android.os.Bundle
import android.view.View
import com.dalmeria.life.ir.BrandIndex
import com.dalmeria.life.ir.IRSender
import com.dalmeria.life.utils.VbUtils

/** The screen of a saved remote, "brand_data". */
open class RemoteActivity : BaseActivity() {
    private lateinit var irSender: IRSender

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        irSender = IRSender(this)
        val remote = intent.getSerializableExtra("brand_data") as BrandIndex
        setContentView(R.layout.act_remote, remote.brandName)
        findViewById<View>(R.id.power).setOnClickListener {
            VbUtils.vib(this)
            if (remote.categoryId == 1) irSender.checkSignalAC(0, remote) else irSender.sendSignalByKey(0, remote)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        irSender.close()
    }

    companion object {
        val screens = mapOf(
            1 to AirCondActivity::class.java, 2 to TVActivity::class.java, 4 to BoxActivity::class.java,
            5 to IPTVActivity::class.java, 7 to FanActivity::class.java, 10 to LightActivity::class.java,
            13 to AirFilterActivity::class.java
        )
    }
}

class AirCondActivity : RemoteActivity()
class TVActivity : RemoteActivity()
class BoxActivity : RemoteActivity()
class IPTVActivity : RemoteActivity()
class FanActivity : RemoteActivity()
class LightActivity : RemoteActivity()
class AirFilterActivity : RemoteActivity()
