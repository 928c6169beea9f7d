/*
 * Comparator for sorting the contacts of PickContactNoCheckboxActivity.
 */
package com.zenvovan.bet.module.im;

import com.easemob.component.domain.User;

import java.util.Comparator;

/**
 * Orders the contacts by the name they show (the nick), then by account name.
 */
final class ContactNameComparator implements Comparator<User> {

    final PickContactNoCheckboxActivity activity;

    ContactNameComparator(PickContactNoCheckboxActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(User lhs, User rhs) {
        // String comparison is by char value, so upper case sorts first: "Zoe" comes before
        // "adam".
        int byNick = lhs.getNick().compareTo(rhs.getNick());
        // Equal nicks fall back to the account name.
        return byNick != 0 ? byNick : lhs.getUsername().compareTo(rhs.getUsername());
    }
}
