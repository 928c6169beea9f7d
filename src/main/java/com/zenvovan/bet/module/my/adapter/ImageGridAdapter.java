/*
 * Adapter for an album's image grid: images supplies the cells and selected decides each check
 * box, both being the caller's own lists. Taps on a check box go to the OnItemCheckListener set
 * through setImageSelectListener; the adapter never changes selected itself, so the listener has
 * to keep it up to date for later binds.
 */
package com.zenvovan.bet.module.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zenvovan.bet.R;

import java.io.File;
import java.util.ArrayList;

/**
 * An album's images, each checked while it is in the selection list shared with the screen.
 */
public class ImageGridAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> images;
    /**
     * May be null, in which case every box shows unchecked.
     */
    private final ArrayList<String> selected;
    private OnItemCheckListener listener;

    public ImageGridAdapter(Context context, ArrayList<String> images, ArrayList<String> selected) {
        this.context = context;
        this.images = images;
        this.selected = selected;
    }

    public void setImageSelectListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_album_image, parent, false);
        final String path = images.get(position);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.album_check);
        // Set from selected on every bind, so a recycled check box does not keep the previous
        // image's state.
        checkBox.setChecked(selected != null && selected.contains(path));
        // A new listener is attached on each bind so a tap reports this cell's path; the click
        // runs after the box has toggled, so isChecked gives the new state.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemCheck(checkBox, path, checkBox.isChecked());
            }
        });
        // Picasso decodes the file into a square of image_width_middle on each side and crops the
        // centre.
        Picasso.with(context).load(new File(path)).resizeDimen(R.dimen.image_width_middle, R.dimen.image_width_middle)
                .centerCrop().into((ImageView) view.findViewById(R.id.album_image));
        return view;
    }
}
