/*
 * Responds to checkbox changes in the album grid by keeping three pieces of activity state in
 * step: the dataList of chosen paths, the viewByPath map from path to thumbnail, and the
 * thumbnails in imageContainer. A newly checked path gets a thumbnail that deselects it when
 * tapped, and the done button's count is updated; an unchecked path goes to removeSelectedPath.
 */
package com.zenvovan.bet.module.my;

import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.common.view.ToastUtils;
import com.zenvovan.bet.module.my.adapter.OnItemCheckListener;

import java.io.File;

final class AlbumSelectionListener implements OnItemCheckListener {
    final AlbumActivity activity;

    AlbumSelectionListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemCheck(CheckBox checkBox, String path, boolean value) {
        // At the nine-image cap every check is undone. The limit toast shows only when
        // removeSelectedPath returns false.
        if (activity.dataList.size() >= 9) {
            checkBox.setChecked(false);
            if (!activity.removeSelectedPath(path)) {
                ToastUtils.show("只能选择9张图片");
            }
        } else if (value) {
        	// viewByPath blocks duplicates, so a path that is already shown adds nothing and is
        	// not counted twice.
        	if (!activity.viewByPath.containsKey(path)) {
                ImageView imageView = (ImageView) LayoutInflater.from(activity).inflate(R.layout.item_drag_vertical, activity.imageContainer, false);
                activity.imageContainer.addView(imageView);
                // The scroll is delayed so that layout has measured the new thumbnail before the
                // strip's width is read.
                imageView.postDelayed(new ScrollToEndRunnable(this), 100);
                activity.viewByPath.put(path, imageView);
                activity.dataList.add(path);
                activity.picasso.load(new File(path)).resizeDimen(R.dimen.item_drag_width, R.dimen.item_drag_height).into(imageView);
                imageView.setOnClickListener(new ThumbnailRemoveClickListener(this, checkBox, path));
                // The label shows the count over the cap; for example, the third pick reads
                // "完成(3/9)".
                activity.finishButton.setText("完成("+activity.dataList.size()+"/9)");
            }
        } else {
        	activity.removeSelectedPath(path);
        }
    }
}
