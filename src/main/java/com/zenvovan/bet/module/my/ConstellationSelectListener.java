/*
 * Shows the zodiac name for the picked option value in the details screen, then sends that value
 * as a string to the member service under the field name "constellation".
 */
package com.zenvovan.bet.module.my;

import com.zenvovan.bet.common.utils.AppUtils;
import com.zenvovan.bet.common.view.OptionCallback;

/** The constellation picked on the details screen: shown, then saved. */
final class ConstellationSelectListener implements OptionCallback {
    private final MyDetailActivity activity;

    ConstellationSelectListener(MyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(int value) {
        activity.constellationText.setText(AppUtils.getZodiacName(value));
        // The text is set first and is not undone here if the save fails; the activity goes along
        // as the last argument.
        activity.appContext.getMemberService().updateMemberDetail("constellation", String.valueOf(value), activity);
    }
}
