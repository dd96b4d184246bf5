/*
 * Binds the advanced search results layout to typed fields. Its ConstraintLayout root holds a
 * search input, a swipe-to-refresh container, results and preview lists, and back, sort, filter,
 * attach, star and delete icons. It also holds count, date and subject texts, an empty-state
 * container, two constraint Groups and a toolbar. inflate builds the view tree and passes it to
 * bind, and bind can also take a tree inflated elsewhere. bind checks all seventeen children in
 * declaration order and builds the holder only when every one is found; otherwise it throws with
 * the first missing id's name.
 */
package com.sysabex.yaaniemail.mails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sysabex.yaaniemail.widgets.YaaniImageView;
import com.sysabex.yaaniemail.widgets.YaaniTextInputLayout;
import com.sysabex.yaaniemail.widgets.YaaniTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.IdRes;
import resources.LayoutRes;

/**
 * {@link ViewBinding} for the advanced search results layout.
 */
public final class FragmentAdvancedSearchResultsBinding
        implements ViewBinding {
    /**
     * Filled by bind's cast of the root view and returned by getRoot as a ConstraintLayout.
     */
    private final ConstraintLayout root;
    public final YaaniImageView backIcon;
    public final YaaniTextInputLayout searchInput;
    public final SwipeRefreshLayout refreshLayout;
    public final YaaniImageView sortIcon;
    public final YaaniImageView filterIcon;
    public final ConstraintLayout emptyContainer;
    public final YaaniTextView countText;
    public final RecyclerView resultsList;
    public final RecyclerView previewList;
    /**
     * A ConstraintLayout Group sets the visibility of the views it references rather than drawing
     * anything itself. emptyGroup and resultsGroup are separate Group objects found by separate
     * ids.
     */
    public final Group emptyGroup;
    public final YaaniImageView attachIcon;
    public final YaaniImageView starIcon;
    public final YaaniImageView deleteIcon;
    public final YaaniTextView dateText;
    public final Group resultsGroup;
    public final YaaniTextView subjectText;
    public final Toolbar toolbar;

    private FragmentAdvancedSearchResultsBinding(ConstraintLayout rootView,
            YaaniImageView backIcon,
            YaaniTextInputLayout searchInput,
            SwipeRefreshLayout refreshLayout,
            YaaniImageView sortIcon,
            YaaniImageView filterIcon,
            ConstraintLayout emptyContainer,
            YaaniTextView countText,
            RecyclerView resultsList,
            RecyclerView previewList,
            Group emptyGroup,
            YaaniImageView attachIcon,
            YaaniImageView starIcon,
            YaaniImageView deleteIcon,
            YaaniTextView dateText,
            Group resultsGroup,
            YaaniTextView subjectText,
            Toolbar toolbar) {
        this.root = rootView;
        this.backIcon = backIcon;
        this.searchInput = searchInput;
        this.refreshLayout = refreshLayout;
        this.sortIcon = sortIcon;
        this.filterIcon = filterIcon;
        this.emptyContainer = emptyContainer;
        this.countText = countText;
        this.resultsList = resultsList;
        this.previewList = previewList;
        this.emptyGroup = emptyGroup;
        this.attachIcon = attachIcon;
        this.starIcon = starIcon;
        this.deleteIcon = deleteIcon;
        this.dateText = dateText;
        this.resultsGroup = resultsGroup;
        this.subjectText = subjectText;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * No parent is given, so the root is neither attached nor sized by a container's layout
     * params.
     */
    public static FragmentAdvancedSearchResultsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentAdvancedSearchResultsBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so a non-null parent only supplies layout params, and the
        // returned binding's root is always the inflated view. With attachToParent true, the
        // explicit addView attaches it; a null parent in that case throws a NullPointerException.
        View root = inflater.inflate(LayoutRes.fragmentAdvancedSearchResults, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id is assigned before each lookup, so a break leaves it holding the first child that was not
     * found, and no later lookup runs. If previewList is missing, for instance, the eight lookups
     * after it are skipped and the message names previewList. A child found with the wrong class
     * throws a ClassCastException instead, because the generic lookup result is cast to the
     * local's type.
     */
    public static FragmentAdvancedSearchResultsBinding bind(View rootView) {
        int id;
        missingId: {
            id = IdRes.backIcon;
            YaaniImageView backIcon = ViewBindings.findChildViewById(rootView, id);
            if (backIcon == null) {
                break missingId;
            }

            id = IdRes.searchInput;
            YaaniTextInputLayout searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = IdRes.refreshLayout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = IdRes.sortIcon;
            YaaniImageView sortIcon = ViewBindings.findChildViewById(rootView, id);
            if (sortIcon == null) {
                break missingId;
            }

            id = IdRes.filterIcon;
            YaaniImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
            if (filterIcon == null) {
                break missingId;
            }

            id = IdRes.emptyContainer;
            ConstraintLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
            if (emptyContainer == null) {
                break missingId;
            }

            id = IdRes.countText;
            YaaniTextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            // The resultsList field comes from the id searchResultsList.
            // FragmentAdvancedSearchBinding fills its own resultsList from an id named
            // resultsList, so the two fields share a name but not an id.
            id = IdRes.searchResultsList;
            RecyclerView resultsList = ViewBindings.findChildViewById(rootView, id);
            if (resultsList == null) {
                break missingId;
            }

            id = IdRes.previewList;
            RecyclerView previewList = ViewBindings.findChildViewById(rootView, id);
            if (previewList == null) {
                break missingId;
            }

            // Group extends View, so findChildViewById finds it the same way as the drawn
            // children.
            id = IdRes.emptyGroup;
            Group emptyGroup = ViewBindings.findChildViewById(rootView, id);
            if (emptyGroup == null) {
                break missingId;
            }

            id = IdRes.attachIcon;
            YaaniImageView attachIcon = ViewBindings.findChildViewById(rootView, id);
            if (attachIcon == null) {
                break missingId;
            }

            id = IdRes.starIcon;
            YaaniImageView starIcon = ViewBindings.findChildViewById(rootView, id);
            if (starIcon == null) {
                break missingId;
            }

            id = IdRes.deleteIcon;
            YaaniImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
            if (deleteIcon == null) {
                break missingId;
            }

            id = IdRes.dateText;
            YaaniTextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = IdRes.resultsGroup;
            Group resultsGroup = ViewBindings.findChildViewById(rootView, id);
            if (resultsGroup == null) {
                break missingId;
            }

            id = IdRes.subjectText;
            YaaniTextView subjectText = ViewBindings.findChildViewById(rootView, id);
            if (subjectText == null) {
                break missingId;
            }

            // The toolbar comes from searchResultsToolbar, an id distinct from the toolbar ids
            // used in the other search layouts.
            id = IdRes.searchResultsToolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Casting rootView to ConstraintLayout throws a ClassCastException when the layout's
            // root is another type, even after all seventeen lookups succeed.
            return new FragmentAdvancedSearchResultsBinding((ConstraintLayout) rootView, backIcon, searchInput,
                    refreshLayout, sortIcon, filterIcon, emptyContainer, countText, resultsList, previewList,
                    emptyGroup, attachIcon, starIcon, deleteIcon, dateText, resultsGroup, subjectText, toolbar);
        }
        // The id is converted to its package:type/name form so the exception message identifies
        // the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
