/*
 * Home tab: inflates fragment_home and makes its add view open AddActivity; AddFragment below
 * keeps Fragment's defaults and so creates no view of its own.
 */
package com.dalmeria.life

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

class HomeFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_home, container, false).also {
        it.findViewById<View>(R.id.add).setOnClickListener {
            startActivity(Intent(activity, AddActivity::class.java))
        }
    }
}

/** Tab 1 of MainActivity, which no menu item shows. */
class AddFragment : Fragment()
