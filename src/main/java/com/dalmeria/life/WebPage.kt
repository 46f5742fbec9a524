/*
 * WebPage titles itself from "data:title" and loads "data:link" into its WebView, or an empty URL
 * when the link is absent; FeedbackActivity only shows the list layout under its title.
 */
package com.dalmeria.life

import android.os.Bundle
import android.webkit.WebView

class WebPage : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_web, intent.getStringExtra("data:title"))
        findViewById<WebView>(R.id.web).loadUrl(intent.getStringExtra("data:link") ?: "")
    }
}

class FeedbackActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_list, "意见反馈")
    }
}
