/*
 * ResultListener holding the invite-friend activity passed at construction; its body adds nothing
 * beyond storing that reference.
 */
package com.zenvovan.bet.module.main.activity;

import com.zenvovan.bet.logic.ResultListener;

final class InviteFriendFailureListener implements ResultListener {
    final InvateFriendActivity activity;

    InviteFriendFailureListener(InvateFriendActivity activity) {
        super();
        this.activity = activity;
    }
}
