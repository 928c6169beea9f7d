/*
 * Binds album entries from the list given at construction; the list is kept, not copied, so the
 * caller's changes show after notifyDataSetChanged.
 */
package com.zenvovan.bet.module.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zenvovan.bet.R;
import com.zenvovan.bet.common.bean.UploadInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * The device's photo albums: cover, name and image count (held in UploadInfo's url, hash and
 * progress); null means none.
 */
public class ImageListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<UploadInfo> albums;

    public ImageListAdapter(Context context, ArrayList<UploadInfo> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView and getItem are never asked for a position.
        return albums == null ? 0 : albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_album, parent, false);
        UploadInfo album = albums.get(position);
        ((TextView) view.findViewById(R.id.album_name)).setText(album.getUploadHash() + " (" + album.getUploadProgress() + ")");
        // The cover path must name a local file; Picasso resizes it to thum_item_w by thum_item_h
        // and crops the centre.
        Picasso.with(context).load(new File(album.getUploadUrl())).resizeDimen(R.dimen.thum_item_w, R.dimen.thum_item_h)
                .centerCrop().into((ImageView) view.findViewById(R.id.album_cover));
        return view;
    }
}
