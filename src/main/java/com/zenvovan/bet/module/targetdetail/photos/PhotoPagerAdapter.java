/*
 * Pager adapter that builds one zoomable photo page per entry in images, choosing the source by
 * type. For "provetemp", each entry is a local file path; it is compressed into a sibling file
 * before Picasso loads it, and tapping the error image deletes that path. For the remote types,
 * each entry is an image name joined to a per-type base address. On every page, tapping the photo
 * closes the viewer, and pages are added to and removed from the container directly.
 */
package com.zenvovan.bet.module.targetdetail.photos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.easemob.component.widget.photoview.PhotoView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.zenvovan.bet.R;
import com.zenvovan.bet.common.utils.AppUtils;
import com.zenvovan.bet.common.utils.ImageCompress;
import com.zenvovan.bet.common.utils.ImageCompress.CompressException;

import java.io.File;
import java.util.List;

public final class PhotoPagerAdapter extends PagerAdapter {
    Context context;
    /**
     * Read by position and cast to String: file paths in local mode, image names in remote mode.
     */
    List images;
    private String type;
    private Picasso picasso;

    public PhotoPagerAdapter(Context context, List images, String type) {
        this.context = context;
        this.images = images;
        this.type = type;
        picasso = Picasso.with(context);
    }

    @Override
    public final int getCount() {
        return this.images.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    @SuppressLint("NewApi")
    public final Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and then added to the container at the end, because the pager
        // expects instantiateItem to attach the page itself.
        View view = LayoutInflater.from(this.context).inflate(2130903140, null);
        PhotoView image = (PhotoView) view.findViewById(R.id.iv_image);
        ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress);
        ImageView error = (ImageView) view.findViewById(R.id.iv_image_error);
        if ("provetemp".equals(this.type)) {
            error.setImageResource(2130837775);
            // Local pages start with the spinner hidden; LocalImageCallback hides it again once
            // loading ends.
            progress.setVisibility(View.GONE);
            String localImage = (String) this.images.get(position);
            File file = new File(localImage);
            // Builds the compressed file's path next to the source by cutting the name after its
            // last dot. For example, /sdcard/a/photo.png gives /sdcard/a/photo._b.jpg, and a name
            // with no dot, such as photo, gives photo_b.jpg.
            StringBuilder builder = new StringBuilder(file.getAbsolutePath().length() + 16)
                    .append(file.getParentFile().getAbsolutePath()).append(File.separatorChar);
            String temp = file.getName();
            int pos = temp.lastIndexOf('.');
            if (pos != -1) {
                temp = temp.substring(0, pos + 1);
            }
            builder.append(temp).append("_b.jpg");
            File target = new File(builder.toString());
            try {
                ImageCompress.compress((String) this.images.get(position), target.getAbsolutePath(), 480,
                        800);
            } catch (CompressException e) {
                e.printStackTrace();
            }
            RequestCreator creator = picasso.load(target);
            creator.noFade();
            creator.into(image, new LocalImageCallback(this, progress));
            error.setOnClickListener(new DeleteImageClickListener(this, position));
        } else {
            error.setImageResource(2130837779);

            String remoteUrl;
            String imageName = (String) this.images.get(position);
            if ("user".equals(this.type)) {
                remoteUrl = "http://user-images.example/" + imageName;
            } else if ("target".equals(this.type)) {
                // For the target type, AppUtils.screenWidth is appended to the query, so the
                // requested size follows the device width.
                remoteUrl = "http://target-images.example/" + imageName + "?imageMogr2/auto-orient/thumbnail/" + AppUtils.screenWidth + "x";
            } else if ("prove".equals(this.type)) {
                remoteUrl = "http://prove-images.example/" + imageName + "?imageMogr2/auto-orient/thumbnail/!85p";
            } else {
                remoteUrl = "";
            }
            RequestCreator creator = picasso.load(remoteUrl);
            creator.noFade();
            creator.into(image, new RemoteImageCallback(this, progress));
            error.setOnClickListener(new ImageErrorClickListener(this));
        }
        // Set in both modes, so tapping the photo closes the viewer on every page.
        image.setOnPhotoTapListener(new PhotoTapCloseListener(this));
        container.addView(view);
        return view;
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view returned by instantiateItem, so removing it undoes the addView.
        container.removeView((View) object);
    }

    @Override
    public final int getItemPosition(Object object) {
        // Keeps PagerAdapter's default, which reports POSITION_UNCHANGED, so notifyDataSetChanged
        // does not rebuild pages already created.
        return super.getItemPosition(object);
    }

}
