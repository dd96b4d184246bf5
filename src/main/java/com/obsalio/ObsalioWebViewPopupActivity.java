/*
 * Displays a popup's web content in a WebView sized to its content. onCreate takes the current
 * popup from the state manager and applies the tap-outside close and auto-close delay from its
 * action parameters. It then registers with the event bus and the state manager and hands the
 * WebView to the action manager, whose callbacks unlock the window once the page is visible. The
 * window starts untouchable. onDestroy makes the matching event-bus call and clears the state
 * manager's reference. Back sends a dismissal event only once the WebView has no history left.
 */
package com.obsalio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the web content of a {@link Popup} in a WebView
 */
public class ObsalioWebViewPopupActivity extends Activity {

    private final StateManager stateManager;
    private final RequestSender requestSender;
    private final ActionManager actionManager;
    private final ObsalioLogger logger;
    private Popup popup;
    private WebView obsalioWebView;

    /**
     * Android creates activities through this no-argument constructor, so the collaborators are
     * fetched from NMSDKModule here rather than passed in.
     */
    public ObsalioWebViewPopupActivity() {
        stateManager = NMSDKModule.getStateManager();
        requestSender = NMSDKModule.getRequestSender();
        actionManager = NMSDKModule.getActionManager();
        logger = NMSDKModule.getLogger();
    }

    /**
     * Key in the popup action whose value is read as a whole number of seconds before
     * auto-closing.
     */
    private static final String WEB_VIEW_DISMISS_TIME = "ptl";

    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, ObsalioWebViewPopupActivity.class);
    }

    private void setPopupWindowStyle() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    /**
     * Event-bus receiver: only the exact string com.obsalio.web.content.CLOSE finishes the
     * activity, and every other message is ignored.
     */
    @SuppressWarnings("unused")
    @qa.l_2(threadMode = ThreadMode.MAIN)
    public void closeBroadcastReceiver(String messageType) {
        if (messageType.equals("com.obsalio.web.content.CLOSE")) {
            finish();
        }
    }

    /**
     * Back first walks the WebView history. Only when none is left does it report
     * EventPopupDismiss, and only if the popup has a non-empty id, before the default Back
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (obsalioWebView.canGoBack()) {
            obsalioWebView.goBack();
        } else {
            if (popup != null && !TextUtils.isEmpty(popup.getId())) {
                requestSender.sendRequestEvent(new EventPopupDismiss(popup.getId(), popup.getInstanceId()));
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obsalio_layout_activity_web_view);
        // Touches are blocked until onPageCommitVisible clears this flag, so nothing can be tapped
        // before the page is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        popup = stateManager.getPopup();
        if (popup != null) {
            //we need to set the tapOutsideOfClose if it's set true
            JsonObject tpRoot = popup.getAction().v("tprms");
            // The auto-close delay is read inside this check too, so a popup without tprms gets
            // neither tap-outside close nor a timer.
            if (tpRoot != null) {
                JsonElement tapOut = tpRoot.t("COC");
                if (tapOut != null && tapOut.getAsString().equals("true"))
                    findViewById(R.id.obsalio_web_view_container).setOnClickListener(view -> finish());
                // closes the popup automatically after the given number of seconds
                try {
                    // Any exception while reading the delay is swallowed and no timer is set.
                    // Seconds become milliseconds: 5 posts finish after 5000 ms, and zero or
                    // negative values set nothing.
                    int delay = popup.getAction().t(WEB_VIEW_DISMISS_TIME).c();
                    if (delay > 0)
                        new Handler().postDelayed(this::finish, delay * 1000);
                } catch (Exception ignored) {
                }
            }
        }
        findViewById(R.id.obsalio_web_view_toolbar_cancel).setOnClickListener(view -> finish());
        obsalioWebView = findViewById(R.id.obsalio_web_view);
        // This event-bus call is paired with the one in onDestroy on the same activity.
        stateManager.getObsalioEventBus().n(this);
        // The page-visible callback shows the cancel button and lifts the touch block. The loaded
        // callback logs and removes the popup from the state manager. shouldOverrideUrlLoading
        // returns false for every URL.
        actionManager.handleWebContent(obsalioWebView, new ObsalioWebViewCallback() {
                                           @Override
                                           public void onPageCommitVisible(WebView view, String url) {
                                               findViewById(R.id.obsalio_web_view_toolbar_cancel).setVisibility(View.VISIBLE);
                                               getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                           }

                                           @Override
                                           public void onPageLoaded(WebView view, String url) {
                                               logger.i("Popup page load was completed for " + url);
                                               stateManager.removePopup();
                                           }

                                           @Override
                                           public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                               return false;
                                           }
                                       },
                action -> {
                    // Comparing from the literal keeps a null action on the error path instead of
                    // throwing.
                    if ("close".equals(action)) {
                        finish();
                    } else {
                        logger.e("Unknown action was triggered by WebActionListener");
                    }
                });

        stateManager.setObsalioWebViewPopupActivity(this);

        setPopupWindowStyle();
        // A status bar color only takes effect while the window draws system bar backgrounds,
        // which this flag enables.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //noinspection deprecation
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDestroy() {
        // Errors from clearing the cache, including a WebView never assigned, are ignored so the
        // calls below still run.
        try {
            obsalioWebView.clearCache(true);
        } catch (Exception ignored) {
        }
        stateManager.getObsalioEventBus().p(this);
        stateManager.setObsalioWebViewPopupActivity(null);
        super.onDestroy();
    }
}
