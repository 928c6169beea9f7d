/*
 * Typed getters and setters over the private SharedPreferences file "bets". Each instance opens
 * the file from the application context in its constructor, and each setter writes one key with
 * commit, which blocks until the write finishes. Most keys are global, but the daily count and
 * user-config keys are prefixed with the logged-in member id. Those values are kept per member and
 * need a logged-in user.
 */
package com.zenvovan.bet.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvovan.bet.VvliApplication;
import com.zenvovan.bet.logic.AppLogic;

public final class BetPreferences {

    private final Context mContext;
    private SharedPreferences prefs;

    public BetPreferences() {
        mContext = VvliApplication.getInstance();
        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = mContext.getSharedPreferences("bets", Context.MODE_PRIVATE);
    }

    public void markNewUser(boolean newUser) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("new_user", true);
        editor.commit();
    }

    public int getDailyCount() {
        // The key is the current member id plus "count_", so id 42 reads "42count_".
        // getLoginUser() must not return null here.
        return prefs.getInt(AppLogic.getInstance().getLoginUser().getMemberId() + "count_", 0);
    }

    public int getSuperviseDailyMaxCount() {
        return prefs.getInt("superviseDailyMaxCount", 0);
    }

    /**
     * The key follows the same member-id scheme as getDailyCount, for example "42user_config". It
     * returns false until written.
     */
    public boolean isUserConfigured() {
        return prefs.getBoolean(AppLogic.getInstance().getLoginUser().getMemberId() + "user_config", false);
    }

    /**
     * The three red-point flags are global rather than per member, and each reads false until
     * written.
     */
    public boolean isSystemMsgRedPoint() {
        return prefs.getBoolean("is_show_systemmsg_red_point", false);
    }

    public boolean isLikeMsgRedPoint() {
        return prefs.getBoolean("is_show_likemsg_red_point", false);
    }

    public boolean isCommentMsgRedPoint() {
        return prefs.getBoolean("is_show_commentmsg_red_point", false);
    }

    /**
     * Within this class, has_target is only ever set to true, by markHasTarget.
     */
    public boolean hasTarget() {
        return prefs.getBoolean("has_target", false);
    }

    public boolean isActive() {
        return prefs.getBoolean("is_active", false);
    }

    public void setNotiflySystemMsgMaxId(long maxId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("notifly_systemmsg_max_id", maxId);
        editor.commit();
    }

    public void setTargetId(long targetId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("key_target_id", targetId);
        editor.commit();
    }

    /**
     * Returns 0 when no target id has been stored.
     */
    public long getTargetId() {
        return prefs.getLong("key_target_id", 0);
    }

    /**
     * Clears the flag that isSystemMsgRedPoint reads.
     */
    public void clearSystemMsgRedPoint(boolean newUser) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_show_systemmsg_red_point", false);
        editor.commit();
    }

    public void markHasTarget(boolean newUser) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("has_target", true);
        editor.commit();
    }

    /**
     * is_active reads false through isActive until this is first called.
     */
    public void setActive(boolean active) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_active", active);
        editor.commit();
    }

    public void setHasNewAbout(boolean hasNew) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("has_new_about", hasNew);
        editor.commit();
    }

    public void setAboutMaxId(long maxId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("about_max_id", maxId);
        editor.commit();
    }

    /**
     * Returns 0 until setAboutMaxId has stored a value.
     */
    public long getAboutMaxId() {
        return prefs.getLong("about_max_id", 0);
    }

    /**
     * has_new_request is not written by this class, so it reads false unless stored elsewhere.
     */
    public boolean hasNewRequest() {
        return prefs.getBoolean("has_new_request", false);
    }

    /**
     * Stores the given long under draft_time as is.
     */
    public void setDraftTime(long draftTime) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("draft_time", draftTime);
        editor.commit();
    }
}
