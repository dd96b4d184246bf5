package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.debugtools.presentation.viewmodel.DebugToolsViewModel
import com.sysabex.yaaniemail.settings.autoreply.presentation.SettingsAutoReplyViewModel
import com.sysabex.yaaniemail.ui.calendar.main.viewmodel.CalendarViewModel
import com.sysabex.yaaniemail.ui.calendar.viewmodels.AppointmentDetailViewModel
import com.sysabex.yaaniemail.ui.calendar.viewmodels.CalendarDrawerMenuViewModel
import com.sysabex.yaaniemail.ui.calendar.viewmodels.CalendarInboxViewModel
import com.sysabex.yaaniemail.ui.calendar.viewmodels.ComposeAppointmentViewModel
import com.sysabex.yaaniemail.ui.calendar.viewmodels.PersonListViewModel
import com.sysabex.yaaniemail.ui.calendar.viewmodels.RecurrenceViewModel
import com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation.AdvancedSearchResultViewModel
import com.sysabex.yaaniemail.ui.email.advancedsearch.search.presentation.AdvancedSearchViewModel
import com.sysabex.yaaniemail.ui.email.composer.viewmodel.ComposerViewModel
import com.sysabex.yaaniemail.ui.email.messages.viewmodels.AccountsViewModel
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
import com.sysabex.yaaniemail.ui.login.viewmodels.LoginViewModel2
import com.sysabex.yaaniemail.ui.login.viewmodels.MobileConnectViewModel
import com.sysabex.yaaniemail.ui.login.viewmodels.PasswordExpiredViewModel
import com.sysabex.yaaniemail.ui.login.viewmodels.WelcomeViewModel
import com.sysabex.yaaniemail.ui.reminderservice.viewmodels.ReminderServiceViewModel
import com.sysabex.yaaniemail.ui.sendfeedback.viewmodel.ContactUsViewModel
import com.sysabex.yaaniemail.ui.settings.activity.viewmodel.SettingsActivityViewModel
import com.sysabex.yaaniemail.ui.settings.fragments.account.viewmodel.AccountInfoViewModel
import com.sysabex.yaaniemail.ui.settings.fragments.account.viewmodel.SettingsAccountViewModel
import com.sysabex.yaaniemail.ui.settings.fragments.blockedusers.viewmodel.SettingsBlockedUsersFragmentViewModel
import com.sysabex.yaaniemail.ui.settings.fragments.folders.viewmodel.SettingsFoldersViewModel
import com.sysabex.yaaniemail.ui.settings.fragments.help.SettingsHelpViewModel
import com.sysabex.yaaniemail.ui.settings.fragments.password.viewmodel.SettingsChangePasswordViewModel
import com.sysabex.yaaniemail.ui.settings.fragments.phonenumber.viewmodel.SettingsPhoneNumberViewModel
import com.sysabex.yaaniemail.ui.settings.fragments.profile.viewmodel.SettingsProfileViewModel
import com.sysabex.yaaniemail.ui.settings.fragments.recovery.viewmodel.SettingsRecoveryOptionsViewModel
import com.sysabex.yaaniemail.widgets.bottomsheetdialog.BottomSheetDialogViewModel
import com.sysabex.yaaniemail.widgets.inlineimagedownloadbottomsheet.InlineImageDownloadViewModel
import org.koin.core.module.Module
import app.viewmodels.AccountStatusViewModel
import app.viewmodels.AnalyticsViewModel
import app.viewmodels.PinLockViewModel
import kotlin.jvm.internal.Lambda

/**
 * A singleton object that acts as a one-argument function taking a Module, so it can be passed
 * anywhere a module-declaration block is expected. Running invoke twice on the same Module
 * registers every definition a second time.
 */
