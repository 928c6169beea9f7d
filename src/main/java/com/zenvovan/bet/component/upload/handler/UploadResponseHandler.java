/*
 * Callbacks that follow an upload: progress as current against total, then failure with its
 * exception, or success with the server's response.
 */
package com.zenvovan.bet.component.upload.handler;

import org.json.JSONObject;

/**
 * The outcome of an upload, told on the main thread.
 */
public abstract class UploadResponseHandler {

    public abstract void onProgress(long current, long total);

    public abstract void onFailure(Exception e);

    /** response holds the stored file's "hash" and "key". */
    public abstract void onSuccess(JSONObject response);
}
