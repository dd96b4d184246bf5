/*
 * Builds the Koin definitions for the app's view models. ViewModelModuleLambda is a function value
 * that takes a Module and adds one factory per view model class to it. Each registration pairs a
 * class key with a definition object, except AddGuestsViewModel, whose constructor is called
 * inline, so a lookup by class goes to the matching definition. Invoking the module creates no
 * instances. An instance is built only when a caller asks Koin for that class, and every such
 * request builds a new one.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.debugtools.presentation.viewmodel.DebugToolsViewModel
import com.sysabex.yaaniemail.settings.autoreply.presentation.SettingsAutoReplyViewModel
import com.sysabex.yaaniemail.ui.calendar.main.viewmodel.CalendarViewModel
import com.sysabex.yaaniemail.ui.calendar.viewmodels.AppointmentDetailViewModel
import com.sysabex.yaaniemail.ui.calendar.viewmodels.CalendarDrawerMenuViewModel
import com.sysabex.yaaniemail.ui.calendar.viewmodels.CalendarInboxViewModel
import com.sysabex.yaaniemail.viewmodels.ComposeAppointmentViewModel
import com.sysabex.yaaniemail.ui.calendar.viewmodels.PersonListViewModel
import com.sysabex.yaaniemail.ui.calendar.viewmodels.RecurrenceViewModel
import com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation.AdvancedSearchResultViewModel
import com.sysabex.yaaniemail.ui.email.advancedsearch.search.presentation.AdvancedSearchViewModel
import com.sysabex.yaaniemail.ui.email.composer.viewmodel.ComposerViewModel
import com.sysabex.yaaniemail.ui.email.messages.viewmodels.AccountsViewModel
import com.sysabex.yaaniemail.presentation.email.messages.viewmodels.ConversationViewModel
import com.sysabex.yaaniemail.presentation.email.messages.viewmodels.MailActionViewModel
import com.sysabex.yaaniemail.ui.email.messages.viewmodels.MailDetailViewModel
import com.sysabex.yaaniemail.ui.email.messages.viewmodels.MailListViewModel
import com.sysabex.yaaniemail.ui.email.messages.viewmodels.SnackBarViewModel
import com.sysabex.yaaniemail.ui.login.viewmodels.CreateAccountCodeViewModel
import com.sysabex.yaaniemail.ui.login.viewmodels.CreateAccountProfileInfoViewModel
import com.sysabex.yaaniemail.ui.login.viewmodels.CreateAccountViewModel
import com.sysabex.yaaniemail.ui.login.viewmodels.ForgotPasswordViewModel
import com.sysabex.yaaniemail.ui.login.viewmodels.ImapLoginViewModel
import com.sysabex.yaaniemail.ui.login.viewmodels.ImapAccountSetupViewModel
import com.sysabex.yaaniemail.ui.login.viewmodels.LoginViewModel
import com.sysabex.yaaniemail.ui.login.viewmodels.LoginActivityViewModel
import com.sysabex.yaaniemail.ui.login.viewmodels.MobileConnectViewModel
import com.sysabex.yaaniemail.ui.login.viewmodels.PasswordExpiredViewModel
import com.sysabex.yaaniemail.ui.login.viewmodels.WelcomeViewModel
import com.sysabex.yaaniemail.ui.reminderservice.viewmodels.ReminderServiceViewModel
import com.sysabex.yaaniemail.ui.sendfeedback.viewmodel.ContactUsViewModel
import com.sysabex.yaaniemail.ui.settings.activity.viewmodel.SettingsActivityViewModel
import com.sysabex.yaaniemail.ui.settings.fragments.account.viewmodel.AccountInfoViewModel
import com.sysabex.yaaniemail.settings.fragments.account.viewmodel.SettingsAccountViewModel
import com.sysabex.yaaniemail.ui.settings.fragments.blockedusers.viewmodel.SettingsBlockedUsersFragmentViewModel
import com.sysabex.yaaniemail.ui.settings.fragments.folders.viewmodel.SettingsFoldersViewModel
import com.sysabex.yaaniemail.ui.settings.fragments.help.SettingsHelpViewModel
import com.sysabex.yaaniemail.ui.settings.fragments.password.viewmodel.SettingsChangePasswordViewModel
import com.sysabex.yaaniemail.ui.settings.fragments.phonenumber.viewmodel.SettingsPhoneNumberViewModel
import com.sysabex.yaaniemail.ui.settings.fragments.profile.viewmodel.SettingsProfileViewModel
import com.sysabex.yaaniemail.ui.settings.fragments.recovery.viewmodel.SettingsRecoveryOptionsViewModel
import com.sysabex.yaaniemail.settings.fragments.notification.NotificationSettingsViewModel
import com.sysabex.yaaniemail.widgets.bottomsheetdialog.BottomSheetDialogViewModel
import com.sysabex.yaaniemail.widgets.inlineimagedownloadbottomsheet.InlineImageDownloadViewModel
import org.koin.core.module.Module
import app.viewmodels.AccountStatusViewModel
import app.viewmodels.AnalyticsViewModel
import app.viewmodels.PinLockViewModel
import kotlin.jvm.internal.Lambda

/**
 * As an object there is one shared instance, and it can be passed anywhere a (Module) -> Unit is
 * expected. The 1 given to Lambda is the arity and must match the single Module parameter of
 * invoke.
 */
