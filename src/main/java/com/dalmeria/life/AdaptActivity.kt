/*
 * Lets the user step through the candidate IR code sets for one chosen brand, test each with a
 * button, and save the one that works as a remote. onCreate reads the BrandEntity from the intent,
 * creates the IRSender and wires the test button. getIndexData then fills indexList from the
 * server, and initEvent wires the next and confirm buttons. The shared index cnt picks the current
 * candidate: next advances it, and confirm stores indexList[cnt], opens the matching remote
 * screen, posts a RefreshEvent and finishes. Both buttons may first require a rewarded ad, counted
 * by adCnt.
 */
package com.dalmeria.life

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import com.blankj.utilcode.util.ToastUtils
import com.dalmeria.life.ad.AdNet
import com.dalmeria.life.ad.AdSdk
import com.dalmeria.life.ir.AcStatus
import com.dalmeria.life.ir.AcStatusDao
import com.dalmeria.life.ir.BrandEntity
import com.dalmeria.life.ir.BrandIndex
import com.dalmeria.life.ir.BrandIndexInfo
import com.dalmeria.life.ir.IRSender
import com.dalmeria.life.ir.IndexDao
import com.dalmeria.life.utils.UrlConst
import com.dalmeria.life.utils.VbUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import rxhttp.wrapper.param.RxHttp

class AdaptActivity : AppCompatActivity() {

    /**
     * Set once in onCreate from the DATA extra. Its categoryId decides how the test signal is sent
     * and which screen opens on save, and id 72 switches the test button to the menu icon and key.
     */
    lateinit var brandData: BrandEntity
    /**
     * Zero-based index into indexList of the candidate under test, shown to the user as cnt + 1
     * over the list size.
     */
    private var cnt = 0
    /**
     * Counts rewarded ads whose callback reported 1. Once it reaches 1, the ad gate in both button
     * handlers stops triggering for the rest of this activity.
     */
    var adCnt = 0
    /**
     * Holds the candidates from the last non-empty server response. It stays empty until that
     * arrives, so the test button does nothing before then.
     */
    private var indexList: MutableList<BrandIndex> = mutableListOf()
    /**
     * Created in onCreate and closed in onDestroy, so it is only usable between the two.
     */
    private lateinit var irSender: IRSender
    companion object {
        /**
         * Intent extra key under which callers must put a Serializable BrandEntity.
         */
        const val DATA: String = "data:info"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        irSender = IRSender(this)
        setContentView(R.layout.act_adapt)

        // The cast has no null check, so a missing extra or one of another type throws here before
        // any view is set up.
        brandData = intent.getSerializableExtra(DATA) as BrandEntity
        this.findViewById<QMUITopBar>(R.id.top_bar).setTitle(brandData.name)

        if (brandData.id == 72) {
            this.findViewById<QMUIAlphaImageButton>(R.id.btn_adapt).setImageResource(R.drawable.ic_func_menu)
        } else {
            this.findViewById<QMUIAlphaImageButton>(R.id.btn_adapt).setImageResource(R.drawable.ic_func_power)
        }

        val backImageBtn = this.findViewById<QMUITopBar>(R.id.top_bar).addLeftBackImageButton()
        backImageBtn.setImageResource(R.drawable.back)
        backImageBtn.setOnClickListener { finish() }

        this.findViewById<QMUIAlphaImageButton>(R.id.btn_adapt).setOnClickListener {
            VbUtils.vib(this)
            // The bounds check skips sending while the list is still empty, or if cnt has gone
            // past its end.
            if (indexList.size > 0 && cnt < indexList.size) // 防止没有对应设备
                    when (brandData.categoryId) {
                        // Category 1 tests through checkSignalAC with argument 0. All other
                        // categories send a key by number: key 9 for brand 72 and key 0 otherwise.
                        1 -> irSender.checkSignalAC(
                            0, indexList[cnt]
                        )
                        else -> {
                            if (brandData.id == 72) {  // menu
                                irSender.sendSignalByKey(9, indexList[cnt])
                            } else {
                                irSender.sendSignalByKey(0, indexList[cnt])
                            }
                        }
                    }

        }

        // The request in getIndexData is asynchronous, so the buttons are live before indexList is
        // filled. That is why every handler checks the list size first.
        getIndexData()
        initEvent()

        AdSdk.getInstance().showBanner(this, findViewById<FrameLayout>(R.id.ad_adapt_banner))

    }

    override fun onDestroy() {
        super.onDestroy()
        irSender.close()
    }

