/*
 * Shows a two-column grid of wallpaper categories under a top bar titled with a fixed string.
 * Building the view also asks AdSdk for an interstitial, so the ad request is tied to view
 * creation and not to each time the tab becomes visible. The adapter's data is the fj list of the
 * wallpaper data that AssetUtil loads from assets.
 */
package com.dalmeria.life

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalmeria.life.ad.AdSdk
import com.dalmeria.life.utils.AssetUtil
import com.qmuiteam.qmui.widget.QMUITopBar

/**
 * A simple [Fragment] subclass.
 */
class PaperCateFragment : Fragment() {

    /**
     * lateinit, so it is set only in onViewCreated; reading it earlier throws.
     */
    private lateinit var cateAdapter: CateAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // MainActivity switches tabs by hide/show, which keeps this view alive, so this request
        // runs when the view is first created, not on every return to the tab.
        AdSdk.getInstance().showNewInter(activity)
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pic, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.skill_list).layoutManager =
            GridLayoutManager(context, 2)
        cateAdapter = CateAdapter(AssetUtil.getWallpaper(activity).fj)
        requireView().findViewById<RecyclerView>(R.id.skill_list).adapter = cateAdapter
        requireView().findViewById<QMUITopBar>(R.id.top_bar).setTitle("精美壁纸")
    }

    companion object {
        /**
         * Constant string reachable as PaperCateFragment.IMG_TYPE.
         */
        const val IMG_TYPE = "img_type"

    }

}
