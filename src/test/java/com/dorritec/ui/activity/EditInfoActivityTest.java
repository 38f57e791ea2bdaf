/*
 * Exercises the profile editing screen: choosing a head picture from the camera or gallery through
 * a crop step, picking an age group, and saving. It then checks what the cached user info and the
 * server hold. Dialog rows are found by walking the latest dialog's view tree for matching text.
 * Each activity result is fed back by hand through the shadow activity, in the order the screen
 * started them: camera or gallery first, then crop. open() must run first, because it logs in,
 * grants camera and storage permissions and mounts external storage, which the picture flows need.
 */
package com.dorritec.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorritec.AppTestBase;
import com.dorritec.R;
import com.dorritec.bean.UserInfoBean;
import com.dorritec.ui.view.SelectPicsActivity;
import com.dorritec.utils.BaseUtil;
import com.soundcloud.android.crop.Crop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditInfoActivityTest extends AppTestBase {
    /**
     * Depth-first search: a TextView whose text equals the label is clicked and the performClick
     * result returned. Otherwise each child of a ViewGroup is searched in order, and the first hit
     * stops the walk. Views that neither match nor have children answer false.
     */
    private static boolean tap(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v.performClick();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (tap(((ViewGroup) v).getChildAt(i), label)) return true;
        return false;
    }

    /** Taps the row or button with this text in the dialog shown last. */
    private static void tap(String label) {
        assertTrue(label, tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label));
        // Idling the main looper lets work posted by the click, such as starting the camera, run
        // before the test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(EditInfoActivity a, String toast) {
        click(a, R.id.right_rl);
        // The toast is read at once, so this suits only refusals the screen gives without waiting
        // for the server.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static EditInfoActivity open() {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EditInfoActivity a = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        // The form is filled from the server asynchronously; waiting for the nickname field keeps
        // later saves from racing that load.
        waitFor(() -> "王小明".equals(text(a, R.id.name_eidt)));
        return a;
    }

    @Test
    public void aCancelledPhotoOrCropChoosesNoHead() throws Exception {
        EditInfoActivity a = open();
        var sa = shadowOf(a);
        click(a, R.id.head_rl);
        tap("拍照");
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, RESULT_CANCELED, null);
        // A cancelled camera result must not lead on to the crop screen.
        assertNull(sa.getNextStartedActivityForResult()); // nothing to crop

        click(a, R.id.head_rl);
        tap("拍照");
        var camera = sa.getNextStartedActivityForResult();
        // The photo is written to the file the picker handed the camera; the camera's result
        // intent carries no data.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", SelectPicsActivity.getmCurrentPhotoFile());
        sa.receiveResult(camera.intent, RESULT_OK, null);
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, RESULT_CANCELED, null); // the crop
        // Even after a real photo, a cancelled crop leaves no head chosen, so saving is still
        // refused.
        save(a, "请选择头像");
    }

    @Test
    public void pickedAgeAndATurnedCroppedPhotoAreSavedAndServed() throws Exception {
        EditInfoActivity a = open();
        var sa = shadowOf(a);
        // Nothing is chosen yet, so the head check refuses the save even though the nickname is
        // filled.
        save(a, "请选择头像");
        click(a, R.id.age_rl);
        tap("确定");
        assertEquals("50后", text(a, R.id.age_eidt));

        click(a, R.id.head_rl); // the gallery answers a content: uri; its bytes become the crop's source
        tap("从相册选择");
        var gallery = sa.getNextStartedActivityForResult();
        // 169 and, below, 168 pin the request codes the screen uses for gallery and camera.
        assertEquals(169, gallery.requestCode);
        File picked = new File(a.getCacheDir(), "picked.jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        Uri media = Uri.parse("content://media/external/images/media/7");
        // The shadow resolver serves the picked file's bytes for the content: uri. The byte
        // comparison below shows the crop source is a file copy of exactly those bytes.
        shadowOf(a.getContentResolver()).registerInputStream(media, new FileInputStream(picked));
        sa.receiveResult(gallery.intent, RESULT_OK, new Intent().setData(media));
        String source = sa.getNextStartedActivityForResult().intent.getData().getPath();
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(new File(source).toPath()));

        click(a, R.id.head_rl); // the camera: a 40x20 photo taken sideways
        tap("拍照");
        var camera = sa.getNextStartedActivityForResult();
        assertEquals(168, camera.requestCode);
        File photo = SelectPicsActivity.getmCurrentPhotoFile();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ExifInterface exif = new ExifInterface(photo.getPath());
        // EXIF orientation 90 marks the 40x20 picture as taken sideways, so the screen must turn
        // it before handing it to the crop.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        sa.receiveResult(camera.intent, RESULT_OK, null);
        var crop = sa.getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        BufferedImage upright = ImageIO.read(new File(crop.intent.getData().getPath()));
        // Width and height are packed into one number so a failure shows both. 20*100+40 = 2040
        // means the crop source is 20 wide and 40 tall, the 40x20 photo turned upright.
        assertEquals(20 * 100 + 40, upright.getWidth() * 100 + upright.getHeight());
        File head = new File(Crop.getOutput(crop.intent).getPath()); // the crop screen's work and answer
        head.getParentFile().mkdirs();
        // Cutting a 20x20 square from y 10 plays the crop screen's part, written to the output the
        // crop intent named.
        ImageIO.write(upright.getSubimage(0, 10, 20, 20), "jpg", head);
        sa.receiveResult(crop.intent, RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Crop.getOutput(crop.intent)));

        ((TextView) a.findViewById(R.id.name_eidt)).setText("");
        // With a head now chosen, the empty nickname is what gets refused.
        save(a, "请输入昵称");
        ((TextView) a.findViewById(R.id.name_eidt)).setText("王大明");
        click(a, R.id.right_rl);
        waitForToast("修改信息成功！");
        // Success is toasted before the cached user info catches up, so the new name is waited on
        // rather than read at once.
        waitFor(() -> "王大明".equals(BaseUtil.getUserInfo(a).getName()));
        UserInfoBean u = BaseUtil.getUserInfo(a);
        assertEquals("50后", u.getAge_name());
        try (InputStream in = new URL(u.getPic()).openStream()) {
            // The picture URL the server now serves returns exactly the cropped file's bytes, so
            // the uploaded file is that one, unchanged.
            assertArrayEquals(Files.readAllBytes(head.toPath()), in.readAllBytes());
        }
        // A freshly built home screen holds the same picture URL, so the change reaches the user
        // info it loads.
        assertEquals(u.getPic(), Robolectric.buildActivity(MainActivity.class).setup().get().userinfo.getPic());
    }
}
