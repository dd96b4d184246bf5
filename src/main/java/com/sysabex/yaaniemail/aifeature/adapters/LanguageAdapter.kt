/*
 * Lists language names for the translate picker and hands back the tapped name exactly as shown;
 * the caller can swap the whole list with updateLanguages.
 */
package com.sysabex.yaaniemail.aifeature.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.aifeature.databinding.ItemAiLanguageBinding

/** The languages of the AI sheet's translate picker; a tap hands over the shown name. */
class LanguageAdapter(
    private var languages: List<String>,
    private val onClick: (String) -> Unit,
) : RecyclerView.Adapter<LanguageAdapter.Holder>() {

    class Holder(val binding: ItemAiLanguageBinding) : RecyclerView.ViewHolder(binding.root)

    @SuppressLint("NotifyDataSetChanged")
    fun updateLanguages(languages: List<String>) {
        this.languages = languages
        /**
         * A full refresh rebinds every visible row, which the lint suppression accepts; rows read
         * from the new list on their next bind.
         */
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemAiLanguageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val language = languages[position]
        holder.binding.langName.text = language
        // The listener captures this bind's string, so after an update a reused row hands over its
        // new name.
        holder.binding.root.setOnClickListener { onClick(language) }
    }

    override fun getItemCount() = languages.size
}