internal object ViewModelModuleLambda : Lambda<Unit>(1), (Module) -> Unit {
    // Each view model is registered as a factory definition in the root scope.
    public override fun invoke(module: Module) {
        // The null first argument is the qualifier, so the class alone is the lookup key, and a
        // request for MailDetailViewModel with a named qualifier will not find this entry. Because
        // this is a factory, Koin keeps no instance and runs MailDetailViewModelDefinition again
        // on every request.
        module.factory<MailDetailViewModel>(null, MailDetailViewModelDefinition)
        module.factory<ConversationViewModel>(null, ConversationViewModelDefinition)
        module.factory<MailActionViewModel>(null, MailActionViewModelDefinition)
        module.factory<ComposerViewModel>(null, ComposerViewModelDefinition)
        // This definition and LoginActivityViewModel are separate classes and so separate keys. Asking
        // for one never returns the other.
        module.factory<LoginViewModel>(null, LoginViewModelDefinition)
        // The order of these registrations carries no meaning. Koin resolves a definition's own
        // dependencies only when an instance is requested, so a view model may depend on a type
        // registered further down or in another module loaded beside this one.
        module.factory<PasswordExpiredViewModel>(null, PasswordExpiredViewModelDefinition)
        module.factory<ForgotPasswordViewModel>(null, ForgotPasswordViewModelDefinition)
        module.factory<SettingsPhoneNumberViewModel>(null, SettingsPhoneNumberViewModelDefinition)
        module.factory<SettingsProfileViewModel>(null, SettingsProfileViewModelDefinition)
        module.factory<AccountStatusViewModel>(null, AccountStatusViewModelDefinition)
        module.factory<ContactUsViewModel>(null, ContactUsViewModelDefinition)
        module.factory<MailListViewModel>(null, MailListViewModelDefinition)
        // The key is the exact class named here by its full package, and callers must request that
        // same class. A class with the same simple name in another package would be a different
        // key.
        module.factory<com.sysabex.yaaniemail.warnings.DynamicWarningsViewModel>(null, DynamicWarningsViewModelDefinition)
        module.factory<CreateAccountViewModel>(null, CreateAccountViewModelDefinition)
        module.factory<CreateAccountProfileInfoViewModel>(null, CreateAccountProfileInfoViewModelDefinition)
        module.factory<AccountsViewModel>(null, AccountsViewModelDefinition)
        module.factory<SettingsActivityViewModel>(null, SettingsActivityViewModelDefinition)
        // There are two SettingsActivityViewModel classes, the imported one from the ui package on
        // the line above and this one from the settings package. They are distinct keys with their
        // own definitions, and a caller gets whichever class its type parameter names, so
        // switching an import in a caller switches which definition runs.
        module.factory<com.sysabex.yaaniemail.settings.activity.viewmodel.SettingsActivityViewModel>(null, SettingsActivityViewModelFullDefinition)
        module.factory<SettingsChangePasswordViewModel>(null, SettingsChangePasswordViewModelDefinition)
        module.factory<SettingsBlockedUsersFragmentViewModel>(null, SettingsBlockedUsersFragmentViewModelDefinition)
        module.factory<com.sysabex.yaaniemail.settings.fragments.safeSenders.SettingsSafeSenderViewModel>(null, SettingsSafeSenderViewModelDefinition)
        module.factory<SettingsAccountViewModel>(null, SettingsAccountViewModelDefinition)
        module.factory<SettingsFoldersViewModel>(null, SettingsFoldersViewModelDefinition)
        module.factory<com.sysabex.yaaniemail.settings.fragments.storageInformation.SettingsStorageInformationViewModel>(null, SettingsStorageInformationViewModelDefinition)
        module.factory<SettingsRecoveryOptionsViewModel>(null, SettingsRecoveryOptionsViewModelDefinition)
        module.factory<NotificationSettingsViewModel>(null, NotificationSettingsViewModelDefinition)
        module.factory<com.sysabex.yaaniemail.settings.aipreferences.SettingsAiUsagePreferencesViewModel>(null, SettingsAiUsagePreferencesViewModelDefinition)
        module.factory<SettingsAutoReplyViewModel>(null, SettingsAutoReplyViewModelDefinition)
        module.factory<MobileConnectViewModel>(null, MobileConnectViewModelDefinition)
        module.factory<WelcomeViewModel>(null, WelcomeViewModelDefinition)
        module.factory<LoginActivityViewModel>(null, LoginActivityViewModelDefinition)
        module.factory<BottomSheetDialogViewModel>(null, BottomSheetDialogViewModelDefinition)
        module.factory<CalendarViewModel>(null, CalendarViewModelDefinition)
        module.factory<CalendarDrawerMenuViewModel>(null, CalendarDrawerMenuViewModelDefinition)
        // This class is imported from a different package than the calendar view models around it,
        // and the key follows that import.
        module.factory<ComposeAppointmentViewModel>(null, ComposeAppointmentViewModelDefinition)
        module.factory<AppointmentDetailViewModel>(null, AppointmentDetailViewModelDefinition)
        module.factory<CalendarInboxViewModel>(null, CalendarInboxViewModelDefinition)
        module.factory<ImapLoginViewModel>(null, ImapLoginViewModelDefinition)
        module.factory<ImapAccountSetupViewModel>(null, ImapAccountSetupViewModelDefinition)
        module.factory<PersonListViewModel>(null, PersonListViewModelDefinition)
        module.factory<AnalyticsViewModel>(null, AnalyticsViewModelDefinition)
        module.factory<RecurrenceViewModel>(null, RecurrenceViewModelDefinition)
        // Unlike the other entries, this one uses an inline lambda that calls the no-argument
        // constructor. It takes nothing from the Koin graph and ignores any parameters passed with
        // the request, so adding constructor arguments means resolving them inside this lambda,
        // for example with get().
        module.factory<com.sysabex.yaaniemail.ui.viewmodel.AddGuestsViewModel>(null) { com.sysabex.yaaniemail.ui.viewmodel.AddGuestsViewModel() }
        module.factory<CreateAccountCodeViewModel>(null, CreateAccountCodeViewModelDefinition)
        module.factory<ReminderServiceViewModel>(null, ReminderServiceViewModelDefinition)
        module.factory<SnackBarViewModel>(null, SnackBarViewModelDefinition)
        module.factory<PinLockViewModel>(null, PinLockViewModelDefinition)
        module.factory<DebugToolsViewModel>(null, DebugToolsViewModelDefinition)
        module.factory<AccountInfoViewModel>(null, AccountInfoViewModelDefinition)
        module.factory<InlineImageDownloadViewModel>(null, InlineImageDownloadViewModelDefinition)
        module.factory<SettingsHelpViewModel>(null, SettingsHelpViewModelDefinition)
        module.factory<AdvancedSearchResultViewModel>(null, AdvancedSearchResultViewModelDefinition)
        // A view model missing from this list cannot be obtained from this module. Requesting it
        // fails at runtime with Koin's missing-definition error rather than at compile time, so
        // each new view model needs its own factory line here or in another loaded module.
        module.factory<AdvancedSearchViewModel>(null, AdvancedSearchViewModelDefinition)
    }
}
