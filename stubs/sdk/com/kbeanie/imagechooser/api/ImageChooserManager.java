// Stand-in for the kbeanie image chooser library: starts a gallery pick or a camera capture and
// reports the image file the result names to the listener.
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageChooserManager {

    private final Activity activity;
    private final int type;
    private ImageChooserListener listener;
    private String captureUri;

    /** type is ChooserType.REQUEST_PICK_PICTURE or ChooserType.REQUEST_CAPTURE_PICTURE. */
    public ImageChooserManager(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    private File imageDir() {
        File dir = activity.getExternalFilesDir(null);
        return dir != null ? dir : activity.getFilesDir();
    }

    /**
     * Starts the chooser activity for result with the type as request code. For a capture, the
     * camera writes into a new media store entry, whose address this returns: keep it across
     * recreation and hand it to reinitialize.
     */
    public String choose() throws Exception {
        Intent intent;
        if (type == ChooserType.REQUEST_CAPTURE_PICTURE) {
            Uri output = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new ContentValues());
            if (output == null) {
                throw new Exception("no media store entry for the photo");
            }
            captureUri = output.toString();
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        } else if (type == ChooserType.REQUEST_PICK_PICTURE) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            throw new IllegalArgumentException("unknown chooser type " + type);
        }
        activity.startActivityForResult(intent, type);
        // Returns a media store Uri string, where the real choose returns the path of the capture
        // file.
        return captureUri;
    }

    public void reinitialize(String path) {
        captureUri = path;
    }

    /** Takes the result of the activity choose() started (call it on RESULT_OK only). */
    public void submit(int requestCode, Intent data) {
        if (requestCode != type || listener == null) {
            return;
        }
        String path;
        if (type == ChooserType.REQUEST_CAPTURE_PICTURE) {
            path = captureUri == null ? null : localPath(Uri.parse(captureUri));
        } else if (data == null || data.getData() == null) {
            path = null;
        } else {
            path = localPath(data.getData());
        }
        if (path != null && new File(path).length() > 0) {
            // The listener is called at once on the caller's thread; the real library processes
            // the image on a worker thread, calls back from there, and also makes thumbnails.
            listener.onImageChosen(new ChosenImage(path));
        } else {
            listener.onError("no image was chosen");
        }
    }

    /** The file a Uri names: its own path, the media store's path, or a copy of its content. */
    private String localPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = activity.getContentResolver().query(uri,
                new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String path = cursor.getString(0);
                    if (path != null && new File(path).canRead()) {
                        return path;
                    }
                }
            } finally {
                cursor.close();
            }
        }
        File copy = new File(imageDir(), "image_" + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(copy);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return copy.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
