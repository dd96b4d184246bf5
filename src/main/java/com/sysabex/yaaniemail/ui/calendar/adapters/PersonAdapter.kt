/*
 * Lists people in a RecyclerView, where each entry is either a single contact or a tag that groups
 * several emails. ListAdapter keeps the submitted list and diffs it by email with
 * PersonDiffCallback. onBindViewHolder hands the person at a position and the shared onClick to
 * the holder. Binding fills two text fields and an avatar, and both of these differ depending on
 * whether the person is a tag.
 */
package com.sysabex.yaaniemail.ui.calendar.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.databinding.ItemPersonBinding
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.model.Person
import imageloading.GlideRequestBuilder

class PersonAdapter(
    private val onClick: (Person) -> Unit,
    private val glideRequestBuilder: GlideRequestBuilder
) : ListAdapter<Person, PersonAdapter.PersonViewHolder>(PersonDiffCallback()) {

    override fun onBindViewHolder(holder: PersonViewHolder, position: Int) =
        holder.bind(currentList[position], onClick)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonViewHolder {
        return PersonViewHolder.create(parent, glideRequestBuilder)
    }

    class PersonViewHolder(
        private val binding: ItemPersonBinding,
        private val glideRequestBuilder: GlideRequestBuilder
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            person: Person,
            onClick: (Person) -> Unit
        ) {
            binding.emailText.text = person.name
            binding.nameText.run {
                // A tag's second line shows a member count followed by a localized label. For
                // example, three entries in emailsInTag give "3 " followed by the label string.
                // Other people show their email on this line.
                if (person.isTag) {
                    text = "${person.emailsInTag.size} ${context.getString(R.string.tag_member_count_label)}"
                } else text = person.email
            }
            binding.root.setOnClickListenerWith { onClick(person) }
            bindAvatar(person)
        }

        private fun bindAvatar(item: Person) {
            // Tags get a fixed drawable that Glide loads directly and crops to a circle. Other
            // people get an avatar built by glideRequestBuilder from their name and email, and a
            // null name is sent as an empty string.
            if (item.isTag) {
                Glide.with(binding.avatar.context)
                    .load(R.drawable.tag_avatar_svg)
                    .circleCrop().into(binding.avatar)
            } else {
                with(glideRequestBuilder) {
                    val context = binding.avatar.context
                    avatar(context, item.name ?: "", item.email)
                        .into(binding.avatar)
                }
            }
        }

        companion object {
            fun create(parent: ViewGroup, glideRequestBuilder: GlideRequestBuilder): PersonViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                return PersonViewHolder(
                    ItemPersonBinding.inflate(inflater, parent, false), glideRequestBuilder
                )
            }
        }
    }

    class PersonDiffCallback : DiffUtil.ItemCallback<Person>() {
        /**
         * Two Person entries with the same email are treated as one item when diffing, whether or
         * not they are tags.
         */
        override fun areItemsTheSame(oldItem: Person, newItem: Person): Boolean {
            return oldItem.email == newItem.email
        }

        override fun areContentsTheSame(oldItem: Person, newItem: Person): Boolean {
            return oldItem == newItem
        }
    }
}
