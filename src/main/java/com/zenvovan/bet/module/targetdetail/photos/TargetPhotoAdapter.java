/*
 * Shows a list of photo keys as square thumbnails, three across. getView reuses or inflates a
 * cell, sizes it from the screen width, loads the image with Picasso and attaches a
 * PhotoClickListener. The items and mContext fields come from ListDataAdapter and are read again
 * by that listener when a photo is tapped.
 */
package com.zenvovan.bet.module.targetdetail.photos;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.ListDataAdapter;
import com.zenvovan.bet.common.utils.AppUtils;

public final class TargetPhotoAdapter extends ListDataAdapter {

    /**
     * One Picasso instance, taken from the adapter's context, serves every cell.
     */
    private Picasso picasso;

    public TargetPhotoAdapter(Context context) {
        super(context);
        this.picasso = Picasso.with(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder;

        // A view is inflated only when none is offered for reuse; the holder stored as its tag
        // avoids repeating findViewById.
        if (convertView == null) {
            holder = new PhotoViewHolder(this);
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_target_photos, null);
            holder.photoView = (ImageView) convertView.findViewById(R.id.img_item_photo);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }

        // Items are cast to String, so the list must hold photo keys.
        String photo = (String) this.items.get(position);
        // Three photos per row
        int photoSize = (AppUtils.screenWidth - 160) / 3;
        // For example, a screen width of 1080 gives (1080 - 160) / 3 = 306 pixels per side, since
        // integer division drops the remainder.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(photoSize, photoSize);
        holder.photoView.setLayoutParams(layoutParams);
        if (!TextUtils.isEmpty(photo)) {
            // A non-empty key is appended to the image host along with a fixed query string. The
            // default picture shows while the image loads and again if it fails.
            this.picasso.load("http://images.example/" + photo + "?imageView2/5/w/200/q/100").error(R.drawable.default_pic)
                    .placeholder(R.drawable.default_pic).into(holder.photoView);
        } else {
            // An empty or null key goes straight to the default picture, with no network request.
            this.picasso.load(R.drawable.default_pic).into(holder.photoView);
        }
        // A new listener is attached on every bind, so a recycled cell opens the photo it
        // currently shows.
        holder.photoView.setOnClickListener(new PhotoClickListener(this, photo));
        return convertView;
    }
}
