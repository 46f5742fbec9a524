/*
 * Lists the saved remotes from brand_index as "brand category" rows and opens the screen of the
 * tapped one. onRefresh rebuilds the list once when the view is created and again on every
 * RefreshEvent posted to the default EventBus. Registering in onViewCreated and unregistering in
 * onDestroyView means no event arrives when requireView would throw.
 */
package com.dalmeria.life

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.dalmeria.life.ir.IndexDao
import com.qmuiteam.qmui.widget.QMUITopBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HistoryFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.act_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<QMUITopBar>(R.id.top_bar).setTitle("我的遥控器")
        EventBus.getDefault().register(this)
        onRefresh(RefreshEvent())
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe
    fun onRefresh(event: RefreshEvent) {
        val remotes = IndexDao(requireContext()).all()
        val list = requireView().findViewById<ListView>(R.id.list)
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1,
            remotes.map { "${it.brandName} ${it.categoryName}" })
        list.setOnItemClickListener { _, _, position, _ ->
            val remote = remotes[position]
            // The row position indexes remotes, the list the adapter was built from; screens picks
            // the activity by categoryId, and the whole BrandIndex goes along as the serializable
            // "brand_data" extra.
            startActivity(Intent(activity, RemoteActivity.screens[remote.categoryId])
                .putExtra("brand_data", remote))
        }
    }
}
