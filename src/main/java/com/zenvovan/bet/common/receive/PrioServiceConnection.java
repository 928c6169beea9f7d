/*
 * Connection callbacks that set PrioService.instance from the binder, cast to PrioBinder, on
 * connect, and reset it to null on disconnect.
 */
package com.zenvovan.bet.common.receive;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PrioServiceConnection implements ServiceConnection {

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        PrioService.instance = ((PrioBinder) service).getService();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        PrioService.instance = null;
    }

}
