/*
 * Stand-in for the ad SDK, which no registry serves: the members that ad.AdSdk and MainActivity
 * call. It fills no ad and earns no reward unless a test's own call puts an ad in
 * TTAdSdk.expressAds or TTAdSdk.rewardAd.
 */
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.content.Context
import android.view.View

object TTAdSdk {
    /** What each express-ad load (interstitial, banner) hands over; empty unless a test sets it. */
    @JvmField
    var expressAds: MutableList<TTNativeExpressAd> = mutableListOf()

    /** What a reward-video load hands over; none unless a test sets it. */
    @JvmField
    var rewardAd: TTRewardVideoAd? = null

    @JvmStatic
    fun getAdManager() = TTAdManager()
}

class TTAdManager {
    fun createAdNative(context: Context) = TTAdNative()
}

class TTAdNative {
    fun loadInteractionExpressAd(listener: NativeExpressAdListener) = loadExpressAd(listener)

    fun loadBannerExpressAd(listener: NativeExpressAdListener) = loadExpressAd(listener)

    private fun loadExpressAd(listener: NativeExpressAdListener) {
        if (TTAdSdk.expressAds.isEmpty()) listener.onError(NO_AD, "no ad")
        else listener.onNativeExpressAdLoad(TTAdSdk.expressAds.toMutableList())
    }

    fun loadRewardVideoAd(listener: RewardVideoAdListener) {
        val ad = TTAdSdk.rewardAd
        if (ad == null) listener.onError(NO_AD, "no ad") else listener.onRewardVideoAdLoad(ad)
    }

    interface NativeExpressAdListener {
        fun onError(code: Int, msg: String)
        fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?)
    }

    interface RewardVideoAdListener {
        fun onError(code: Int, msg: String)
        fun onRewardVideoAdLoad(ad: TTRewardVideoAd)
    }

    companion object {
        const val NO_AD = 20001
    }
}

/** An express ad whose view is blank; render always succeeds. */
class TTNativeExpressAd(context: Context) {
    val expressAdView = View(context)
    private var listener: AdInteractionListener? = null

    /** The activity that the ad was last shown in. */
    var shownIn: Activity? = null
        private set

    fun setExpressInteractionListener(listener: AdInteractionListener) {
        this.listener = listener
    }

    fun render() {
        listener?.onRenderSuccess(expressAdView, 0f, 0f)
    }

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

/** A reward video that, once shown, reports [earned]. */
class TTRewardVideoAd(private val earned: Boolean) {
    private var listener: RewardAdInteractionListener? = null

    fun setRewardAdInteractionListener(listener: RewardAdInteractionListener) {
        this.listener = listener
    }

    fun showRewardVideoAd(activity: Activity) {
        listener?.onRewardVerify(earned)
    }

    interface RewardAdInteractionListener {
        fun onRewardVerify(rewardVerify: Boolean)
    }
}
