/*
 * Shows a contact screen with two lists, account ids and category groups, which the view model
 * loads in onViewCreated and the fragment redraws each time its LiveData emits. Tapping an account
 * asks the view model to move that account to the front. Tapping a category, unless the connection
 * is Unavailable, matches the tapped title back to its group and navigates with the active account
 * and the group's subcategories. A separate button, visible only when the feature flag is on,
 * starts the activity from the injected intent factory.
 */
package com.sysabex.yaaniemail.contactus.fragments

import contactusresources.ContactUsLayouts
import contactusadapters.AccountAdapter
import contactusadapters.CategoryAdapter
import contactuslisteners.AccountSelectedListener
import intents.IntentFactory
import resources.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.contactus.databinding.FragmentContactUsBinding
import com.sysabex.yaaniemail.contactus.viewmodel.ContactUsViewModel
import com.sysabex.yaaniemail.data.models.CategoryGroup
import com.sysabex.yaaniemail.data.models.SubCategory
import com.sysabex.yaaniemail.extensions.hideView
import com.sysabex.yaaniemail.extensions.showSnackbar
import com.sysabex.yaaniemail.extensions.showToast
import com.sysabex.yaaniemail.extensions.showView
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.utils.AppInfo
import com.sysabex.yaaniemail.utils.ConnectionState
import repositories.AppointmentRepository
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale
import android.os.Bundle
import android.view.View

class ContactUsFragment : BaseFragment(ContactUsLayouts.fragmentContactUs), AccountSelectedListener {

    private val binding: FragmentContactUsBinding by viewBinding(CreateMethod.BIND)
    private val viewModel: ContactUsViewModel by viewModel()
    private val accountRepository: AppointmentRepository by inject()
    private val intentFactory: IntentFactory by inject()

    override fun observeViewModel() {
        viewModel.apply {
            // The emitted value is ignored, and each emission shows one toast.
            unavailableSignal.observe(viewLifecycleOwner) {
                showToast(StringRes.unavailableServicesError)
            }
            // Every new list replaces the layout manager and adapter outright rather than updating
            // the existing adapter.
            accountIds.observe(viewLifecycleOwner) { showAccounts(it) }
            categories.observe(viewLifecycleOwner) { showCategories(it) }
        }
    }

    override fun onAccountSelected(accountId: String) {
        viewModel.moveAccountToFront(accountId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.hide()
        // These loads run on every view creation, including a return from the back stack, so both
        // lists are fetched again.
        viewModel.loadAccountIds()
        viewModel.loadCategories()
        setupContactButton()
        binding.firstTextView.text = AppInfo.getBuildVersion()
    }

    private fun setupContactButton() {
        with(binding.fourthTextView) {
            // The flag is read once per view creation, so a later change does not alter the button
            // until the view is rebuilt.
            if (viewModel.isFeatureEnabled) {
                showView()
                setOnClickListener { openContactIntent() }
            } else {
                hideView()
            }
        }
    }

    private fun showCategories(categories: List<CategoryGroup>) = with(binding.secondRecyclerView) {
        layoutManager = LinearLayoutManager(requireContext())
        // The adapter reports a title rather than a group, so the group has to be found again by
        // comparing resolved titles.
        adapter = CategoryAdapter(requireContext(), categories) { categoryName ->
            if (viewModel.connectionState.value == ConnectionState.Unavailable) {
                showSnackbar(StringRes.unavailableServicesError)
                return@CategoryAdapter
            }
            // For example, a group named "CONTACT_US_MAIN_CATEGORY_2" is lowercased to the key and
            // resolves to its localized string. If no group matches, the navigation still runs,
            // with an empty main title and an empty subcategory array.
            val foundCategory = categories.firstOrNull {
                resolveCategoryTitle(it.name.lowercase(Locale.ROOT)) == categoryName
            }
            val subCategories = foundCategory?.subCategories?.toTypedArray() ?: emptyArray<SubCategory>()
            // If there is no active account id, the tap does nothing.
            viewModel.activeAccountId?.let { accountId ->
                val action = ContactUsFragmentDirections.actionToContact(
                    accountId = accountId,
                    categoryTitle = categoryName,
                    mainCategoryTitle = foundCategory?.name.orEmpty(),
                    subCategories = subCategories
                )
                findNavController().navigate(action)
            }
        }
    }

    // Maps a main category key to its localized title; falls back to the key itself.
    private fun resolveCategoryTitle(categoryKey: String): String {
        val resId = mapOf(
            "contact_us_main_category_1" to StringRes.contactUsMainCategory1,
            "contact_us_main_category_2" to StringRes.contactUsMainCategory2,
            "contact_us_main_category_3" to StringRes.contactUsMainCategory3
        )[categoryKey]
        // When the fragment is detached, context is null and the key itself is returned.
        return resId?.let { context?.getString(it) } ?: categoryKey
    }

    private fun showAccounts(accountIds: List<String>) = with(binding.firstRecyclerView) {
        layoutManager = LinearLayoutManager(requireContext())
        // Passing the fragment as the listener sends account taps to onAccountSelected.
        adapter = AccountAdapter(
            accountIds = accountIds,
            accountRepository = accountRepository,
            accountSelectedListener = this@ContactUsFragment
        )
    }

    private fun openContactIntent() =
        startActivity(intentFactory.createContactIntent())
}
