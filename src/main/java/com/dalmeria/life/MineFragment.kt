/*
 * Builds the profile/settings tab: after the view is inflated, initView attaches click handlers to
 * each row. About and feedback open their activities, privacy opens WebPage with a title and URL
 * passed as extras, and share sends plain text through the system chooser. The clean row deletes
 * every cache_file_info row, resets its SQLite autoincrement counter, and after 500 ms shows a
 * toast and posts RefreshEvent on EventBus for any subscribers. The update row shows a loading
 * dialog for 500 ms and then a fixed toast, with no other work.
 */
package com.dalmeria.life

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.dalmeria.life.model.Brand
import com.dalmeria.life.model.DatabaseHelp
import com.dalmeria.life.utils.UrlConst
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import org.greenrobot.eventbus.EventBus

/**
 * A simple [Fragment] subclass.
 */
class MineFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()

    }

    private fun initView() {
        requireView().findViewById<TextView>(R.id.tv_app_name)
            .setText("电视万能遥控器")
        requireView().findViewById<LinearLayout>(R.id.item_about).setOnClickListener {
            startActivity(Intent(activity, AboutActivity::class.java))

        }
        requireView().findViewById<LinearLayout>(R.id.item_privacy).setOnClickListener {
            // The title and link travel under the keys "data:title" and "data:link", so the
            // receiving page must read the same keys.
            startActivity(Intent(activity, WebPage::class.java).also {
                it.putExtra("data:title", "隐私与政策")
                it.putExtra("data:link", UrlConst.getAppPrivacy())
            })

        }
        requireView().findViewById<LinearLayout>(R.id.item_feedback).setOnClickListener {
            startActivity(Intent(activity, FeedbackActivity::class.java))

        }
        requireView().findViewById<LinearLayout>(R.id.item_clean).setOnClickListener {
            val builder: QMUITipDialog.Builder = QMUITipDialog.Builder(activity)
            builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            builder.setTipWord("清理中...")
            var dialog = builder.create()
            dialog.show()
            // The Brand DAO serves only as a handle for raw SQL on another table; both statements
            // run synchronously on the main thread before the delayed callback.
            val dao = DatabaseHelp.getHelp(context).getDao(Brand::class.java)
            // queryRaw returns a results object, and it is closed right away to release the
            // database cursor.
            dao.queryRaw("delete from cache_file_info").close()
            // Setting sqlite_sequence.seq back to 0 makes the next row inserted into
            // cache_file_info get id 1 again.
            dao.queryRaw("update sqlite_sequence SET seq = 0 where name ='cache_file_info'").close()
            // Handler() binds to the calling thread's looper, here the main thread. The 500 ms
            // delay only keeps the dialog visible, since the deletes have already finished.
            Handler().postDelayed(Runnable {
                dialog.dismiss()
                Toast.makeText(activity, "清理成功", Toast.LENGTH_LONG).show()
                // Posted after the delay, so subscribers refresh only after the toast appears.
                EventBus.getDefault().post(RefreshEvent())
            }, 500)

        }
        requireView().findViewById<LinearLayout>(R.id.item_update).setOnClickListener {
            val builder: QMUITipDialog.Builder = QMUITipDialog.Builder(activity)
            builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            builder.setTipWord("检查中...")
            var dialog = builder.create()
            dialog.show()
            // Same 500 ms dialog pattern as the clean row, but the message is constant.
            Handler().postDelayed(Runnable {
                dialog.dismiss()
                Toast.makeText(activity, "当前为最新版本", Toast.LENGTH_LONG).show()
            }, 500)

        }

        requireView().findViewById<LinearLayout>(R.id.item_share).setOnClickListener {
            var intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.type = "text/plain" // 纯文本
            intent.putExtra(
                Intent.EXTRA_TEXT,
                "应用市场搜索《电视万能遥控器》下载体验"
            )
            var chooser = Intent.createChooser(intent, "应用分享")
            startActivity(chooser)

        }

    }

}
