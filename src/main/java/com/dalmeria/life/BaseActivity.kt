/*
 * Base of the app's screens; setContentView(layout, title) needs a QMUITopBar with id top_bar in
 * the layout, or setTitle throws on the null lookup.
 */
package com.dalmeria.life

import androidx.appcompat.app.AppCompatActivity
import com.qmuiteam.qmui.widget.QMUITopBar

open class BaseActivity : AppCompatActivity() {
    /** Shows [layout], whose top_bar gets [title] and a back button that finishes. */
    fun setContentView(layout: Int, title: String?) {
        setContentView(layout)
        val topBar = findViewById<QMUITopBar>(R.id.top_bar)
        topBar.setTitle(title)
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
    }
}
