package loginresources;

/** Layout ids used by the code, each set from the generated com.sysabex.yaaniemail.R. */
public final class LoginLayouts {
    private LoginLayouts() {
    }

    public static final int fragmentForgotPasswordSuccessfull = com.sysabex.yaaniemail.R.layout.fragment_forgot_password_successfull;
}
