/*
 * Stand-in for the ad SDK, which no registry serves: what ad.AdSdk and MainActivity call. It fills
 * no ad and earns no reward unless a test's own call sets TTAdNative.expressAds or rewardAd.
 */
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.content.Context
import android.view.View

class TTAdNative {
    fun loadInteractionExpressAd(listener: NativeExpressAdListener) = loadBannerExpressAd(listener)

    /**
     * Answers at once, on the calling thread, from expressAds; the SDK's call also takes an AdSlot
     * and loads over the network.
     */
    fun loadBannerExpressAd(listener: NativeExpressAdListener) =
        if (expressAds.isEmpty()) listener.onError(20001, "no ad")
        else listener.onNativeExpressAdLoad(expressAds.toMutableList())

    fun loadRewardVideoAd(listener: RewardVideoAdListener) =
        rewardAd?.let { listener.onRewardVideoAdLoad(it) } ?: listener.onError(20001, "no ad")

    interface NativeExpressAdListener {
        fun onError(code: Int, msg: String)
        fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?)
    }

    interface RewardVideoAdListener {
        fun onError(code: Int, msg: String)
        fun onRewardVideoAdLoad(ad: TTRewardVideoAd)
    }

    companion object {
        @JvmField
        var expressAds: MutableList<TTNativeExpressAd> = mutableListOf()
        @JvmField
        var rewardAd: TTRewardVideoAd? = null
    }
}

/** A blank express ad: render succeeds; shownIn is the activity it was last shown in. */
class TTNativeExpressAd(context: Context) {
    val expressAdView = View(context)
    var shownIn: Activity? = null
    private var listener: AdInteractionListener? = null

    fun setExpressInteractionListener(listener: AdInteractionListener) {
        this.listener = listener
    }

    fun render() = listener?.onRenderSuccess(expressAdView, 0f, 0f)

    fun showInteractionExpressAd(activity: Activity) {
        shownIn = activity
        listener?.onAdShow(expressAdView, 0)
    }

    interface AdInteractionListener {
        fun onAdDismiss()
        fun onAdClicked(p0: View?, p1: Int)
        fun onAdShow(p0: View?, p1: Int)
        fun onRenderFail(p0: View?, p1: String?, p2: Int)
        fun onRenderSuccess(p0: View?, p1: Float, p2: Float)
    }
}

/** A reward video that reports [earned] once shown. */
class TTRewardVideoAd(private val earned: Boolean) {
    private var listener: RewardAdInteractionListener? = null

    fun setRewardAdInteractionListener(listener: RewardAdInteractionListener) {
        this.listener = listener
    }

    fun showRewardVideoAd(activity: Activity) = listener?.onRewardVerify(earned)

    interface RewardAdInteractionListener {
        fun onRewardVerify(rewardVerify: Boolean)
    }
}
