/*
 * Shows an about screen with a top bar whose back button finishes the activity, a title from
 * resources, and a text view holding the installed app version.
 */
package com.dalmeria.life

import android.os.Bundle
import android.widget.TextView
import com.qmuiteam.qmui.util.QMUIPackageHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class AboutActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_about_us)
        initTopBar()
    }


    private fun initTopBar() {
        findViewById<QMUITopBarLayout>(R.id.about_us_topbar).addLeftBackImageButton()
            .setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(R.id.about_us_topbar).setTitle(
            resources.getString(R.string.about_us))
        val view = findViewById<TextView>(R.id.version)
        // QMUIPackageHelper reads the version from the app package; with version 1.4 the label
        // ends in v1.4 after the fixed prefix.
        val v = QMUIPackageHelper.getAppVersion(this)
        view.setText(String.format("当前版本: v%s", v))
    }
}
