/*
 * Fragment that lists the chat conversations through ConversationAdapter and keeps the list
 * current from the chat manager's events. It listens only between onResume and onPause. Each
 * resume and each event rebuilds the shared list in place through refresh, and taps open
 * MyAboutActivity or ChatActivity.
 */
package com.zenvovan.bet.module.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMEventListener;
import com.easemob.chat.EMNotifierEvent;
import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseFragment;
import com.zenvovan.bet.module.im.adapter.ConversationAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The main screen's messages page: the row to the notifications, then the chats, the latest
 * first, kept current while the page shows; a chat opens its conversation.
 */
public class ConversationListFragment extends BaseFragment implements AdapterView.OnItemClickListener, EMEventListener {

    /**
     * This is the adapter's own list: refresh refills this same object rather than replacing it,
     * so the adapter sees the new rows.
     */
    private final List<EMConversation> conversations = new ArrayList<EMConversation>();
    private ConversationAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_conversation_list, container, false);
        // This fragment's onClick handles only this row.
        findViewById(R.id.about_row).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new ConversationAdapter(getActivity(), R.layout.item_conversation, conversations);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        EMChatManager.getInstance().registerEventListener(this);
        // Refreshing on resume catches messages that came while the listener was off.
        refresh();
    }

    @Override
    public void onPause() {
        EMChatManager.getInstance().unregisterEventListener(this);
        super.onPause();
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        // Any chat event rebuilds the whole list.
        refresh();
    }

    private void refresh() {
        conversations.clear();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            // Conversations without messages are left out, which also gives the sort a last
            // message to read.
            if (conversation.getMsgCount() > 0) {
                conversations.add(conversation);
            }
        }
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation lhs, EMConversation rhs) {
                // Comparing rhs before lhs puts the latest first: last messages at 200 and 100
                // sort as 200, then 100.
                return Long.valueOf(rhs.getLastMessage().getMsgTime()).compareTo(lhs.getLastMessage().getMsgTime());
            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(getActivity(), MyAboutActivity.class));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EMConversation conversation = (EMConversation) adapter.getItem(position);
        // ChatActivity reads the conversation's user name from the "userId" extra.
        startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", conversation.getUserName()));
    }
}
