/*
 * Hosts five fragments in one container under a bottom navigation bar, switching between them by
 * hiding the previous one and adding or showing the chosen one, with lastIndex recording which is
 * visible. onCreate first sets the layout, then installs the navigation listener, then builds the
 * fragment list and shows position 0, then starts analytics and requests an interstitial ad.
 * Pressing back shows an interstitial and a confirmation dialog whose exit action ends the whole
 * process. The activity also acts as a native express ad listener: it renders the first loaded ad
 * and shows it once rendering succeeds.
 */
package com.dalmeria.life

import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import com.dalmeria.life.ad.AdSdk
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.umeng.commonsdk.UMConfigure
import android.hardware.ConsumerIrManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlin.system.exitProcess

class MainActivity : BaseActivity(), TTAdNative.NativeExpressAdListener {
    /**
     * Index into mFragments of the visible fragment. It starts at 0, so the first switch hides
     * HomeFragment before it is even added, then adds and shows it.
     */
    private var lastIndex = 0
    private val mFragments: MutableList<Fragment> = ArrayList()
    /**
     * Looks the view up again on every access rather than caching it.
     */
    private val nav_bar: BottomNavigationView get() = findViewById(R.id.nav_bar)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initBottomNavigation()
        initData()
        UMConfigure.init(
            this, "YOUR_UMENG_APPKEY", "huawei电视万能遥控器", UMConfigure.DEVICE_TYPE_PHONE, null
        );
        AdSdk.getInstance().showNewInter(this)
        initEvent()
    }

    private fun initEvent() {

    }

    private fun initData() {
        // Removes any fragments the FragmentManager already holds, such as ones restored after
        // recreation, so that only the new instances below end up in the container; each removal
        // is its own commit.
        var fragments = supportFragmentManager.fragments;
        if (fragments.size > 0) {
            fragments.forEach {
                supportFragmentManager.beginTransaction().remove(it).commit()
            }
        }
        // The list order fixes the positions used by setFragmentPosition, setPos and selectTab;
        // clearing first stops a repeat call from appending duplicates.
        mFragments.clear()
        mFragments.add(HomeFragment())
        mFragments.add(AddFragment())
        mFragments.add(HistoryFragment())
        mFragments.add(PaperCateFragment())
        mFragments.add(MineFragment())
        setFragmentPosition(0)
    }
    var IR: ConsumerIrManager? = null
    override fun onBackPressed() {
        // super is not called, so back never finishes the activity directly; leaving goes only
        // through the dialog.
        showInterstitialAdWhenExit()
    }

    private fun showInterstitialAdWhenExit() {
        AdSdk.getInstance().showInterAd(this)
        val builder = QMUIDialog.MessageDialogBuilder(this)
        builder.setMessage("是否要退出当前应用？")
            .addAction(QMUIDialogAction("取消") { dialog, index ->
                dialog.dismiss()
            })
            .addAction(QMUIDialogAction("退出") { dialog, index ->
                dialog.dismiss()
                ActivityCompat.finishAfterTransition(this)
                // Kills the process straight after the finish request, so the exit happens even if
                // other activities or services are still alive.
                exitProcess(0)
            })
        builder.create().show()

    }

    private fun initBottomNavigation() {
        nav_bar.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
        // Maps menu ids to list positions (menu1→0, menu3→2, menu4→3, menu5→4); no id maps to
        // position 1. Returning true for every id, including unknown ones, marks the tapped item
        // as selected.
        nav_bar.setOnNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                R.id.menu1 -> setFragmentPosition(0)
                R.id.menu3 -> setFragmentPosition(2)
                R.id.menu4 -> setFragmentPosition(3)
                R.id.menu5 -> setFragmentPosition(4)
                else -> {}
            }
            true

        }

    }

    /**
     * Example: lastIndex 0, position 3 hides HomeFragment, adds PaperCateFragment to
     * fragment_content if it is not yet added, shows it and sets lastIndex to 3. Choosing the
     * current position hides and shows the same fragment in one transaction.
     */
    private fun setFragmentPosition(
        position: Int
    ) {

        //切换碎片
        val ft = supportFragmentManager.beginTransaction()
        val currentFragment = mFragments[position]
        val lastFragment = mFragments[lastIndex]
        lastIndex = position
        ft.hide(lastFragment)
        if (!currentFragment.isAdded) {
            // This remove runs in a separate transaction committed on its own, before the add that
            // is queued in ft.
            supportFragmentManager.beginTransaction().remove(currentFragment).commit()
            ft.add(
                R.id.fragment_content,
                currentFragment
            )


        }

        ft.show(currentFragment)
        // Lets the switch commit even after onSaveInstanceState, but that change can be lost if
        // the activity is later restored.
        ft.commitAllowingStateLoss()
    }

    /**
     * Selecting an item through the bar fires the listener above, which then switches fragments;
     * positions with no mapped item, such as 1, do nothing.
     */
    fun setPos(position: Int) {
        when (position) {
            0 -> nav_bar.setSelectedItemId(R.id.menu1)
            2 -> nav_bar.setSelectedItemId(R.id.menu3)
            3 -> nav_bar.setSelectedItemId(R.id.menu4)
            4 -> nav_bar.setSelectedItemId(R.id.menu5)

        }

    }

    override fun onError(code: Int, msg: String) {
    }

    /**
     * Only the first ad in the list is used. It is shown from onRenderSuccess because it must
     * finish render() first; a render failure shows nothing.
     */
    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
        if (ads.isNullOrEmpty()) {
            return
        }
        ads[0].let {
            it.setExpressInteractionListener(object : TTNativeExpressAd.AdInteractionListener {
                override fun onAdDismiss() {
                }

                override fun onAdClicked(p0: View?, p1: Int) {
                }

                override fun onAdShow(p0: View?, p1: Int) {
                }

                override fun onRenderFail(view: View?, p1: String?, p2: Int) {
                }

                override fun onRenderSuccess(p0: View?, p1: Float, p2: Float) {
                    it.showInteractionExpressAd(this@MainActivity)
                }
            })
            it.render()
        }
    }

    fun selectTab(position: Int) {
        when (position) {
            0 -> nav_bar.setSelectedItemId(R.id.menu1)
            2 -> nav_bar.setSelectedItemId(R.id.menu3)
            3 -> nav_bar.setSelectedItemId(R.id.menu4)
            4 -> nav_bar.setSelectedItemId(R.id.menu5)
        }
    }

}
