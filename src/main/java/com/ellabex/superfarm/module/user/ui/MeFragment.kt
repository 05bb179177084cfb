/*
 * Shows the user's avatar and name above up to four menu sections fetched from UserService, with
 * pull to refresh. onSetupUI builds the four lists and subscribes to user data, authorization and
 * RefreshMenuEvent. A true authorization value and a pull-down both run onLoadData, which calls
 * UserData.invalidate() and refetches the menus. updateMenu splits the fetched items into sections
 * and finishes the refresh on success or failure. Every view lookup goes through requireView(), so
 * these paths need the fragment's view to exist.
 */
package com.ellabex.superfarm.module.user.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import coil.Coil
import coil.request.LoadRequestBuilder

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.ellabex.superfarm.module.user.BR
import com.ellabex.superfarm.module.user.R
import com.ellabex.superfarm.module.user.api.UserService
import com.ellabex.superfarm.module.user.data.MenuItem

import de.hdodenhof.circleimageview.CircleImageView

import ezy.arch.livebus.LiveBus
import ezy.handy.extension.dp
import ezy.ui.recycleview.adapter.ItemAdapter
import ezy.ui.recycleview.adapter.SingleTypeAdapter
import ezy.ui.recycleview.decoration.DividerDecoration
import ezy.ui.recycleview.itemtype.databinding.BindingType

import me.dradalin.framework.UserData
import me.dradalin.framework.data.UserInfo
import me.dradalin.framework.event.RefreshMenuEvent
import me.dradalin.framework.extenstion.view.route
import me.dradalin.framework.extenstion.view.setHtml
import me.dradalin.framework.network.API
import me.dradalin.framework.network.asResult
import me.dradalin.framework.ui.ArchFragment
import me.dradalin.framework.util.update

class MeFragment : ArchFragment(R.layout.fragment_me) {

    /**
     * Looked up on each use, because requireView() only works once the view exists and a
     * recreated view holds new lists.
     */
    private val menuViews
        get() = arrayOf(
            requireView().findViewById<RecyclerView>(R.id.list0),
            requireView().findViewById<RecyclerView>(R.id.list1),
            requireView().findViewById<RecyclerView>(R.id.list2),
            requireView().findViewById<RecyclerView>(R.id.list3)
        )

    override fun onSetupUI() {
        // Subscriptions are tied to viewLifecycleOwner; the updateUserInfo call at the end of
        // setup draws the current user value right away.
        UserData.observe(viewLifecycleOwner) { updateUserInfo(it) }
        // Only a true value triggers a reload; a false value does nothing here.
        UserData.isAuthorized().observe(viewLifecycleOwner) { if (it) onLoadData(true) }
        // This event reloads only the menus, not the user data.
        LiveBus.with(RefreshMenuEvent::class.java).observe(viewLifecycleOwner) { updateMenu() }
        requireView().findViewById<LinearLayout>(R.id.lyt_user).route("app/setting")
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener { onLoadData(true) }
        // Each of the four lists gets a vertical layout, a light gray divider with margin
        // arguments of 20 dp and 0, and an adapter binding MenuItem to item_setting through
        // BR.item.
        menuViews.forEach { rv ->
            rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            rv.addItemDecoration(DividerDecoration(RecyclerView.VERTICAL, false).also {
                it.margin(rv.dp(20f), 0f)
                it.stroke(1.0f, 0xffe2e2e2.toInt())
            })
            // updateMenu casts this adapter to ItemAdapter<MenuItem, *>, so it must stay an
            // ItemAdapter of MenuItem.
            rv.adapter = SingleTypeAdapter(BindingType.of<MenuItem>(R.layout.item_setting, BR.item))
        }
        updateUserInfo(UserData.value)
    }

    /**
     * Both a pull-down and an authorization change land here; each call refreshes user data and
     * menus together.
     */
    override fun onLoadData(isRefresh: Boolean) {
        UserData.invalidate()
        updateMenu()
    }

    private fun updateMenu() {
        // On failure finishRefresh(false) stops the indicator and marks the refresh as
        // unsuccessful.
        API.get(null, UserService::class.java).menus().asResult(this, onFailure = {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh(false)
        }) {
            // menu items are split into sections by sort / 10, one list view per section
            val list = it.groupBy { it.sort / 10 }.values.toList()
            // groupBy keeps keys in first-appearance order, not numeric order: sorts 12, 3, 15
            // give keys 1 then 0, so list0 shows [12, 15], list1 shows [3], and list2 and list3
            // are hidden; sections beyond the fourth are dropped.
            menuViews.forEachIndexed { idx, rv ->
                if (idx < list.size) {
                    (rv.adapter as ItemAdapter<MenuItem, *>).update(list[idx]) { a, b -> a.upm == b.upm }
                    rv.visibility = View.VISIBLE
                } else {
                    rv.visibility = View.GONE
                }
            }
            // Called only after every list has been updated or hidden.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()
        }
    }

    private fun updateUserInfo(user: UserInfo) {
        val avatarView = requireView().findViewById<CircleImageView>(R.id.img_avatar)
        // Coil loads user.avatar straight into the circle view with a one-off request built on the
        // view's context.
        Coil.imageLoader(avatarView.context).execute(LoadRequestBuilder(avatarView.context).data(user.avatar).target(avatarView).build())
        // setHtml renders the nickname on one line and the ID in smaller text below it.
        requireView().findViewById<TextView>(R.id.txt_user).setHtml("${user.nickname}<br /><small>ID:" + user.id + "</small>")
    }
}