    private fun initEvent() {
        this.findViewById<QMUIRoundButton>(R.id.cancel).setOnClickListener {
            // Next is refused while the current candidate is the last one. With 5 candidates, cnt
            // 4 is rejected since 4 >= 4, and an empty list gives 0 >= -1, so it is refused too.
            if (cnt >= indexList.size - 1) {
                ToastUtils.showShort("没有找到与你设备匹配的数据库")
                return@setOnClickListener
            }

            // If ads are on, not limited and no reward has been earned yet, the click only offers
            // a rewarded ad and does not advance. The user must tap again after the callback has
            // reported 1.
            if (AdSdk.getInstance().isAdOpen() && !AdNet.adLimit && adCnt < 1) {
                AdSdk.getInstance().showReward(this, "是否解锁更多数据？") {
                        if (it == 1) adCnt++
                }
                return@setOnClickListener
            }

            // Advancing from cnt 1 to 2 with 5 candidates makes the label read 3/5.
            cnt++
            findViewById<TextView>(R.id.tv_cnt).text = "${cnt + 1}/${indexList.size}"
            val tipDialog = QMUITipDialog.Builder(this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("更换下一组数据")
                    .create()
            tipDialog.show()

            // The loading dialog only marks the switch: nothing is fetched, and a fixed 300 ms
            // timer dismisses it on the main thread.
            Observable.timer(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        tipDialog.dismiss()
                    }
        }
        this.findViewById<QMUIRoundButton>(R.id.ok).setOnClickListener {
            // This check is strict, unlike the one for next, so the last candidate can still be
            // saved. With 5 candidates cnt 4 passes, while an empty list gives 0 > -1 and is
            // refused.
            if (cnt > indexList.size - 1) {
                ToastUtils.showShort("没有找到与你设备匹配的数据库")
                return@setOnClickListener
            }

            // This is the same one-time reward gate as on next. Saving proceeds only on a later
            // tap, once adCnt has been raised.
            if (AdSdk.getInstance().isAdOpen() && !AdNet.adLimit && adCnt < 1) {
                AdSdk.getInstance().showReward(this, "是否解锁此遥控器?") {
                    if (it == 1) adCnt++
                }
                return@setOnClickListener
            }

            // The save dialog is a bottom sheet inflated from dialog_save, with its name field
            // prefilled from the brand name.
            val bottomSheet = QMUIBottomSheet(this)
            val layout = layoutInflater.inflate(R.layout.dialog_save, null)
            bottomSheet.addContentView(layout)
            layout.findViewById<AppCompatEditText>(R.id.tv_dev_name).setText(brandData.name)

           layout.findViewById<TextView>(R.id.tt_cancel).setOnClickListener {
               bottomSheet.dismiss()
           }
            layout.findViewById<TextView>(R.id.tt_save).setOnClickListener {
                bottomSheet.dismiss()
                // Each listed category copies the brand names onto the chosen candidate and sets
                // the icon on both candidate and brand. It then stores the candidate with IndexDao
                // and opens that category's screen with it under brand_data. Other category ids
                // store and open nothing, but still post the event and finish.
                when (brandData.categoryId) {
                    1 -> { // AC Native
                        indexList[cnt].brandName = brandData.name
                        indexList[cnt].nameEn = brandData.nameEn
                        indexList[cnt].categoryName = brandData.categoryName
                        indexList[cnt].icon = R.drawable.ic_nn_ac
                        // Only the air-conditioner branch sets primaryId, using the current time
                        // in milliseconds, before saving. The AcStatus row created next takes the
                        // same value as remoteId, which links the two records.
                        indexList[cnt].primaryId = System.currentTimeMillis()
                        brandData.icon = R.drawable.ic_nn_ac

                        IndexDao(layout.context).add(indexList[cnt])
                        val acDao = AcStatusDao(layout.context)
                        // AcStatus.init supplies the starting state stored for the new remote.
                        val initStatus = AcStatus.init()
                        initStatus.remoteId = indexList[cnt].primaryId
                        acDao.add(initStatus)

                        val intent = Intent(this, AirCondActivity::class.java)
                        intent.putExtra("brand_data", indexList[cnt])
                        startActivity(intent)
                    }
                    2 -> { // TV Remote
                        indexList[cnt].brandName = brandData.name
                        indexList[cnt].nameEn = brandData.nameEn
                        indexList[cnt].categoryName = brandData.categoryName
                        indexList[cnt].icon = R.drawable.ic_nn_tv
                        brandData.icon = R.drawable.ic_nn_tv

                        IndexDao(layout.context).add(indexList[cnt])
                        val intent = Intent(this, TVActivity::class.java)
                        intent.putExtra("brand_data", indexList[cnt])
                        startActivity(intent)
                    }
                    4 -> { // Box Remote
                        indexList[cnt].brandName = brandData.name
                        indexList[cnt].nameEn = brandData.nameEn
                        indexList[cnt].categoryName = brandData.categoryName
                        indexList[cnt].icon = R.drawable.ic_nn_box
                        brandData.icon = R.drawable.ic_nn_box

                        IndexDao(layout.context).add(indexList[cnt])
                        val intent = Intent(this, BoxActivity::class.java)
                        intent.putExtra("brand_data", indexList[cnt])
                        startActivity(intent)
                    }
                    5 -> { // IPTV
                        indexList[cnt].brandName = brandData.name
                        indexList[cnt].nameEn = brandData.nameEn
                        indexList[cnt].categoryName = brandData.categoryName
                        indexList[cnt].icon = R.drawable.ic_nn_iptv
                        brandData.icon = R.drawable.ic_nn_iptv

                        IndexDao(layout.context).add(indexList[cnt])
                        val intent = Intent(this, IPTVActivity::class.java)
                        intent.putExtra("brand_data", indexList[cnt])
                        startActivity(intent)
                    }
                    7 -> { // Fan
                        indexList[cnt].brandName = brandData.name
                        indexList[cnt].nameEn = brandData.nameEn
                        indexList[cnt].categoryName = brandData.categoryName
                        indexList[cnt].icon = R.drawable.icon2
                        brandData.icon = R.drawable.icon2

                        IndexDao(layout.context).add(indexList[cnt])
                        val intent = Intent(this, FanActivity::class.java)
                        intent.putExtra("brand_data", indexList[cnt])
                        startActivity(intent)
                    }
                    10 -> { // Light
                        indexList[cnt].brandName = brandData.name
                        indexList[cnt].nameEn = brandData.nameEn
                        indexList[cnt].categoryName = brandData.categoryName
                        indexList[cnt].icon = R.drawable.icon5
                        brandData.icon = R.drawable.icon5

                        IndexDao(layout.context).add(indexList[cnt])
                        val intent = Intent(this, LightActivity::class.java)
                        intent.putExtra("brand_data", indexList[cnt])
                        startActivity(intent)
                    }
                    13 -> { // Air Filter
                        indexList[cnt].brandName = brandData.name
                        indexList[cnt].nameEn = brandData.nameEn
                        indexList[cnt].categoryName = brandData.categoryName
                        indexList[cnt].icon = R.drawable.icon6
                        brandData.icon = R.drawable.icon6

                        IndexDao(layout.context).add(indexList[cnt])
                        val intent = Intent(this, AirFilterActivity::class.java)
                        intent.putExtra("brand_data", indexList[cnt])
                        startActivity(intent)
                    }
                }
                // After the new screen is started, a RefreshEvent goes to the default EventBus,
                // and this activity finishes so that Back from the remote screen does not return
                // here.
                EventBus.getDefault().post(RefreshEvent())
                finish()
            }
            bottomSheet.show()
        }
    }

    /**
     * Requests the candidate index list for this brand's category and id from the IR server. The
     * reply is parsed as BrandIndexInfo and handled on the main thread with the loading dialog
     * already dismissed.
     */
    private fun getIndexData() {
        val tipDialog = QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中..")
                .create()
        tipDialog.show()

        RxHttp.get("${UrlConst.getIrServer()}/irext/indexing/list_indexes")
                .add("categoryId", brandData.categoryId)
                .add("brandId", brandData.id)
                .add("ch", "huawei")
                .add("version", 5002)
                .add("appId", "com.dalmeria.life")
                .asClass(BrandIndexInfo::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    tipDialog.dismiss()
                    // A null or empty entity list leaves indexList and the counter label
                    // untouched, so the test button stays inert and confirm refuses.
                    if (it == null || it.entity.size <= 0) {
                        return@subscribe
                    }

                    // The list is replaced rather than appended to. With 8 entries and cnt 0, the
                    // label reads 1/8.
                    indexList.clear()
                    indexList.addAll(it.entity)
                    findViewById<TextView>(R.id.tv_cnt).text = "${cnt + 1}/${indexList.size}"
                }
    }
}
