// Stand-in for the EaseMob chat UI kit: looks up the User shown for a chat account name.
package com.easemob.component.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.easemob.component.domain.User;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class UserUtils {

    private static final Map<String, User> users = new HashMap<String, User>();

    /** Never null: an unknown name gets a User of its own, which later lookups return. */
    public static synchronized User getUserInfo(String username) {
        User user = users.get(username);
        if (user == null) {
            user = new User(username);
            users.put(username, user);
        }
        return user;
    }

    /** Loads the user's avatar into the view; without one the view keeps its own image. */
    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        String avatar = getUserInfo(username).getAvatar();
        if (!TextUtils.isEmpty(avatar)) {
            Picasso.with(context).load(avatar).into(imageView);
        }
    }
}
