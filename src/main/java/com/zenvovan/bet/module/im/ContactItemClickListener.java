/*
 * Item-click listener for PickContactNoCheckboxActivity's contact list.
 */
package com.zenvovan.bet.module.im;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a contact returns it to the screen that asked for one.
 */
final class ContactItemClickListener implements AdapterView.OnItemClickListener {

    final PickContactNoCheckboxActivity activity;

    ContactItemClickListener(PickContactNoCheckboxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position goes through unchanged; turning it into a contact is left to
        // returnSelectedUser.
        activity.returnSelectedUser(position);
    }
}
