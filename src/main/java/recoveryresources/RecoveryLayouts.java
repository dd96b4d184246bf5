/*
 * Holds six layout ids as public static int constants, each copied from its field in the generated
 * R, so a caller using a field here gets the same id as one using R directly.
 */
package recoveryresources;

/** Layout ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class RecoveryLayouts {
    /**
     * The private constructor keeps code outside the class from creating an instance, so only the
     * static fields are used.
     */
    private RecoveryLayouts() {
    }

    public static final int fragmentReminderServiceEnterCode = com.sysabex.yaaniemail.R.layout.fragment_reminder_service_enter_code;
    public static final int fragmentReminderServiceEnterInfo = com.sysabex.yaaniemail.R.layout.fragment_reminder_service_enter_info;
    public static final int fragmentReminderServiceEnterMailCode = com.sysabex.yaaniemail.R.layout.fragment_reminder_service_enter_mail_code;
    public static final int fragmentReminderServiceInfoNotAble = com.sysabex.yaaniemail.R.layout.fragment_reminder_service_info_not_able;
    public static final int fragmentReminderServiceInfoVerified = com.sysabex.yaaniemail.R.layout.fragment_reminder_service_info_verified;
    public static final int fragmentReminderServiceLastInfo = com.sysabex.yaaniemail.R.layout.fragment_reminder_service_last_info;
}
