/*
 * Three singleton view kinds whose numbers (error 0, empty 1, loading 2) are returned as the
 * load-state item's RecyclerView view type.
 */
package com.sysabex.yaaniemail.ui.email.messages.adapters.search

internal sealed interface LoadStateViewType {
    val type: Int

    object ErrorViewType : LoadStateViewType {
        override val type = 0
    }

    object EmptyViewType : LoadStateViewType {
        override val type = 1
    }

    object LoadingViewType : LoadStateViewType {
        override val type = 2
    }
}
