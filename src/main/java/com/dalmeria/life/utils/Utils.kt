package com.dalmeria.life.utils

import android.content.Context
import android.os.Vibrator
import com.google.gson.Gson

object VbUtils {
    /** A short vibration. */
    @JvmStatic
    fun vib(context: Context) {
        (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(40)
    }
}

object UrlConst {
    /** The IR server's address: the system property "ir.server", read at each call. */
    @JvmStatic
    fun getIrServer(): String = System.getProperty("ir.server", "http://203.0.113.10:3000")

    /** The privacy page shipped in the assets. */
    @JvmStatic
    fun getAppPrivacy() = "file:///android_asset/privacy.html"
}

class WallpaperCate(val name: String = "")

class WallpaperData(val fj: List<WallpaperCate> = listOf())

object AssetUtil {
    /** The wallpaper categories of assets/wallpaper.json. */
    @JvmStatic
    fun getWallpaper(context: Context?): WallpaperData =
        Gson().fromJson(context!!.assets.open("wallpaper.json").reader(), WallpaperData::class.java)
}
