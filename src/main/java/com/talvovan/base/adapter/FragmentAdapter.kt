/*
 * Pages a fixed fragment list in a ViewPager. Position maps straight to the list index, and only
 * the current fragment is resumed. A null manager fails at the !!.
 */
package com.talvovan.base.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

open class FragmentAdapter(fragmentManager: FragmentManager?, val list: List<Fragment>) :
    FragmentPagerAdapter(fragmentManager!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Fragment {
        return list[position]
    }
}
