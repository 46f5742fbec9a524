/*
 * Stand-in for RxHttp, which no registry serves: a GET with query parameters, done for real with
 * java.net on Rx's IO scheduler; asClass parses the JSON answer with Gson, asDownload saves the body.
 */
package rxhttp.wrapper.param

import com.google.gson.Gson
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.net.URL
import java.net.URLEncoder

class RxHttp private constructor(private val url: String) {
    private val query = mutableListOf<String>()

    fun add(key: String, value: Any?) = apply { query += key + "=" + URLEncoder.encode(value.toString(), "UTF-8") }

    private fun <T : Any> request(read: (ByteArray) -> T): Observable<T> = Observable.fromCallable {
        read(URL(if (query.isEmpty()) url else url + "?" + query.joinToString("&")).readBytes())
    }.subscribeOn(Schedulers.io())

    fun <T : Any> asClass(type: Class<T>): Observable<T> = request { Gson().fromJson(String(it), type) }

    fun asDownload(path: String): Observable<String> = request { File(path).writeBytes(it); path }

    companion object {
        @JvmStatic
        fun get(url: String) = RxHttp(url)
    }
}
