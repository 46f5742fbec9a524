/*
 * App helpers: a 40 ms vibration, the IR server and privacy page locations, and the wallpaper
 * categories parsed with Gson from the asset wallpaper.json into WallpaperData's fj list.
 */
package com.dalmeria.life.utils

import android.content.Context
import android.os.Vibrator
import com.google.gson.Gson

object VbUtils {
    @JvmStatic
    fun vib(context: Context) {
        (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(40)
    }
}

/**
 * getIrServer falls back to a fixed default when "ir.server" is unset.
 */
object UrlConst {
    /** The IR server: the system property "ir.server". */
    @JvmStatic
    fun getIrServer(): String = System.getProperty("ir.server", "http://203.0.113.10:3000")

    @JvmStatic
    fun getAppPrivacy() = "file:///android_asset/privacy.html"
}

class WallpaperCate(val name: String = "")

class WallpaperData(val fj: List<WallpaperCate> = listOf())

object AssetUtil {
    @JvmStatic
    fun getWallpaper(context: Context?): WallpaperData =
        Gson().fromJson(context!!.assets.open("wallpaper.json").reader(), WallpaperData::class.java)
}
