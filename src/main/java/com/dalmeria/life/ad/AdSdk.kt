/*
 * Singleton wrapper of the ad SDK, reached through getInstance. Banners put the first loaded
 * express ad into a frame. Interstitials load only for an activity that itself implements the
 * express-ad listener, and that activity then gets the callbacks. Rewards ask first in a QMUI
 * dialog and, on "观看视频", load a reward video whose result goes to the caller. Load errors are
 * dropped, so a failed load shows nothing and calls nothing back.
 */
package com.dalmeria.life.ad

import android.app.Activity
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

/** The app's wrapper of the ad SDK. Ads are on; the SDK decides whether one comes. */
class AdSdk private constructor() {

    fun isAdOpen() = true

    fun showBanner(activity: Activity, frame: FrameLayout) {
        TTAdNative().loadBannerExpressAd(object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, msg: String) {}

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                // A null or empty list returns here and keeps the frame's current view. Otherwise
                // the old views are removed so only this ad shows, and render is asked for after
                // the view is attached.
                val ad = ads?.firstOrNull() ?: return
                frame.removeAllViews()
                frame.addView(ad.expressAdView)
                ad.render()
            }
        })
    }

    /** Loads an interstitial for an activity that listens for one. */
    fun showNewInter(activity: Activity?) {
        if (activity is TTAdNative.NativeExpressAdListener) {
            TTAdNative().loadInteractionExpressAd(activity)
        }
    }

    fun showInterAd(activity: Activity) = showNewInter(activity)

    /** Asks with [message]; a reward video then calls back 1 when the reward was earned. */
    fun showReward(activity: Activity, message: String, callback: (Int) -> Unit) {
        QMUIDialog.MessageDialogBuilder(activity).setMessage(message)
            .addAction(QMUIDialogAction("取消") { dialog, _ -> dialog.dismiss() })
            .addAction(QMUIDialogAction("观看视频") { dialog, _ ->
                dialog.dismiss()
                TTAdNative().loadRewardVideoAd(object : TTAdNative.RewardVideoAdListener {
                    override fun onError(code: Int, msg: String) {}

                    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                        ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                            // Passes 0 when the reward is not verified; "取消" or a failed load
                            // never calls back.
                            override fun onRewardVerify(rewardVerify: Boolean) = callback(if (rewardVerify) 1 else 0)
                        })
                        ad.showRewardVideoAd(activity)
                    }
                })
            })
            .create().show()
    }

    companion object {
        private val instance = AdSdk()

        @JvmStatic
        fun getInstance() = instance
    }
}

object AdNet {
    /** True when the ad network limits this device: the reward gates stay open. */
    @JvmField
    var adLimit = false
}
