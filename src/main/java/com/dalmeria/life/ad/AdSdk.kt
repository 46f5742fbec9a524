package com.dalmeria.life.ad

import android.app.Activity
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

/**
 * The app's wrapper of the ad SDK; ads are on in this app, the SDK decides whether one comes.
 */
class AdSdk private constructor() {

    fun isAdOpen() = true

    /** Loads a banner express ad into [frame]. */
    fun showBanner(activity: Activity, frame: FrameLayout) {
        TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, msg: String) {
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                val ad = ads?.firstOrNull() ?: return
                frame.removeAllViews()
                frame.addView(ad.expressAdView)
                ad.render()
            }
        })
    }

    /** Loads an interstitial express ad for an activity that listens for one (MainActivity does). */
    fun showNewInter(activity: Activity?) {
        if (activity is TTAdNative.NativeExpressAdListener) {
            TTAdSdk.getAdManager().createAdNative(activity).loadInteractionExpressAd(activity)
        }
    }

    fun showInterAd(activity: Activity) = showNewInter(activity)

    /** Asks with [message]; on yes plays a reward ad and calls back 1 when the reward was earned. */
    fun showReward(activity: Activity, message: String, callback: (Int) -> Unit) {
        QMUIDialog.MessageDialogBuilder(activity).setMessage(message)
            .addAction(QMUIDialogAction("取消") { dialog, _ -> dialog.dismiss() })
            .addAction(QMUIDialogAction("观看视频") { dialog, _ ->
                dialog.dismiss()
                TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(object : TTAdNative.RewardVideoAdListener {
                    override fun onError(code: Int, msg: String) {
                    }

                    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                        ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                            override fun onRewardVerify(rewardVerify: Boolean) {
                                callback(if (rewardVerify) 1 else 0)
                            }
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
    /** Set when the ad network limits this device; the reward gates are open then. */
    @JvmField
    var adLimit = false
}
