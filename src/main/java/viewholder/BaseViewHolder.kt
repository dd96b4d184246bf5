package viewholder

import android.view.View
import com.kizitonwose.calendar.view.ViewContainer

/**
 * Base of the calendar's header holders: the month and week header binders of the calendar view take
 * a ViewContainer, so the holder wraps the header view as one.
 */
open class BaseViewHolder(view: View) : ViewContainer(view)
