/*
 * Loads avatars and target images into ImageViews through a Picasso instance the caller passes in,
 * showing R.drawable.default_pic while loading, on failure and when there is nothing to load. init
 * installs a Picasso singleton once per process. Its ServerTransformer moves every request for a
 * host ending in .example onto the bet.server address, which it reads at request time; drawable
 * requests pass through untouched. loadAvatar takes either a stored key or a full http(s) address,
 * while loadImage always builds its address from the first key of a ';'-joined list.
 */
package com.zenvovan.bet.common.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.zenvovan.bet.R;

/**
 * Loads avatars and target pictures with Picasso from the image hosts the code names
 * (http://user-images.example/, http://target-images.example/, ...).
 */
public final class ImageLoader {

    /**
     * Set after the first singleton is installed; Picasso refuses a second one, so this flag stops
     * repeat calls before they reach it.
     */
    private static boolean installed;

    /**
     * Makes the app's Picasso (what Picasso.with returns) one that, when the system property
     * bet.server is set, loads http://<host>.example/<key>... from <bet.server>/files/<key>, where
     * the server stand-in serves uploaded files. Call once the application exists; later calls in
     * the same process keep the first one.
     */
    public static synchronized void init(Context context) {
        if (!installed) {
            Picasso.setSingletonInstance(new Picasso.Builder(context).requestTransformer(new ServerTransformer()).build());
            installed = true;
        }
    }

    /** The My-User-Agent header: Android release, device model and the app's version name. */
    public static String getUserAgent() {
        return "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + "; " + AppUtils.getVersionInfo()[0];
    }

    /**
     * icon is an uploaded key or a full http address (QQ/WeChat avatars); empty shows the default
     * picture. sex is 0 for male, anything else female; the same default serves both.
     */
    public static void loadAvatar(String icon, int sex, ImageView view, Picasso picasso) {
        if (TextUtils.isEmpty(icon)) {
            picasso.load(R.drawable.default_pic).into(view);
        } else if (icon.startsWith("http")) {
            // startsWith("http") also accepts https addresses, which load as given; everything
            // else is treated as a key on the avatar host.
            picasso.load(icon).placeholder(R.drawable.default_pic).error(R.drawable.default_pic).into(view);
        } else {
            picasso.load("http://user-images.example/" + icon).placeholder(R.drawable.default_pic)
                    .error(R.drawable.default_pic).into(view);
        }
    }

    /** resources holds target image keys joined with ';'; the first is shown, none the default. */
    public static void loadImage(String resources, ImageView view, Picasso picasso) {
        if (TextUtils.isEmpty(resources)) {
            picasso.load(R.drawable.default_pic).into(view);
        } else {
            picasso.load("http://target-images.example/" + resources.split(";")[0])
                    .placeholder(R.drawable.default_pic).error(R.drawable.default_pic).into(view);
        }
    }

    private static final class ServerTransformer implements Picasso.RequestTransformer {

        @Override
        public Request transformRequest(Request request) {
            String server = System.getProperty("bet.server");
            Uri uri = request.uri;
            // A request built from a resource id has no uri, and hosts outside .example are left
            // alone; the property is read on every request, so setting it later still takes
            // effect.
            if (server == null || uri == null || uri.getHost() == null || !uri.getHost().endsWith(".example")) {
                return request;
            }
            return request.buildUpon().setUri(Uri.parse(server + "/files" + uri.getEncodedPath())).build();
        }
    }
}
