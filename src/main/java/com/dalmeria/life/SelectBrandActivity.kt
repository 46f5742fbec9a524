/*
 * Fetches the brands of one category from the IR server and lists their names; tapping a row opens
 * AdaptActivity with that BrandEntity. The response is observed on the main thread because the
 * callback sets views, and the list has no adapter until it arrives.
 */
package com.dalmeria.life

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.dalmeria.life.ir.BrandInfo
import com.dalmeria.life.utils.UrlConst
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import rxhttp.wrapper.param.RxHttp

/** The brands of the category "brand_type"; one opens AdaptActivity. */
class SelectBrandActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_list, "选择品牌")

        // A missing "brand_type" extra asks for categoryId 0; the row position indexes
        // info.entity, the same list the names came from.
        RxHttp.get("${UrlConst.getIrServer()}/irext/indexing/list_brands")
            .add("categoryId", intent.getIntExtra("brand_type", 0))
            .asClass(BrandInfo::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { info ->
                val list = findViewById<ListView>(R.id.list)
                list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1,
                    info.entity.map { it.name })
                list.setOnItemClickListener { _, _, position, _ ->
                    startActivity(Intent(this, AdaptActivity::class.java)
                        .putExtra(AdaptActivity.DATA, info.entity[position]))
                }
            }
    }
}
