package com.zenvovan.bet.logic;

/**
 * Receives the outcome of a share.
 */
public interface ResultListener {
}
