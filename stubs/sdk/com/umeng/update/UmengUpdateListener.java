// Stand-in for the Umeng update SDK: receives the outcome of an update check.
package com.umeng.update;

public interface UmengUpdateListener {

    /** updateStatus is one of UpdateStatus; updateInfo is null when there is no update. */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
