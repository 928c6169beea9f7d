/*
 * Robolectric tests of the evidence screen, where pictures are added for a target and uploaded as
 * one proof, and of ImageUploader on its own. Pictures come from the camera, through a MediaStore
 * output Uri, or from album screens two levels deep whose results are passed back by hand. The
 * screen's imagePaths list holds the picked paths followed by one trailing entry that the tests
 * always expect after the pictures. The grid's last cell adds pictures, with an upper limit of
 * nine. Each test signs in a member of its own against the funded server, which tearDown restores.
 */
package com.zenvovan.bet.module.my;

import static com.zenvovan.bet.AppTestSupport.launch;
import static com.zenvovan.bet.AppTestSupport.nextStarted;
import static com.zenvovan.bet.AppTestSupport.waitFor;
import static com.zenvovan.bet.TargetTestSupport.detail;
import static com.zenvovan.bet.TargetTestSupport.paidTarget;
import static com.zenvovan.bet.TargetTestSupport.picture;
import static com.zenvovan.bet.TargetTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ListView;

import com.zenvovan.bet.R;
import com.zenvovan.bet.TargetTestSupport;
import com.zenvovan.bet.common.bean.ImageProve;
import com.zenvovan.bet.common.bean.QiniuBackBean;
import com.zenvovan.bet.common.bean.TaskTarget;
import com.zenvovan.bet.component.upload.ImageUploader;
import com.zenvovan.bet.component.upload.UploadListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UploadEvidenceTest {

    @Before
    public void setUp() {
        TargetTestSupport.useFundedServer();
        // Registers the test media provider under the "media" authority, so that MediaStore
        // inserts, updates and queries on the screen reach it.
        Robolectric.setupContentProvider(TargetTestSupport.Media.class, "media");
    }

    @After
    public void tearDown() {
        TargetTestSupport.restore();
    }

    /** Taps the grid's add cell and picks the option (0 album, 1 camera); the intent it starts. */
    private static Intent add(UpTargetImageProveActivity screen, int option) {
        // The adapter's last cell is the add cell. Idling the looper lets the click show its
        // dialog before an option is picked.
        screen.adapter.getView(screen.adapter.getCount() - 1, null, screen.gridView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        return nextStarted();
    }

    private static void submit(UpTargetImageProveActivity screen, String toast) {
        screen.findViewById(R.id.txt_right).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** The intent as another activity gets it on a device: a copy through a Parcel. */
    private static Intent parceled(Intent intent) {
        // Writing the intent to a Parcel and reading it back gives a copy, so the album screen
        // gets only what survives parceling.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    /**
     * Each call toggles the checkbox of the given album cell, so a second call on the same cell
     * deselects it.
     */
    private static void check(AlbumActivity album, int position) {
        ((CheckBox) album.adapter.getView(position, null, null).findViewById(R.id.album_check)).performClick();
    }

    @Test
    public void refusedEvidenceKeepsTheAddCellAndEveryPictureForARetry() throws Exception {
        signIn("unpaid-prover-" + System.nanoTime());
        // The 5-yuan target is published but never paid, so the server refuses its evidence.
        TaskTarget target = detail(TargetTestSupport.publish("5"));
        UpTargetImageProveActivity screen = launch(UpTargetImageProveActivity.class,
                new Intent().putExtra("taskTarget", target));
        String photo = picture(screen.getFilesDir(), "a").getPath();
        screen.imagePaths.add(0, photo);
        screen.findViewById(R.id.txt_right).performClick();
        TargetTestSupport.waitForToast("目标尚未支付");
        // After the refusal the photo and the trailing add entry are both still there, and the
        // submit button is enabled again, so the user can retry.
        assertEquals(Arrays.asList(photo, "2130837738"), screen.imagePaths);
        assertTrue(screen.findViewById(R.id.txt_right).isEnabled());
    }

    @Test
    public void aRefusedUploadTokenFailsTheUploadAndLeavesTheUploaderFreeForABitmapInItsFolder() throws Exception {
        signIn("uploader-" + System.nanoTime());
        UpTargetImageProveActivity screen = launch(UpTargetImageProveActivity.class,
                new Intent().putExtra("taskTarget", detail(TargetTestSupport.publish("5"))));
        String[] key = new String[1];
        // key[0] becomes "failed" on failure and the uploaded key on success, so each wait below
        // can tell the two outcomes apart.
        UploadListener listener = new UploadListener() {
            public void onUploaded(QiniuBackBean uploaded) {
                key[0] = uploaded.getKey();
            }

            public void onUploadFailed() {
                key[0] = "failed";
            }
        };
        ImageUploader uploader = new ImageUploader(screen);
        // Per the test's name, this upload's token is refused, so the listener reports failure.
        uploader.uploadPath(0, "pic", "9", picture(screen.getFilesDir(), "a").getPath(), listener);
        waitFor(() -> "failed".equals(key[0]));
        // The same uploader then uploads a bitmap. The wait ends only when onUploaded replaces
        // "failed", and the key must not be empty.
        uploader.uploadBitmap(0, "pic", "3", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), listener);
        waitFor(() -> !"failed".equals(key[0]));
        assertTrue(key[0].length() > 0);
    }

    @Test
    public void photosFromCameraAndAlbumUploadAsOneEvidenceOfTheTarget() throws Exception {
        signIn("prover-" + System.nanoTime());
        TaskTarget target = detail(paidTarget());
        ActivityController<UpTargetImageProveActivity> controller = Robolectric.buildActivity(
                UpTargetImageProveActivity.class, new Intent().putExtra("taskTarget", target)).setup();
        UpTargetImageProveActivity screen = controller.get();
        File dir = screen.getFilesDir();
        // With no pictures chosen yet, submitting is refused with a toast.
        submit(screen, "请选择证明图片");

        // The camera's photo arrives after the screen was recreated.
        Uri output = add(screen, 1).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ContentValues taken = new ContentValues();
        taken.put("_data", picture(dir, "camera").getPath());
        // The test stores its own picture's path in the _data column of the camera's output Uri,
        // where the screen can look it up.
        screen.getContentResolver().update(output, taken, null, null);
        // The result is delivered only after the screen is recreated, so the photo must be found
        // from state that survives recreating.
        screen = controller.recreate().get();
        screen.onActivityResult(294, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(dir + "/camera.jpg", "2130837738"), screen.imagePaths);

        // Both pictures go into the same bucket, so the album list shows a single entry.
        for (String name : new String[] {"a", "b"}) {
            ContentValues image = new ContentValues();
            image.put("bucket_id", "7");
            image.put("bucket_display_name", "Camera");
            image.put("mime_type", "image/jpeg");
            image.put("_data", picture(dir, name).getPath());
            screen.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        }
        Intent albumsIntent = add(screen, 0);
        LocalImageListActivity albums = launch(LocalImageListActivity.class, albumsIntent);
        ListView list = (ListView) albums.findViewById(R.id.imageList);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent albumIntent = nextStarted();
        AlbumActivity album = launch(AlbumActivity.class, parceled(albumIntent));
        waitFor(() -> album.images.size() == 2);
        // One picture is already chosen from the camera. Checking cell 0, then checking and
        // unchecking cell 1, leaves one album picture, so the button reads 2 of 9.
        check(album, 0);
        check(album, 1);
        check(album, 1);
        assertEquals("完成(2/9)", album.finishButton.getText().toString());
        album.finishButton.performClick();
        // The album's result is passed to the album list, and the list's result to the evidence
        // screen, as each parent would get it.
        shadowOf(albums).receiveResult(albumIntent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        shadowOf(screen).receiveResult(albumsIntent, Activity.RESULT_OK, shadowOf(albums).getResultIntent());
        assertEquals(Arrays.asList(dir + "/camera.jpg", album.images.get(0), "2130837738"), screen.imagePaths);

        // Adding seven copies makes nine pictures, the limit, so the add cell refuses with a toast
        // instead of opening the dialog.
        screen.imagePaths.addAll(0, Collections.nCopies(7, dir + "/a.jpg"));
        screen.adapter.getView(screen.adapter.getCount() - 1, null, screen.gridView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("一次最多只能上传9张图证", ShadowToast.getTextOfLatestToast());
        screen.imagePaths.subList(0, 7).clear();
        // A description of 301 characters is over the length limit and is refused.
        screen.descriptionEdit.setText(new String(new char[301]).replace('\0', '跑'));
        submit(screen, screen.getString(R.string.description_length_prove));

        screen.descriptionEdit.setText("第一天打卡");
        screen.findViewById(R.id.txt_right).performClick();
        waitFor(screen::isFinishing);
        // The proof at index 1 of the target's detail is the one just uploaded.
        ImageProve prove = (ImageProve) detail(target.getId()).getImageProves().get(1);
        assertEquals("第一天打卡", prove.getContent());
        String[] keys = prove.getResources().split(";");
        // The two picture keys are joined with ";", and the first maps back to the camera picture,
        // so the order of pictures is kept.
        assertEquals(2, keys.length);
        assertEquals("camera", TargetTestSupport.served(keys[0]));
    }
}
