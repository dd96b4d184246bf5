package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.data.enums.Language
import com.sysabex.yaaniemail.extensions.languageNameRes
import com.sysabex.yaaniemail.settings.databinding.ItemSettingsLanguageBinding

/**
 * The language list of LanguageSettingsFragment, written from its call: one radio row per language, its name on the
 * radio, the one whose code is [selectedCode] checked; a tap checks the row and hands its language to [onSelect].
 */
class LanguageAdapter(
    private val context: Context,
    private val languages: List<Language>,
    private var selectedCode: String,
    private val onSelect: (Language) -> Unit,
) : RecyclerView.Adapter<LanguageAdapter.Holder>() {

    class Holder(val binding: ItemSettingsLanguageBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemSettingsLanguageBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount() = languages.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val language = languages[position]
        holder.binding.radioButton.setText(language.languageNameRes)
        holder.binding.radioButton.isChecked = language.languageCode == selectedCode
        val select = {
            selectedCode = language.languageCode
            notifyDataSetChanged()
            onSelect(language)
        }
        holder.binding.radioButton.setOnClickListener { select() }
        holder.binding.container.setOnClickListener { select() }
    }
}
