/*
 * Binds a layout whose root is a ScrollView containing a WebView. bind casts the root, looks up
 * the WebView by ID, and throws a NullPointerException naming the resource if it is absent;
 * inflate inflates the layout and delegates to bind.
 */
package com.sysabex.yaaniemail.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;

import resources.DestinationIds;
import com.sysabex.yaaniemail.LayoutIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSettingsWebviewItemBinding implements ViewBinding {

    private final ScrollView root;

    
    /**
     * Same object as root; the layout's root is exposed both through getRoot and under this name.
     */
    public final ScrollView scrollView;
    public final WebView webView;

    private FragmentSettingsWebviewItemBinding(
            ScrollView root,
            ScrollView scrollView,
            WebView webView
    ) {
        this.root = root;
        this.scrollView = scrollView;
        this.webView = webView;
    }

public static FragmentSettingsWebviewItemBinding bind(View view) {

        // The cast happens before any lookup, so a root that is not a ScrollView fails with
        // ClassCastException even when the WebView is present.
        ScrollView scrollView = (ScrollView) view;
        int id;
        missingId:  {
            id = DestinationIds.settings_web_view;
            WebView webView = (WebView) ViewBindings.findChildViewById(view, id);
            if (webView == null) {
                break missingId;
            }

            return new FragmentSettingsWebviewItemBinding(scrollView, scrollView, webView);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

public static FragmentSettingsWebviewItemBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }
public static FragmentSettingsWebviewItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.fragment_settings_webview_item, parent, false);
        // With attachToParent true a non-null parent is required, because addView is called on it
        // directly.
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

@Override
    public ScrollView getRoot() { return root;}

}
