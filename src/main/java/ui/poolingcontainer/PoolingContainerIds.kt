package ui.poolingcontainer

/**
 * View-tag keys of the pooling container helpers; View.setTag(key, ..) needs resource ids, taken here
 * from the R class of androidx.customview.poolingcontainer.
 */
internal object PoolingContainerIds {
    val isPoolingContainerTag = androidx.customview.poolingcontainer.R.id.is_pooling_container_tag
    val listenerHolderTag = androidx.customview.poolingcontainer.R.id.pooling_container_listener_holder_tag
}
