/*
 * Binder that hands a bound client the PrioService held in its service field.
 */
package com.zenvovan.bet.common.receive;

import android.os.Binder;

final class PrioBinder extends Binder {
    
    PrioService service;

    public final PrioService getService() {
        return service;
    }

}
