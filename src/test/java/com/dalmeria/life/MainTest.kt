/*
 * Robolectric tests of the main screen, each on a MainActivity that starts on first use of main.
 * They cover tab switching and recreation, the exit dialog, the express ad, the rows reached
 * through tab 4, cache cleaning and the wallpaper grid.
 */
package com.dalmeria.life

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.dalmeria.life.model.CacheFileInfo
import com.dalmeria.life.model.DatabaseHelp
import com.dalmeria.life.utils.UrlConst
import com.j256.ormlite.dao.Dao
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import java.security.Permission
import java.time.Duration
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class MainTest : AppTest() {
    private val main by lazy { start(MainActivity::class.java) }

    @Test
    fun navAndSetPosSwitchTabs() {
        // single fails unless exactly one fragment is visible, so each check also proves the
        // others are hidden.
        fun shown() = main.supportFragmentManager.fragments.single { !it.isHidden }.javaClass
        assertEquals(HomeFragment::class.java, shown())
        main.findViewById<View>(R.id.menu3).performClick()
        idleUntil { shown() == HistoryFragment::class.java }
        main.setPos(4)
        idleUntil { shown() == MineFragment::class.java }
        // Position 1 leaves the Mine tab showing.
        main.setPos(1)
        idleUntil { shown() == MineFragment::class.java }
        main.selectTab(3)
        idleUntil { shown() == PaperCateFragment::class.java }
        // recreate restores saved fragments, so a single HomeFragment shows that home was not
        // added a second time.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().recreate().get()
        assertEquals(listOf(HomeFragment::class.java), again.supportFragmentManager.fragments.map { it.javaClass })
    }

    @Test
    fun backAsksBeforeExit() {
        main.onBackPressed()
        clickInDialog("取消")
        assertFalse(ShadowDialog.getLatestDialog().isShowing || main.isFinishing)
        main.onBackPressed()
        // Confirming exit ends the process. This security manager throws on checkExit so the test
        // survives, and it allows every other check.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            assertThrows(SecurityException::class.java) { clickInDialog("退出") }
        } finally {
            System.setSecurityManager(null)
        }
        assertTrue(main.isFinishing)
    }

    @Test
    fun expressAdIsRenderedThenShown() {
        // Set before main is first used, so the activity started by that use loads this ad;
        // shownIn proves main showed it.
        val ad = TTNativeExpressAd(app)
        TTAdNative.expressAds = mutableListOf(ad)
        assertSame(main, ad.shownIn)
        main.onNativeExpressAdLoad(mutableListOf())
    }

    /**
     * Goes to tab 4, clicks a row, then advances the looper 600 ms so that delayed work from the
     * click runs.
     */
    private fun click(id: Int) {
        main.setPos(4)
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    @Test
    fun rowsOpenScreensAndToast() {
        click(R.id.item_about)
        val about = startNext(AboutActivity::class.java)
        assertEquals("关于我们", about.findViewById<QMUITopBarLayout>(R.id.about_us_topbar).titleView!!.text.toString())
        assertEquals("当前版本: v1.0.3", about.findViewById<TextView>(R.id.version).text)
        click(R.id.item_privacy)
        val web = startNext(WebPage::class.java).findViewById<WebView>(R.id.web)
        assertEquals(UrlConst.getAppPrivacy(), shadowOf(web).lastLoadedUrl)
        // Throws if the asset privacy.html is absent, so the loaded URL names a real page.
        app.assets.open("privacy.html").close()
        click(R.id.item_feedback)
        startNext(FeedbackActivity::class.java)
        click(R.id.item_update)
        assertEquals("当前为最新版本", toast())
        click(R.id.item_share)
        // The share row starts a chooser; the intent it wraps carries the text.
        val share = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("应用市场搜索《电视万能遥控器》下载体验", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun cleanCacheEmptiesTheTable() {
        val dao: Dao<CacheFileInfo, Int> = DatabaseHelp.getHelp(app).getDao(CacheFileInfo::class.java)
        repeat(2) { dao.create(CacheFileInfo()) }
        click(R.id.item_clean)
        assertEquals("清理成功", toast())
        assertEquals(0L, dao.countOf())
        // ORMLite's SQLite ids use AUTOINCREMENT, so deleting the rows alone would give 3 here; 1
        // means the id sequence started over.
        assertEquals(1, CacheFileInfo().also { dao.create(it) }.id)
    }

    @Test
    fun wallpaperGridShowsTheAssetCategories() {
        main.setPos(3)
        // A missing grid counts as 0 children until it is laid out.
        idleUntil { main.findViewById<RecyclerView>(R.id.skill_list)?.childCount ?: 0 > 0 }
        val grid = main.findViewById<RecyclerView>(R.id.skill_list)
        assertEquals(6, grid.adapter!!.itemCount)
        assertEquals("动漫", (grid.getChildAt(1) as TextView).text)
    }
}
