/*
 * Adapts a one-entity callback into a call to MailListFragment.onEntityDelete, passing the stored
 * fragment and the given entity.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import com.sysabex.yaaniemail.data.entities.MailEntity

internal class MailListFragmentInitRecyclerViewAdapter1(private val `receiver`: MailListFragment) :
    Function1<MailEntity, Unit> {

    override fun invoke(p0: MailEntity) {
        MailListFragment.onEntityDelete(`receiver`, p0)
    }

}
