/*
 * Declares an empty interface that carries no methods or constants.
 */
package com.zenvovan.bet.common.view.pulltorefresh;

public interface ScrollMarker {

}
