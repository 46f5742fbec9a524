package com.dalmeria.life

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity()
