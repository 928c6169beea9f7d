/*
 * Lets the user pick images from a grid and shows the current picks as a strip of thumbnails, then
 * returns the picked paths to the caller. initViews reads the earlier selection and a bucket id
 * from the intent extras and gives the grid adapter both the image list and that selection list.
 * It then starts LoadImagesTask and builds one thumbnail for each path already selected.
 * viewByPath links each path to its thumbnail, so removeSelectedPath can drop both, and the done
 * button label shows the selection count out of 9. Pressing system back returns the selection list
 * with RESULT_OK.
 */
package com.zenvovan.bet.module.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zenvovan.bet.R;
import com.zenvovan.bet.common.base.BaseActivity;
import com.zenvovan.bet.module.my.adapter.ImageGridAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class AlbumActivity extends BaseActivity {
    private TextView tipView, titleView;
    private GridView gridView;
    ArrayList images = new ArrayList();
    /**
     * Selected paths; initViews replaces this list with the one from the intent before the adapter
     * is built, so the adapter receives that list rather than this empty one.
     */
    ArrayList dataList = new ArrayList();
    String bucketId = "";
    ProgressBar progressBar;
    Button finishButton;
    LinearLayout imageContainer;
    /**
     * Maps each selected path to its thumbnail view in imageContainer, so a removal finds the view
     * without scanning the strip.
     */
    HashMap viewByPath = new HashMap();

    Picasso picasso;

    Context mContext;
    ImageGridAdapter adapter;
    HorizontalScrollView scrollView;

    /**
     * Removes a selected image from the preview strip and the selection list.
     * Returns false if the path was not selected.
     */
    boolean removeSelectedPath(String path) {
        if (viewByPath.containsKey(path)) {
            imageContainer.removeView((View) viewByPath.get(path));
            viewByPath.remove(path);
            // Only the first matching entry is removed; the break also ends the loop before the
            // indexes shifted by remove(i) could matter.
            for (int i = 0; i < dataList.size(); i++) {
                if (((String) dataList.get(i)).equals(path)) {
                    dataList.remove(i);
                    break;
                }
            }
            // Example: with three paths selected, removing one sets the label to 完成(2/9).
            finishButton.setText("完成(" + dataList.size() + "/9)");
            return true;
        }
        return false;
    }

    @Override
    public final void setupLayout() {
        setContentView(R.layout.photo_pick_layout);
        mContext = this;
        picasso = Picasso.with(mContext);
    }

    @Override
    public final void initViews() {

        Bundle bun = getIntent().getExtras();
        // This must come before the adapter is created below; dataList is null when the extra is
        // missing, which the null check further down allows for.
        dataList = (ArrayList) bun.getSerializable("dataList");
        bucketId = bun.getString("bucketId");
        titleView = (TextView) this.findViewById(R.id.title_view);
        tipView = (TextView) findViewById(R.id.tip_view);
        tipView.setVisibility(View.GONE);
        titleView.setText("选择图片");
        findViewById(R.id.back_button).setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);

        gridView = (GridView) findViewById(R.id.grid);
        adapter = new ImageGridAdapter(this, images, dataList);
        gridView.setAdapter(adapter);
        new LoadImagesTask(this).execute();
        imageContainer = (LinearLayout) findViewById(R.id.selected_image_layout);
        finishButton = (Button) findViewById(R.id.confirm_button);
        scrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);
        // For each path the caller had already selected, a thumbnail is inflated without
        // attaching, then added explicitly, recorded in viewByPath, loaded at thumbnail size by
        // Picasso and given a click listener bound to that path.
        if (dataList != null) {
            for (String path : (ArrayList<String>)dataList) {
                View v = LayoutInflater.from(this).inflate(R.layout.thum_item, imageContainer, false);
                imageContainer.addView(v);
                ImageView image = (ImageView) v;
                viewByPath.put(path, image);
                picasso.load(new File(path)).resizeDimen(R.dimen.thum_item_w, R.dimen.thum_item_h).into(image);
                image.setOnClickListener(new AlbumDeleteClickListener(this, path));
            }
            finishButton.setText("完成(" + dataList.size() + "/9)");
        }
    }

    @Override
    public final void bindListeners() {
        adapter.setImageSelectListener(new AlbumSelectionListener(this));
        finishButton.setOnClickListener(new AlbumDoneClickListener(this));
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                this.finish();
                break;
        }
    }

    /**
     * Only the system back key returns the selection; the on-screen back button in onClick
     * finishes without setting a result.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        Bundle bun = new Bundle();
        // If dataList is null here, the result carries a null list under "dataList".
        bun.putStringArrayList("dataList", dataList);
        i.putExtras(bun);
        this.setResult(RESULT_OK, i);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private final String mimeJpg = "image/jpg";
    private final String mimeJpeg = "image/jpeg";
    private final String mimePng = "image/png";
    private final String mimeGif = "image/gif";


}
