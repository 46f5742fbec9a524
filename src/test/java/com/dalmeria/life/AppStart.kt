/*
 * Checks that the app launches. The launcher intent names the activity to build and set up, and
 * its decor view is drawn with native graphics into a bitmap of the same size, written out as PNG;
 * any step that throws fails the test.
 */
package com.dalmeria.life

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** The start: the manifest's launcher activity, its first screen saved to target/start.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart : AppTest() {
    @Test
    fun start() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val view = start(Class.forName(launch.component!!.className) as Class<Activity>, launch).window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
