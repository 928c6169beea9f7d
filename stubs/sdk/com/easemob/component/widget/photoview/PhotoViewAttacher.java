// Stand-in for the EaseMob chat UI kit (PhotoView): holds the photo tap listener type.
package com.easemob.component.widget.photoview;

import android.view.View;

public class PhotoViewAttacher {

    public interface OnPhotoTapListener {

        /** x and y are fractions (0 to 1) of the photo's width and height. */
        void onPhotoTap(View view, float x, float y);
    }
}
