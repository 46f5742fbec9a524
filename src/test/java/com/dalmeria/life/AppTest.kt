package com.dalmeria.life

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.IConsumerIrService
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTAdSdk
import irdecode.IrEmitter
import irserver.IrServer
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.shadows.ShadowToast

/** The host's part: the IR server stand-in, the app pointed at it, the IR emitter stand-in, no ads. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val emitter = IrEmitter()
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun host() {
        System.setProperty("ir.server", server)
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, IConsumerIrService::class.java, emitter)
        TTAdSdk.expressAds = mutableListOf()
        TTAdSdk.rewardAd = null
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** Runs the main looper until [done], while IO threads answer. */
    fun idleUntil(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }

    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text
        ?.toString() ?: ShadowToast.getTextOfLatestToast()

    fun dialogView(): View = ShadowDialog.getLatestDialog().window!!.decorView

    /** Clicks the view under [root] that shows [text]. */
    fun clickText(root: View, text: String) {
        fun find(view: View): View? = if (view is TextView && view.text.toString() == text) view
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        val view = find(root) ?: throw AssertionError("no $text")
        generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    companion object {
        val server by lazy { "http://127.0.0.1:${IrServer.start().address.port}" }
    }
}
