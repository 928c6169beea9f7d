/*
 * Receives, through AppLogic.removeProveImage, the path of an image removed elsewhere.
 */
package com.zenvovan.bet.logic.callback;

/**
 * The screen collecting evidence images; told when one of them was removed elsewhere.
 */
public interface ServiceCallback {

    void onImageRemoved(String path);
}
