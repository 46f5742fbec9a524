/*
 * Sends one key through the consumer IR service. send looks up the code file recorded for the
 * index id. If there is none, it downloads the file from the IR server into filesDir as
 * ir_<id>.bin and records its path before passing it on. On the main thread the bytes are opened
 * in the shared decoder, decoded with the key plus the AC state for air conditioners, and
 * transmitted at IRDecode.FREQUENCY; a failed download toasts. The owner must call close.
 */
package com.dalmeria.life.ir

import android.content.Context
import android.hardware.ConsumerIrManager
import com.blankj.utilcode.util.ToastUtils
import com.dalmeria.life.model.CacheFileInfo
import com.dalmeria.life.model.DatabaseHelp
import com.dalmeria.life.utils.UrlConst
import com.j256.ormlite.dao.Dao
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import irdecode.IRDecode
import java.io.File
import rxhttp.wrapper.param.RxHttp

/** Sends a key of a remote; its code file is downloaded once, then found through cache_file_info. */
class IRSender(private val context: Context) {
    private val decoder = IRDecode()
    private val cache: Dao<CacheFileInfo, Int> = DatabaseHelp.getHelp(context).getDao(CacheFileInfo::class.java)

    fun sendSignalByKey(key: Int, index: BrandIndex) = send(key, index, null)

    /**
     * Uses the state stored for primaryId, or the defaults when none is stored.
     */
    fun checkSignalAC(key: Int, index: BrandIndex) =
        send(key, index, AcStatusDao(context).get(index.primaryId) ?: AcStatus.init())

    private fun send(key: Int, index: BrandIndex, status: AcStatus?) {
        val cached = cache.queryForEq("indexId", index.id).firstOrNull()?.path
        (if (cached != null) Observable.just(cached) else
            RxHttp.get("${UrlConst.getIrServer()}/irext/operation/download_bin")
                .add("id", index.id)
                .asDownload(File(context.filesDir, "ir_${index.id}.bin").path)
                .doOnNext { cache.create(CacheFileInfo().apply { indexId = index.id; path = it }) })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                decoder.open(File(it).readBytes())
                // Null when the device has no IR service, and then nothing is sent.
                val ir = context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager?
                ir?.transmit(IRDecode.FREQUENCY, decoder.decode(key, status?.toArray()))
            }, { ToastUtils.showShort("遥控数据下载失败") })
    }

    fun close() = decoder.close()
}
