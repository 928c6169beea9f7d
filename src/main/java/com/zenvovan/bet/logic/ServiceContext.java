/*
 * Holds one cached thread pool, shared by the services; it creates threads on demand and reuses
 * idle ones.
 */
package com.zenvovan.bet.logic;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the service tasks off the main thread.
 */
public class ServiceContext {

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public ExecutorService getExecutor() {
        return executor;
    }
}
