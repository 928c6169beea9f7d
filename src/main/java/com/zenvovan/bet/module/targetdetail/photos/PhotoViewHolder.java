/*
 * Keeps a photo cell's ImageView on the cell view's tag, so recycled cells skip the view lookup.
 */
package com.zenvovan.bet.module.targetdetail.photos;

import android.widget.ImageView;

final class PhotoViewHolder {
    ImageView photoView;
    final TargetPhotoAdapter adapter;

    PhotoViewHolder(TargetPhotoAdapter adapter) {
        this.adapter = adapter;
    }
}
