package adapters

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import colors.ColorCompat
import com.sysabex.yaaniemail.data.entities.EntityFolder
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.extensions.folderLabel
import com.sysabex.yaaniemail.settings.databinding.ItemStorageInformationFolderBinding
import com.sysabex.yaaniemail.utils.SizeFormatter

/**
 * The folder rows of the storage information screen: each folder's name and size, its icon a swatch in the
 * colour of its segment of the usage bar ([colors], repeated when there are more folders). The
 * "other folders" entry (empty mail count) is not a folder and opens nothing.
 */
class FolderAdapter(
    private val folders: List<EntityFolder>,
    private val colors: List<Int>,
    private val onClick: (EntityFolder) -> Unit,
) : RecyclerView.Adapter<FolderAdapter.Holder>() {

    class Holder(val binding: ItemStorageInformationFolderBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemStorageInformationFolderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = folders.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val folder = folders[position]
        val context = holder.itemView.context
        val isFolder = folder.mailCount.isNotEmpty()
        holder.binding.titleText.text = (if (isFolder) MailFolder.fromId(folder.id)?.folderLabel(context) else null) ?: folder.name
        holder.binding.subtitleText.text = SizeFormatter.format(folder.folderSize)
        holder.binding.iconImage.setImageDrawable(ColorDrawable(ColorCompat.getColor(context, colors[position % colors.size])))
        holder.binding.arrowImage.visibility = if (isFolder) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener(if (isFolder) View.OnClickListener { onClick(folder) } else null)
    }
}
