/*
 * Adapter for the evidence grid, whose path list is set through setData and kept by reference.
 * Every position but the last loads a local file through Picasso. The last entry is parsed as a
 * drawable resource id and becomes the clickable add cell, whose tap sends message 100001 to the
 * handler registered in AppLogic under "UpTargetImageProveActivity".
 */
package com.zenvovan.bet.module.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zenvovan.bet.R;
import com.zenvovan.bet.logic.AppLogic;

import java.io.File;
import java.util.List;

/**
 * The evidence images picked so far; the last entry is the "add" cell (a drawable id), whose tap
 * asks the upload screen to offer album or camera.
 */
public class ProveImageAdapter extends BaseAdapter implements View.OnClickListener {

    private final Context context;
    private final AppLogic logic;
    private List<String> paths;

    public ProveImageAdapter(Context context, AppLogic logic) {
        this.context = context;
        this.logic = logic;
    }

    public void setData(List<String> paths) {
        // The grid redraws whenever a new list is set.
        this.paths = paths;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before setData is called the grid has no cells.
        return paths == null ? 0 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated every time and convertView is never reused, so no earlier click
        // listener carries over.
        ImageView view = (ImageView) LayoutInflater.from(context).inflate(R.layout.thum_item, parent, false);
        // The add cell must stay last: with three entries, positions 0 and 1 are images and
        // position 2 is the resource id, and parseInt throws NumberFormatException if that entry
        // is not numeric.
        if (position == paths.size() - 1) {
            view.setImageResource(Integer.parseInt(paths.get(position)));
            view.setOnClickListener(this);
        } else {
            Picasso.with(context).load(new File(paths.get(position)))
                    .resizeDimen(R.dimen.thum_item_w, R.dimen.thum_item_h).centerCrop().into(view);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        logic.getHandlers().get("UpTargetImageProveActivity").sendEmptyMessage(100001);
    }
}
