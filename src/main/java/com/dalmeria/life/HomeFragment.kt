package com.dalmeria.life

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * The home tab: the way into AddActivity.
 */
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

/**
 * Tab index 1 of MainActivity; no menu item maps to it, so it is never shown.
 */
class AddFragment : Fragment()
