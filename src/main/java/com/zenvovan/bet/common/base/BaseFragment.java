/*
 * Shared base for the pages. It gives a log tag from the runtime class, the AppLogic singleton
 * captured at construction, and view lookup inside rootView. A subclass must set rootView before
 * findViewById is called.
 */
package com.zenvovan.bet.common.base;

import android.support.v4.app.Fragment;
import android.view.View;

import com.zenvovan.bet.logic.AppLogic;

/**
 * Base of the main screen's pages.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected final String TAG = getClass().getSimpleName();
    public final AppLogic app = AppLogic.getInstance();
    protected View rootView;

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Whether the page handles this failure itself; see {@link BaseFragmentActivity#checkErrorCode}.
     * A page another tab replaced is on no screen and handles nothing.
     */
    public boolean checkErrorCode(int code) {
        // Without an activity this returns false, so the caller shows no error message.
        return getActivity() != null && ((BaseFragmentActivity) getActivity()).checkErrorCode(code);
    }
}
