/*
 * Tests of the remote flow against the local IR server. They cover choosing a category and brand,
 * stepping through code sets behind a reward, test keys matching decoded patterns, and the
 * download cache. They also cover saving, which stores the remote, adds AC state and opens its
 * screen.
 */
package com.dalmeria.life

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.dalmeria.life.ir.AcStatus
import com.dalmeria.life.ir.AcStatusDao
import com.dalmeria.life.ir.BrandEntity
import com.dalmeria.life.ir.IndexDao
import irdecode.IRDecode
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class RemoteTest : AppTest() {
    /**
     * Starts the brand list for type and waits until the reply has set the adapter.
     */
    private fun brands(type: Int): ListView {
        val select = start(SelectBrandActivity::class.java, Intent(app, SelectBrandActivity::class.java).putExtra("brand_type", type))
        val list = select.findViewById<ListView>(R.id.list)
        idleUntil { list.adapter != null }
        return list
    }

    @Test
    fun homeAndTileOpenTheBrandListThatOpensMatching() {
        start(MainActivity::class.java).findViewById<View>(R.id.add).performClick()
        startNext(AddActivity::class.java).findViewById<View>(R.id.item2).performClick()
        assertEquals(2, shadowOf(app).nextStartedActivity.getIntExtra("brand_type", 0))
        val list = brands(2)
        // Category 2 yields these two brands in this order; category 6 below yields none.
        assertEquals(listOf("海信", "长虹"), (0 until list.count).map { list.getItemAtPosition(it) })
        list.performItemClick(null, 0, 0)
        assertEquals(3, (startNext(AdaptActivity::class.java).brandData as BrandEntity).id)
        assertEquals(0, brands(6).count)
    }

    @Test
    fun nextWaitsForTheRewardThenAdvances() {
        val adapt = adapt(3, 2)
        val count = adapt.findViewById<TextView>(R.id.tv_cnt)
        val next = adapt.findViewById<View>(R.id.cancel)
        assertEquals("1/3", count.text)
        // With no reward ad the count stays 1/3. Once a verified reward is set, next steps twice
        // to 3/3, and once more past the end it toasts.
        next.performClick()
        clickInDialog("观看视频")
        next.performClick()
        assertEquals("1/3", count.text)
        TTAdNative.rewardAd = TTRewardVideoAd(true)
        clickInDialog("观看视频")
        next.performClick()
        next.performClick()
        assertEquals("3/3", count.text)
        next.performClick()
        assertEquals("没有找到与你设备匹配的数据库", toast())
        idleUntil { !ShadowDialog.getLatestDialog().isShowing }
    }

    @Test
    fun emptyIndexListToasts() {
        // Brand 5 has no code sets, so ok toasts at once.
        adapt(5, 2).findViewById<View>(R.id.ok).performClick()
        assertEquals("没有找到与你设备匹配的数据库", toast())
    }

    /**
     * Decodes the way IRSender does, from a code file given as text, to build the expected
     * pattern.
     */
    private fun pattern(code: String, key: Int, ac: IntArray? = null) =
        IRDecode().apply { open(code.toByteArray()) }.decode(key, ac)

    private fun press(adapt: AdaptActivity): IntArray {
        val sent = emitter.sent.size
        adapt.findViewById<View>(R.id.btn_adapt).performClick()
        idleUntil { emitter.sent.size > sent }
        assertEquals(IRDecode.FREQUENCY, emitter.sent.last().first)
        return emitter.sent.last().second
    }

    @Test
    fun testKeySendsTheIndexPattern() {
        assertArrayEquals(pattern("HISENSE-TV-1", 0), press(adapt(3, 2)))
        assertArrayEquals(pattern("XIAOMI-BOX-1", 9), press(adapt(72, 4)))
        assertArrayEquals(pattern("GREE-AC-1", 0, AcStatus.init().toArray()), press(adapt(1, 1)))
    }

    @Test
    fun secondSendReadsTheCacheRow() {
        val adapt = adapt(3, 2)
        press(adapt)
        // With the server address moved away, the second press can only use the file the first
        // press recorded in cache_file_info.
        System.setProperty("ir.server", "http://127.0.0.1:9")
        assertArrayEquals(pattern("HISENSE-TV-1", 0), press(adapt))
    }

    /**
     * ok first asks for a reward, which a verified reward ad grants; ok again opens the save
     * dialog, and saving must finish the activity.
     */
    private fun save(brand: Int, category: Int) {
        val adapt = adapt(brand, category)
        val ok = adapt.findViewById<View>(R.id.ok)
        ok.performClick()
        TTAdNative.rewardAd = TTRewardVideoAd(true)
        clickInDialog("观看视频")
        ok.performClick()
        clickInDialog("保存")
        assertTrue(adapt.isFinishing)
    }

    @Test
    fun savingAnAcStoresItsStateAndOpensItsScreen() {
        save(1, 1)
        val remote = IndexDao(app).all().single()
        // The saved index keeps the server's id 101, and an AcStatus row was stored under its
        // primaryId.
        assertEquals(101, remote.id)
        assertEquals(remote.primaryId, AcStatusDao(app).get(remote.primaryId)!!.remoteId)
        startNext(AirCondActivity::class.java)
    }

    @Test
    fun categoryWithoutBranchStoresNothing() {
        // Category 3 has no entry in RemoteActivity.screens; saving it stores nothing and starts
        // nothing.
        save(6, 3)
        assertEquals(listOf<Any>(), IndexDao(app).all())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun savedTvIsListedAndItsPowerKeySends() {
        val main = start(MainActivity::class.java)
        // With the history tab shown first, the new row can only appear through a RefreshEvent.
        main.setPos(2)
        shadowOf(Looper.getMainLooper()).idle()
        save(3, 2)
        startNext(TVActivity::class.java)
        val list = main.findViewById<ListView>(R.id.list)
        assertEquals("B3 C2", list.getItemAtPosition(0))
        list.performItemClick(null, 0, 0)
        startNext(TVActivity::class.java).findViewById<View>(R.id.power).performClick()
        idleUntil { emitter.sent.size == 1 }
    }
}
