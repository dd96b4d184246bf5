/*
 * Handles long-press dragging of email entries in the composer's RecyclerView and reports drag
 * events to a DisplacementCallback instead of reordering the list itself. onSelectedChanged starts
 * a drag on an EmailItem and sets removalPending. onChildDraw moves the row and emits view-item
 * pairs into a shared flow. While removalPending holds, that flow passes each pair through
 * debounceFlow(100) and asks the callback to animate displacement, whose result sets
 * pendingToRemoveItem. clearView ends the drag, hands pendingToRemoveItem to onDragFinished and
 * resets both flags.
 */
package com.sysabex.yaaniemail.mails.ui.email.composer.adapters

import model.ComposerItem
import android.graphics.Canvas
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.utilities.logging.logE
import com.sysabex.yaaniemail.utils.extensions.debounceFlow
import com.sysabex.yaaniemail.utils.extensions.lazyValue
import com.sysabex.yaaniemail.utils.extensions.mutableSharedFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class EmailComposerTouchHelperCallback(
    coroutineScope: CoroutineScope,
    private val onDisplacement: DisplacementCallback<ComposerItem.EmailItem>
) : ItemTouchHelper.Callback() {
    
    /**
     * Collection starts in coroutineScope when the object is built, and the filter reads
     * removalPending when each value arrives, so pairs arriving after clearView are dropped.
     */
    private val displacementFlow = mutableSharedFlow<Pair<View, ComposerItem.EmailItem>>().apply {
        debounceFlow(100).filter {
            removalPending
        }.onEach { (view, item) ->
            onDisplacement.animateDisplacement(view, item) { removed ->
                pendingToRemoveItem = if (removed) item else null
            }
        }.launchIn(coroutineScope)
    }
    /**
     * Holds the item when the animateDisplacement callback reports true and null when it reports
     * false; it is also cleared when a non-email row is touched or a drag ends.
     */
    private var pendingToRemoveItem: ComposerItem.EmailItem? = null
    /**
     * True from the start of a drag on an email row until clearView, so a second drag start cannot
     * call onItemDisplaced again.
     */
    private var removalPending: Boolean = false
    
    override fun onMove(
        recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder
    ): Boolean {
        val adapter = recyclerView.adapter as EmailComposerAdapter

        // getOrNull gives null for an index outside the list, so such an index, like a non-email
        // row, rejects the move instead of throwing.
        val selected = adapter.currentList.getOrNull(viewHolder.l()) as? ComposerItem.EmailItem
            ?: return false

        val toReplace = adapter.currentList.getOrNull(target.l()) as? ComposerItem.EmailItem
            ?: return false

        onDisplacement.onItemsSwapped(selected, toReplace)
        // Returns false even after reporting the swap, so any reordering is left to
        // onItemsSwapped.
        return false
    }
    
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // No-op(nothing)
    }
    
    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }
    
    override fun isLongPressDragEnabled(): Boolean {
        return onDisplacement.isEnabled
    }
    
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            val recyclerView = viewHolder?.itemView?.parent as RecyclerView
            val adapter = recyclerView.adapter as? EmailComposerAdapter
            val item = adapter?.currentList?.getOrNull(viewHolder!!.l())
            // The else branch also runs when a drag starts while removalPending is still true,
            // dropping any pending removal.
            if (item is ComposerItem.EmailItem && !removalPending) {
                removalPending = true
                onDisplacement.onItemDisplaced(item)
                // Elevation goes to 1 while dragging and back to 0 in clearView.
                ViewCompat.setElevation(recyclerView, 1f)
            } else {
                pendingToRemoveItem = null
            }
        }
    }
    
    override fun getMovementFlags(
        recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Resolved only when dragging is enabled
        val item by lazyValue {
            val adapter = (viewHolder.itemView.parent as RecyclerView).adapter as? EmailComposerAdapter
            adapter?.currentList?.getOrNull(viewHolder.bindingAdapterPosition)
        }
        // && short-circuits, so the lazy item lookup runs only when dragging is enabled; if it is
        // disabled, the flags are (0, 0).
        return if (onDisplacement.isEnabled && item is ComposerItem.EmailItem) {
            // Drag is allowed in all four directions, and the swipe flags are 0.
            makeMovementFlags(
                ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END, 0
            )
        } else {
            makeMovementFlags(0, 0)
        }
    }
    
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        ViewCompat.setElevation(recyclerView, 0f)
        logE("drag: clearView pendingToRemoveItem = $pendingToRemoveItem")
        removalPending = false
        // The callback receives null when no removal was confirmed during the drag.
        onDisplacement.onDragFinished(pendingToRemoveItem)
        if (pendingToRemoveItem != null) {
            // Hides the dragged row when its removal is pending, since getAnimationDuration also
            // returns 0 for it.
            viewHolder.itemView.alpha = 0f
        }
        pendingToRemoveItem = null
    }
    
    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // Sets translation directly instead of calling super.onChildDraw.
        viewHolder.itemView.translationX = dX
        viewHolder.itemView.translationY = dY
        
        // Only frames drawn while the user still holds the row emit to the flow.
        if (isCurrentlyActive) {
            val adapter = recyclerView.adapter as EmailComposerAdapter
            val item = adapter.currentList.getOrNull(viewHolder.l())
            if (item is ComposerItem.EmailItem) {
                //Add required delay to remove while swiping is happening
                displacementFlow.tryEmit(viewHolder.itemView to item)
            } else {
                pendingToRemoveItem = null
            }
        }
    }
    
    /**
     * Returns 0 while an item is pending removal, so the row does not animate back to its slot.
     */
    override fun getAnimationDuration(
        recyclerView: RecyclerView, animationType: Int, animateDx: Float, animateDy: Float
    ): Long {
        //Swiped or removable item will animate by displacement callback
        return if (pendingToRemoveItem != null) 0 else super.getAnimationDuration(
            recyclerView, animationType, animateDx, animateDy
        )
    }
}
