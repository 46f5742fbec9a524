package com.dalmeria.life

import android.os.Bundle
import android.webkit.WebView
import com.qmuiteam.qmui.widget.QMUITopBar

class WebPage : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_web)
        val topBar = findViewById<QMUITopBar>(R.id.top_bar)
        topBar.setTitle(intent.getStringExtra("data:title"))
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<WebView>(R.id.web).loadUrl(intent.getStringExtra("data:link") ?: "")
    }
}

class FeedbackActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_list)
        val topBar = findViewById<QMUITopBar>(R.id.top_bar)
        topBar.setTitle("意见反馈")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
    }
}
