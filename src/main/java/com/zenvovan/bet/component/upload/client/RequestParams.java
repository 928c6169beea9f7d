/*
 * Name-value pairs that UploadClient sends as extra text parts when the map is not null.
 */
package com.zenvovan.bet.component.upload.client;

import java.util.HashMap;

/**
 * Extra form fields sent with an upload.
 */
public class RequestParams {

    public HashMap<String, String> params;
}
