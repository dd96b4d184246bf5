/*
 * Lists one folder's mails that have attachments, sorted by size. onViewCreated reads the account
 * id and folder type from its arguments and resolves that account's Koin scope and MailApi. It
 * then chains an Rx query: find the folder of that type, search it for attachment mails, and sort
 * them largest first. The work runs on the io scheduler and results arrive on the main thread.
 * onDestroyView clears the subscription, so no result reaches views that are gone.
 */
package com.sysabex.yaaniemail.mails.ui.email.messages.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.api.MailApi
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountType
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.data.enums.ListFilterOption
import com.sysabex.yaaniemail.data.types.FolderType
import com.sysabex.yaaniemail.repository.folders.FoldersRepository
import com.sysabex.yaaniemail.settings.databinding.ItemStorageInformationFolderBinding
import com.sysabex.yaaniemail.utils.SizeFormatter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.named
import timber.log.Timber

/**
 * The storage cleanup of one system folder (storage_cleanup_graph's start, from the trash and spam
 * cards of the storage information screen): the folder's mails with attachments, largest first,
 * each with its size, as the account's server lists them.
 */
class AttachmentLargeFilesFragment : Fragment(R.layout.fragment_attachment_large_files) {

    private val disposables = CompositeDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // Both arguments are required; a missing key throws NullPointerException through !! before
        // any view is touched.
        val accountId = args.getString("accountId")!!
        @Suppress("DEPRECATION")
        val folderType = args.getParcelable<FolderType>("folderType")!!
        val list = ViewCompat.requireViewById<RecyclerView>(view, R.id.large_files_list)
        val empty = ViewCompat.requireViewById<TextView>(view, R.id.large_files_empty)
        list.layoutManager = LinearLayoutManager(requireContext())

        val scope = getKoin().getScope(accountId)
        // The MailApi is looked up by a qualifier named after the account's type, so each account
        // type resolves its own binding within the account's scope.
        val mailApi = scope.get<MailApi>(named(getKoin().get<AccountManager>().accountType(accountId)))
        // first throws NoSuchElementException when the account has no folder of the requested
        // type; like a failed search, that goes to the error callback instead of the list. The
        // search uses an empty query text and only the attachment filter.
        disposables.add(
            scope.get<FoldersRepository>().getAllFolders()
                .map { folders -> folders.first { it.folderType == folderType.type } }
                .flatMap { mailApi.searchMessages(it.id, "", listOf(ListFilterOption.ATTACHMENT), 0, PAGE) }
                .map { result -> result.items.sortedByDescending { it.size } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ mails ->
                    list.adapter = MailSizeAdapter(mails)
                    // The adapter is set even for an empty result; the empty text is shown only
                    // then and hidden otherwise.
                    empty.visibility = if (mails.isEmpty()) View.VISIBLE else View.GONE
                }, { error ->
                    Timber.e(error, "Unable to list the folder's mails with attachments")
                    // On failure no adapter is ever set, so the list stays blank and only the
                    // empty text shows.
                    empty.visibility = View.VISIBLE
                })
        )
    }

    override fun onDestroyView() {
        // clear disposes the running chain but keeps the container usable, so the same fragment
        // instance can create a new view later and add a new subscription.
        disposables.clear()
        super.onDestroyView()
    }

    /** One row per mail: its subject and size. */
    private class MailSizeAdapter(private val mails: List<MailEntity>) :
        RecyclerView.Adapter<MailSizeAdapter.Holder>() {
        class Holder(val binding: ItemStorageInformationFolderBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemStorageInformationFolderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = mails.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.binding.titleText.text = mails[position].subject
            holder.binding.subtitleText.text = SizeFormatter.format(mails[position].size)
            // The row reuses the storage-information layout; its arrow is hidden because these
            // rows get no click handling.
            holder.binding.arrowImage.visibility = View.GONE
        }
    }

    private companion object {
        /** The largest mails among the first page the server lists. */
        const val PAGE = 100
    }
}