internal object ViewModelModuleLambda : Lambda<Unit>(1), (Module) -> Unit {
    // Each view model is registered as a factory definition in the root scope.
    public override fun invoke(module: Module) {
        // A null qualifier keys each definition by its type alone, so there can be only one
        // unqualified definition per class. A second one for the same type either clashes or
        // replaces this one, depending on how Koin's override setting is configured.
        module.factory<MailDetailViewModel>(null, MailDetailViewModelCreator)
        module.factory<ComposerViewModel>(null, ComposerViewModelCreator)
        // This definition and LoginViewModel2 are separate classes and so separate keys. Asking
        // for one never returns the other.
        module.factory<LoginViewModel>(null, LoginViewModelCreator)
        module.factory<PasswordExpiredViewModel>(null, PasswordExpiredViewModelCreator)
        module.factory<ForgotPasswordViewModel>(null, ForgotPasswordViewModelCreator)
        module.factory<SettingsPhoneNumberViewModel>(null, SettingsPhoneNumberViewModelCreator)
        module.factory<SettingsProfileViewModel>(null, SettingsProfileViewModelCreator)
        // Types from the app.viewmodels package are registered here alongside the rest. They have
        // to stay in this list to be resolvable through this module.
        module.factory<AccountStatusViewModel>(null, AccountStatusViewModelCreator)
        module.factory<ContactUsViewModel>(null, ContactUsViewModelCreator)
        module.factory<MailListViewModel>(null, MailListViewModelCreator)
        module.factory<CreateAccountViewModel>(null, CreateAccountViewModelCreator)
        module.factory<CreateAccountProfileInfoViewModel>(null, CreateAccountProfileInfoViewModelCreator)
        module.factory<AccountsViewModel>(null, AccountsViewModelCreator)
        module.factory<SettingsActivityViewModel>(null, SettingsActivityViewModelCreator)
        module.factory<SettingsChangePasswordViewModel>(null, SettingsChangePasswordViewModelCreator)
        module.factory<SettingsBlockedUsersFragmentViewModel>(null, SettingsBlockedUsersFragmentViewModelCreator)
        module.factory<SettingsAccountViewModel>(null, SettingsAccountViewModelCreator)
        module.factory<SettingsFoldersViewModel>(null, SettingsFoldersViewModelCreator)
        module.factory<SettingsRecoveryOptionsViewModel>(null, SettingsRecoveryOptionsViewModelCreator)
        module.factory<SettingsAutoReplyViewModel>(null, SettingsAutoReplyViewModelCreator)
        module.factory<MobileConnectViewModel>(null, MobileConnectViewModelCreator)
        module.factory<WelcomeViewModel>(null, WelcomeViewModelCreator)
        // This has its own key, separate from LoginViewModel, so both can be resolved side by
        // side.
        module.factory<LoginViewModel2>(null, LoginViewModel2Creator)
        module.factory<BottomSheetDialogViewModel>(null, BottomSheetDialogViewModelCreator)
        module.factory<CalendarViewModel>(null, CalendarViewModelCreator)
        module.factory<CalendarDrawerMenuViewModel>(null, CalendarDrawerMenuViewModelCreator)
        module.factory<ComposeAppointmentViewModel>(null, ComposeAppointmentViewModelCreator)
        module.factory<AppointmentDetailViewModel>(null, AppointmentDetailViewModelCreator)
        module.factory<CalendarInboxViewModel>(null, CalendarInboxViewModelCreator)
        module.factory<ImapLoginViewModel>(null, ImapLoginViewModelCreator)
        module.factory<ImapAccountSetupViewModel>(null, ImapAccountSetupViewModelCreator)
        module.factory<PersonListViewModel>(null, PersonListViewModelCreator)
        module.factory<AnalyticsViewModel>(null, AnalyticsViewModelCreator)
        module.factory<RecurrenceViewModel>(null, RecurrenceViewModelCreator)
        module.factory<CreateAccountCodeViewModel>(null, CreateAccountCodeViewModelCreator)
        module.factory<ReminderServiceViewModel>(null, ReminderServiceViewModelCreator)
        module.factory<SnackBarViewModel>(null, SnackBarViewModelCreator)
        module.factory<PinLockViewModel>(null, PinLockViewModelCreator)
        // This is registered unconditionally, so it can be resolved in every build that loads this
        // module.
        module.factory<DebugToolsViewModel>(null, DebugToolsViewModelCreator)
        module.factory<AccountInfoViewModel>(null, AccountInfoViewModelCreator)
        module.factory<InlineImageDownloadViewModel>(null, InlineImageDownloadViewModelCreator)
        module.factory<SettingsHelpViewModel>(null, SettingsHelpViewModelCreator)
        module.factory<AdvancedSearchResultViewModel>(null, AdvancedSearchResultViewModelCreator)
        module.factory<AdvancedSearchViewModel>(null, AdvancedSearchViewModelCreator)
    }
}
