/*
 * Tests BaseUtil's helpers under Robolectric, with the application as context. Covered are unit
 * conversion at a fixed density, timestamps and spoken Chinese day-and-time phrases, the cached
 * login and user, list helpers, and reading EXIF orientation and rotating a JPEG on disk. Tests
 * that depend on the default time zone or on today's date pin or bracket them, so they pass at any
 * time and place.
 */
package com.dorritec.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.dorritec.bean.UserInfoBean;
import com.dorritec.model.CancelModel;
import com.dorritec.model.LoginCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class BaseUtilTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    @Config(qualifiers = "hdpi") // density 1.5
    public void dpToPxTruncatesWhileDipToPxRounds() {
        // At density 1.5, 3 dp is 4.5 px. dp2px drops the fraction and gives 4, while dip2px
        // rounds to 5. px2dip turns 5 px into 3.33 dp, which comes back as 3.
        assertEquals(4, BaseUtil.dp2px(3, ctx));
        assertEquals(5, BaseUtil.dip2px(ctx, 3));
        assertEquals(3, BaseUtil.px2dip(ctx, 5));
    }

    @Test
    public void secondsTimestampsAndSpokenTimes() {
        TimeZone tz = TimeZone.getDefault();
        // The formatted date depends on the default zone. The zone is pinned to UTC, where 86400
        // seconds after the epoch is 1970-01-02, and restored in finally so later tests keep the
        // machine's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("1970-01-02", BaseUtil.getTime("86400"));
        } finally {
            TimeZone.setDefault(tz);
        }
        // 昨天 gives an empty string. 今天, 明天 and 后天 give today and one or two days later.
        assertEquals("", BaseUtil.getTimes("昨天10点30分"));
        assertSpoken("今天10点30分", 0, " 10:30:00");
        assertSpoken("明天10点3分", 1, " 10:30:00"); // a 15-character result gets "0:00"
        assertSpoken("后天10点30分", 2, " 10:30:00");
    }

    private static void assertSpoken(String spoken, int days, String time) {
        // The date is read before and after the call and either is accepted, so a run that crosses
        // midnight still passes.
        String before = DateUtil.defaultFormat(DateUtil.addDay(new Date(), days));
        String s = BaseUtil.getTimes(spoken);
        String after = DateUtil.defaultFormat(DateUtil.addDay(new Date(), days));
        assertTrue(s, s.equals(before + time) || s.equals(after + time));
    }

    @Test
    public void clearCacheDropsLoginAndUserButKeepsConfig() {
        // clearCache must drop the cached login and user but leave the separate guide boolean as
        // it was.
        LoginCache login = new LoginCache();
        login.setId(7);
        BaseUtil.cacheLoginCache(ctx, login);
        UserInfoBean user = new UserInfoBean();
        user.setName("王小明");
        BaseUtil.cacheUserInfo(ctx, user);
        BaseUtil.setBoolean(ctx, "guide", true);
        assertEquals(7, BaseUtil.getLoginCached(ctx).getId());
        assertEquals("王小明", BaseUtil.getUserInfo(ctx).getName());
        BaseUtil.clearCache(ctx);
        assertNull(BaseUtil.getLoginCached(ctx));
        assertNull(BaseUtil.getUserInfo(ctx));
        assertTrue(BaseUtil.getBoolean(ctx, "guide", false));
    }

    @Test
    public void listHelpers() {
        // Items are joined with commas and no trailing comma. An empty list throws
        // StringIndexOutOfBoundsException rather than giving an empty string.
        assertEquals("14,13,5", BaseUtil.listToString(Arrays.asList("14", "13", "5")));
        assertEquals("14", BaseUtil.listToString(Collections.singletonList("14")));
        try {
            BaseUtil.listToString(Collections.<String>emptyList());
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
        }
        // A nested array written as [["a","b"]] gives the strings inside as a String array.
        assertArrayEquals(new String[]{"a", "b"}, BaseUtil.getString("[[\"a\",\"b\"]]"));
        CancelModel reason = new CancelModel();
        reason.setReason("司机迟迟未到");
        // listToArray collects each model's reason text, in list order.
        assertArrayEquals(new String[]{"司机迟迟未到"}, BaseUtil.listToArray(Collections.singletonList(reason)));
    }

    @Test
    public void pictureRotationFollowsOnlyPureExifRotations() throws Exception {
        // A real 4×2 JPEG is written with ImageIO so ExifInterface has a file to tag; it is
        // deleted when the JVM exits.
        File jpeg = File.createTempFile("pic", ".jpg");
        jpeg.deleteOnExit();
        ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        String path = jpeg.getPath();
        // A path that does not exist gives 0 rather than an exception.
        assertEquals(0, BaseUtil.parsePictureCorrectionRotation(path + ".missing"));
        ExifInterface exif = new ExifInterface(path);
        // A horizontal flip is not a pure rotation and gives 0; ORIENTATION_ROTATE_90 then gives
        // 90.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_FLIP_HORIZONTAL);
        exif.saveAttributes();
        assertEquals(0, BaseUtil.parsePictureCorrectionRotation(path));
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        assertEquals(90, BaseUtil.parsePictureCorrectionRotation(path));

        // Rotating by 0 returns the path unchanged. Rotating by 90 with true gives a new path, the
        // source file is gone, and the 4×2 image comes back 2×4.
        assertEquals(path, BaseUtil.rotatePicture(path, 0, true));
        String rotated = BaseUtil.rotatePicture(path, 90, true);
        assertNotEquals(path, rotated);
        assertFalse(new File(path).exists());
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Only the size is decoded, not the pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(rotated, o);
        assertEquals(2 + "x" + 4, o.outWidth + "x" + o.outHeight);
    }
}
