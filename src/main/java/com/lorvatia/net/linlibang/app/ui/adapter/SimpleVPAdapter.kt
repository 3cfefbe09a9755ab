/*
 * Pages a fixed list of fragments through a FragmentPagerAdapter, with optional tab titles.
 */
package com.lorvatia.net.linlibang.app.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class SimpleVPAdapter(
    fragmentManager: FragmentManager, val fragmentList: ArrayList<Fragment>,
    val tabList: ArrayList<String> = arrayListOf()
) : FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun getCount(): Int = fragmentList.size

    /**
     * There may be fewer titles than fragments. With three fragments and two titles, position 2
     * gets an empty title.
     */
    override fun getPageTitle(position: Int): CharSequence? =
        if (position >= tabList.size) "" else tabList[position]
}
