/*
 * Tests the profile page: it shows the member, reloads on a pull and after a name edit, and its
 * rows open their screens. The signature serves as a marker: setServerSignature writes a new value
 * straight into the server's member record, and rowShowing waits until the signed-in user's stored
 * signature matches it, which shows the page has fetched anew. Only then are the row's name and
 * clicks checked.
 */
package com.zenvovan.bet.module.main.fragment;

import static com.zenvovan.bet.AppTestSupport.launch;
import static com.zenvovan.bet.AppTestSupport.nextStarted;
import static com.zenvovan.bet.AppTestSupport.waitFor;
import static com.zenvovan.bet.module.main.MainScreenTest.pull;
import static com.zenvovan.bet.module.setting.SettingsTest.field;
import static com.zenvovan.bet.module.setting.SettingsTest.member;
import static com.zenvovan.bet.module.setting.SettingsTest.signIn;
import static com.zenvovan.bet.module.setting.SettingsTest.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.bean.LoginUser;
import com.zenvovan.bet.common.bean.User;
import com.zenvovan.bet.logic.AppLogic;
import com.zenvovan.bet.module.im.ChatActivity;
import com.zenvovan.bet.module.main.activity.HeTargetListActivity;
import com.zenvovan.bet.module.my.MyMoneyPackageActivity;
import com.zenvovan.bet.module.my.UpdateNickNameActivity;
import com.zenvovan.bet.module.setting.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ProfilePageTest {

    private LoginUser me;

    private void setServerSignature(String signature) throws Exception {
        // Writes the member's signature field on the server through SettingsTest's helpers,
        // bypassing the app.
        field(member(me.getMemberId()), "signature", signature);
    }

    /**
     * Binds the profile row until the member's signature the page shows (it copies it into the
     * stored member) is the one given, which only a new answer of the server brings.
     */
    private static View rowShowing(ListView list, String signature) throws Exception {
        View[] row = new View[1];
        waitFor(() -> {
            // The row is bound again on each poll so the returned view matches the newest data;
            // the wrapped adapter's position 0 is the profile row, without the header offset.
            row[0] = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
            return signature.equals(AppLogic.getInstance().getLoginUser().getSignature());
        });
        return row[0];
    }

    private static Intent click(View row, int id, Class<?> opens) {
        row.findViewById(id).performClick();
        // Reads the queue without waiting, so each row's click must start its screen at once; a
        // null intent would fail here.
        Intent next = nextStarted();
        assertEquals(opens.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void profileShowsTheMemberRefreshesFollowsItsEditsAndOpensItsRows() throws Exception {
        me = signIn();
        setServerSignature("first");
        // Built with buildActivity, so setup takes it through create, start and resume.
        ActivityController<AccountmeFragment> page = Robolectric.buildActivity(AccountmeFragment.class).setup();
        View refresh = page.get().findViewById(R.id.plt_profile);
        ListView list = (ListView) refresh.findViewById(android.R.id.list);
        View row = rowShowing(list, "first");
        assertEquals(me.getName(), ((TextView) row.findViewById(R.id.profile_nickname)).getText().toString());

        setServerSignature("pulled");
        // A refresh pull makes the page fetch the member again.
        pull(refresh, false);
        rowShowing(list, "pulled");

        // The saved name's answer brings the signature too; the page's old answer would put
        // "pulled" back, so "edited" shows the page has reloaded.
        setServerSignature("edited");
        UpdateNickNameActivity name = launch(UpdateNickNameActivity.class, null);
        type(name, R.id.et_title, "Profiled");
        name.findViewById(R.id.tv_action_name).performClick();
        // An answer to an earlier request may bring "edited" first, with the old name.
        View[] edited = new View[1];
        waitFor(() -> "Profiled".equals(((TextView) (edited[0] = rowShowing(list, "edited"))
                .findViewById(R.id.profile_nickname)).getText().toString()));
        row = edited[0];

        // The targets row passes the whole User as a serializable extra.
        User shown = (User) click(row, R.id.profile_targets, HeTargetListActivity.class).getSerializableExtra("member");
        assertEquals(me.getMemberId(), shown.getId());
        click(row, R.id.profile_settings, SettingsActivity.class);
        click(row, R.id.profile_wallet, MyMoneyPackageActivity.class);
        assertEquals("bet_1", click(row, R.id.profile_chat, ChatActivity.class).getStringExtra("userId"));
        // Destroys the page at the end.
        page.destroy();
    }
}
