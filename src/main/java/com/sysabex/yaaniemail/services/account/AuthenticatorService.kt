package com.sysabex.yaaniemail.services.account

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * A bound service that instantiates an authenticator when started.
 *
 * The main job of this AuthenticatorService is to pass an IBinder from the Authenticator to the
 * Framework stub classes.
 */
class AuthenticatorService : Service() {

    /**
     * Set in onCreate, which the system runs before onBind, so onBind never sees it uninitialised.
     */
    private lateinit var mAuthenticator: AccountAuthenticator

    override fun onCreate() {
        // One authenticator per service instance, and every bind returns its binder.
        mAuthenticator = AccountAuthenticator(this)
    }

    /*
     * When the system binds to this Service to make the RPC call
     * return the authenticator's IBinder.
     */
    override fun onBind(intent: Intent?): IBinder = mAuthenticator.iBinder
}
