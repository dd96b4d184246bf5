/*
 * Feeds month-view appointment items into a RecyclerView: each row is inflated from the
 * item_appointment binding without attaching it to the parent, binding goes to the holder, and
 * AppointmentDiffCallback decides list changes.
 */
package appointment

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.sysabex.yaaniemail.databinding.ItemAppointmentBinding
import com.sysabex.yaaniemail.extensions.getLayoutInflater

internal class AppointmentAdapter : ListAdapter<CalendarAppointmentMonthViewItem, AppointmentViewHolder>(AppointmentDiffCallback()) {

    override fun onBindViewHolder(holder: AppointmentViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppointmentViewHolder {
        return AppointmentViewHolder(ItemAppointmentBinding.inflate(parent.getLayoutInflater(), parent, false))
    }
}
