/*
 * Base of the Robolectric tests. Before each test it points "ir.server" at a local server started
 * once per JVM and registers emitter as the consumer IR service, so that sent patterns are
 * recorded. It also clears the ad fills and drops the DatabaseHelp singleton, so getHelp builds a
 * fresh helper. The helpers start activities, run the main looper, and read toasts and dialogs.
 */
package com.dalmeria.life

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.IConsumerIrService
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTAdNative
import com.dalmeria.life.ir.BrandEntity
import com.dalmeria.life.model.DatabaseHelp
import irdecode.IrEmitter
import irserver.IrServer
import org.junit.Assert.*
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.shadows.ShadowToast

/** The host's part: IR server and emitter stand-ins, no ads, and a new database for each test. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val emitter = IrEmitter()
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun host() {
        System.setProperty("ir.server", server)
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, IConsumerIrService::class.java, emitter)
        TTAdNative.expressAds = mutableListOf()
        TTAdNative.rewardAd = null
        // help is the private static field behind the companion property, so reflection is needed
        // to clear it.
        DatabaseHelp::class.java.getDeclaredField("help").apply { isAccessible = true }.set(null, null)
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** Starts the activity that the app started last, which must be a [type]. */
    fun <T : Activity> startNext(type: Class<T>): T {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return start(type, intent)
    }

    /** AdaptActivity on a brand, once its indexes have loaded. */
    fun adapt(brand: Int, category: Int): AdaptActivity {
        val entity = BrandEntity().apply { id = brand; categoryId = category; name = "B$brand"; categoryName = "C$category" }
        val adapt = start(AdaptActivity::class.java, Intent(app, AdaptActivity::class.java).putExtra(AdaptActivity.DATA, entity))
        idleUntil { !ShadowDialog.getLatestDialog().isShowing }
        return adapt
    }

    /**
     * Up to 301 rounds of idling the main looper and then sleeping 20 ms, about six seconds in
     * all, which leaves time for background work such as HTTP before it fails.
     */
    fun idleUntil(done: () -> Boolean) {
        for (i in 0..300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * Reads a custom toast's message view first, and otherwise the text of a plain toast.
     */
    fun toast(): String = ShadowToast.getLatestToast().view?.findViewById<TextView>(android.R.id.message)?.text
        ?.toString() ?: ShadowToast.getTextOfLatestToast()

    /** Clicks the view of the latest dialog that shows [text]. */
    fun clickInDialog(text: String) {
        // Depth-first, in child order, for a TextView whose text equals text exactly.
        fun find(view: View): View? = if (view is TextView && view.text.toString() == text) view
            else (view as? ViewGroup)?.let { (0 until it.childCount).firstNotNullOfOrNull { i -> find(it.getChildAt(i)) } }
        // Throws when there is no dialog or no match; idling afterwards runs what the click
        // posted.
        find(ShadowDialog.getLatestDialog().window!!.decorView)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    companion object {
        /**
         * In the companion and lazy, so the server starts once and every test class reuses its
         * port.
         */
        val server by lazy { "http://127.0.0.1:${IrServer.start().address.port}" }
    }
}
