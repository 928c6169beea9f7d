/*
 * Android Filter for ConversationAdapter: performFiltering builds the matching list off the UI
 * thread, and publishResults writes it into the adapter's originalData and redraws.
 */
package com.zenvovan.bet.module.im.adapter;

import android.widget.Filter;

import com.easemob.chat.EMConversation;
import com.easemob.component.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the conversations by the start of the peer's account name or nick; an empty prefix
 * brings back the adapter's full copy.
 */
final class ConversationFilter extends Filter {

    private final ConversationAdapter adapter;
    /**
     * The list searched for a non-empty prefix, given at construction.
     */
    private final List original;

    ConversationFilter(ConversationAdapter adapter, List original) {
        this.adapter = adapter;
        this.original = original;
    }

    @Override
    protected FilterResults performFiltering(CharSequence prefix) {
        List values = new ArrayList();
        if (prefix == null || prefix.length() == 0) {
            // An empty or null prefix copies the adapter's visibleData instead of searching.
            values.addAll(adapter.visibleData);
        } else {
            for (Object item : original) {
                String name = ((EMConversation) item).getUserName();
                // Both matches are case-sensitive: prefix "bet_1" keeps "bet_12" but not "BET_12".
                if (name.startsWith(prefix.toString()) || UserUtils.getUserInfo(name).getNick().startsWith(prefix.toString())) {
                    values.add(item);
                }
            }
        }
        FilterResults results = new FilterResults();
        results.values = values;
        results.count = values.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence prefix, FilterResults results) {
        // The adapter's list is changed only here, on the UI thread.
        adapter.originalData.clear();
        adapter.originalData.addAll((List) results.values);
        if (results.count > 0) {
            // The copy keeps every conversation while the filtered ones show.
            adapter.changed = true;
            adapter.notifyDataSetChanged();
        } else {
            // With no matches the list is emptied and the adapter invalidated instead of notified.
            adapter.notifyDataSetInvalidated();
        }
    }
}
