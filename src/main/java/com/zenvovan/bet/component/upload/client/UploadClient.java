/*
 * Posts one file per call to the upload address as a multipart form on a new thread, then hands
 * the parsed JSON reply or the failure to an UploadResponseHandler through AppLogic.handler. The
 * parts go in a fixed order: token, optional key, each extra param, then the file. Any Exception
 * on the way ends in onFailure instead of escaping the thread, whether it comes from a missing
 * file, a non-200 status or an unparseable body.
 */
package com.zenvovan.bet.component.upload.client;

import com.zenvovan.bet.common.utils.HttpUtils;
import com.zenvovan.bet.component.upload.handler.UploadResponseHandler;
import com.zenvovan.bet.logic.AppLogic;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Uploads a file to the image host as a multipart form (token, key if any, the extra params, file)
 * on a background thread; the host answers {"hash","key"}.
 */
public final class UploadClient {

    /** The image host; HttpUtils.server maps it like the API addresses. */
    static final String UPLOAD_URL = HttpUtils.CODE_SERVER + "/upload";

    public static void upload(final String token, final String key, final File file, final RequestParams params,
                              final UploadResponseHandler handler) {
        // Each call starts its own thread and returns at once; nothing orders or limits concurrent
        // uploads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PostMethod method = new PostMethod(HttpUtils.server(UPLOAD_URL));
                try {
                    List<Part> parts = new ArrayList<Part>();
                    parts.add(new StringPart("token", token, "UTF-8"));
                    if (key != null) {
                        parts.add(new StringPart("key", key, "UTF-8"));
                    }
                    if (params != null && params.params != null) {
                        for (Map.Entry<String, String> param : params.params.entrySet()) {
                            parts.add(new StringPart(param.getKey(), param.getValue(), "UTF-8"));
                        }
                    }
                    // The file part is always sent as image/jpeg; FilePart throws
                    // FileNotFoundException for a missing file, which the catch below turns into
                    // onFailure.
                    parts.add(new FilePart("file", file, "image/jpeg", null));
                    // The entity takes its boundary and charset settings from the method's own
                    // params.
                    method.setRequestEntity(new MultipartRequestEntity(parts.toArray(new Part[parts.size()]),
                            method.getParams()));
                    // Blocks this worker thread until the server answers.
                    int status = new HttpClient().executeMethod(method);
                    String body = new String(method.getResponseBody(), "UTF-8");
                    if (status != 200) {
                        // The body is kept in the message, so onFailure shows what the server
                        // said.
                        throw new IOException("upload failed: HTTP " + status + " " + body);
                    }
                    final JSONObject response = new JSONObject(body);
                    // Results are posted rather than called, so the handler's callbacks run on
                    // AppLogic.handler's thread, not on this worker.
                    AppLogic.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onSuccess(response);
                        }
                    });
                } catch (final Exception e) {
                    AppLogic.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onFailure(e);
                        }
                    });
                } finally {
                    // Runs on success and failure alike, giving the connection back after the body
                    // has been read.
                    method.releaseConnection();
                }
            }
        }).start();
    }
}
