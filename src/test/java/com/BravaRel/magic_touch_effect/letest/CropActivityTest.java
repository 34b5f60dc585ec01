/*
 * Drives the whole flow under Robolectric: the launcher gets a generated two-colour picture
 * through a faked picker result, and the crop screen is built from the intent it starts. Done then
 * hands the crop to the editor through the static CropActivity.OriginalImages. The helpers run in
 * order: launch answers the picker, open waits for the picture to load, options reads which frame
 * option is highlighted, and done returns the crop. Because OriginalImages is static, it outlives
 * each activity, so a test that checks its identity sets it first.
 */
package com.BravaRel.magic_touch_effect.letest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.BravaRel.magic_touch_effect.letest.crop.CropActivity;
import com.BravaRel.magic_touch_effect.letest.superactivity.superEditorActivity;
import com.BravaRel.magic_touch_effect.letest.superactivity.superLauncherActivity;
import com.BravaRel.magic_touch_effect.letest.superutils.superConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import onlyforyou.allapps.videoplayer.myapps.R;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {
    /**
     * Set by launch; the first test compares the crop screen's copy byte for byte against it.
     */
    private File picture;

    /** Starts the launcher, answers with a 200x100 PNG, red left half, blue right; what it starts. */
    private Intent launch(int result) throws Exception {
        // Blue everywhere, then red painted only inside the clip of the left 100 columns, so the
        // halves can still be told apart after scaling, cropping or turning.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, 100, 100);
        canvas.drawColor(Color.RED);
        picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity launcher = Robolectric.buildActivity(superLauncherActivity.class).setup().get();
        Intent ask = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", ask.getAction() + " " + ask.getType());
        // Clears the pick request, so the next started activity read below is only what
        // onActivityResult started, or null when it started nothing.
        shadowOf(launcher).clearNextStartedActivities();
        shadowOf(launcher).receiveResult(ask, result, new Intent().setData(Uri.fromFile(picture)));
        // The launcher finishes on every result, cancel included.
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** The crop screen that the launcher opened, once Glide has loaded the picture (1800x900). */
    private CropActivity open() throws Exception {
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, launch(Activity.RESULT_OK)).setup().get();
        // Polls up to 500 times, 10 ms apart, idling the main looper so posted load callbacks run;
        // after about five seconds it returns anyway and the asserts fail.
        for (int i = 0; i < 500 && activity.mCropView.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return activity;
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static String size(Bitmap bitmap) {
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    private static Bitmap done(CropActivity activity) {
        activity.findViewById(R.id.buttonDone).performClick();
        return CropActivity.OriginalImages;
    }

    private static final int[] OPTIONS = {R.id.buttonFree, R.id.button1_1, R.id.buttonFitImage, R.id.button3_4,
            R.id.button4_3, R.id.button9_16, R.id.button16_9, R.id.buttonCustom, R.id.buttonCircle,
            R.id.buttonShowCircleButCropAsSquare};

    /** A letter for each frame option: D its icon and label darkened, d dimmed, ? neither. */
    private static String options(CropActivity activity) {
        String letters = "";
        for (int id : OPTIONS) {
            // Each option is a group whose child 0 is the icon and child 1 the label.
            ViewGroup option = activity.findViewById(id);
            letters += drawnIn(activity.getColor(R.color.black), option) ? 'D'
                    : drawnIn(activity.getColor(R.color.black_dull), option) ? 'd' : '?';
        }
        return letters;
    }

    /** An icon's colour is the filter set in code, or else the tint that the layout gives. */
    private static boolean drawnIn(int color, ViewGroup option) {
        ImageView icon = (ImageView) option.getChildAt(0);
        // A filter set in code wins over the layout's tint, so the tint is read only when no
        // filter is set.
        boolean iconIn = icon.getColorFilter() == null ? icon.getImageTintList().getDefaultColor() == color
                : icon.getColorFilter().equals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        // Icon and label must both match.
        return iconIn && ((TextView) option.getChildAt(1)).getCurrentTextColor() == color;
    }

    @Test
    public void launcherOpensCropScreenOnCopyOfPickedPictureOrClosesOnCancel() throws Exception {
        CropActivity activity = open();
        String copy = activity.getIntent().getStringExtra(superConstants.INT_imgPath);
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(Paths.get(copy)));
        assertEquals("1800x900", size(shown(activity.mCropView)));
        // At start only the first option, Free, is dark.
        assertEquals("Dddddddddd", options(activity));
        // Cancel starts no activity.
        assertNull(launch(Activity.RESULT_CANCELED));
    }

    @Test
    public void eachFrameDarkensItsOptionAndCropsItsRatio() throws Exception {
        CropActivity activity = open();
        // Index-aligned with OPTIONS: on the 1800x900 picture each ratio keeps the full height,
        // e.g. 3:4 gives 900*3/4 = 675 wide and 9:16 gives 900*9/16 = 506 after integer division;
        // Free and Fit keep the whole picture.
        String[] sizes = {"1800x900", "900x900", "1800x900", "675x900", "1200x900", "506x900", "1600x900",
                "1260x900", "900x900", "900x900"};
        for (int i = 0; i < OPTIONS.length; i++) {
            activity.findViewById(OPTIONS[i]).performClick();
            assertEquals("dddddddddd".substring(0, i) + "D" + "dddddddddd".substring(i + 1), options(activity));
            Bitmap crop = done(activity);
            assertEquals(sizes[i], size(crop));
            // centred: red left, blue right; transparent corners for Circle alone
            assertEquals(Color.RED, crop.getPixel(crop.getWidth() / 4, crop.getHeight() / 2));
            assertEquals(Color.BLUE, crop.getPixel(crop.getWidth() * 3 / 4, crop.getHeight() / 2));
            // Circle draws an oval into a fresh transparent bitmap, leaving the corners at alpha
            // 0; show-circle-but-crop-as-square returns the full square.
            assertEquals(OPTIONS[i] == R.id.buttonCircle ? 0 : 255, Color.alpha(crop.getPixel(0, 0)));
        }
    }

    @Test
    public void rotateClearsHighlightsAndTurnsPicture() throws Exception {
        CropActivity activity = open();
        activity.findViewById(R.id.buttonRotateRight).performClick();
        // A turn leaves no option highlighted.
        assertEquals("dddddddddd", options(activity));
        Bitmap turned = done(activity);
        // A quarter turn swaps 1800x900 into 900x1800, and the whole turned picture is cropped.
        assertEquals("900x1800", size(turned));
        assertEquals(Color.RED, turned.getPixel(450, 450)); // clockwise: the left half is on top
        // Free, then two left turns: net one left turn from the start, so the right (blue) half
        // ends on top, and the highlights are cleared again.
        activity.findViewById(R.id.buttonFree).performClick();
        activity.findViewById(R.id.buttonRotateLeft).performClick();
        activity.findViewById(R.id.buttonRotateLeft).performClick();
        assertEquals("dddddddddd", options(activity));
        assertEquals(Color.BLUE, done(activity).getPixel(450, 450));
    }

    @Test
    public void doneOpensEditorOnCropAndCloses() throws Exception {
        CropActivity activity = open();
        Bitmap crop = done(activity);
        // Done closes the crop screen as well as opening the editor.
        assertTrue(activity.isFinishing());
        Intent editor = shadowOf(activity).getNextStartedActivity();
        // The editor is built from the very intent that Done started.
        ViewGroup content = Robolectric.buildActivity(superEditorActivity.class, editor).setup().get()
                .findViewById(android.R.id.content);
        // The editor shows the same bitmap object that Done stored, not a copy.
        assertSame(crop, shown((ImageView) content.getChildAt(0)));
    }

    @Test
    public void backArrowAndSystemBackCloseKeepingCrop() throws Exception {
        // A 1x1 marker bitmap, so the final check can tell whether anything replaced the static
        // crop.
        Bitmap before = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        CropActivity.OriginalImages = before;
        CropActivity activity = open();
        activity.findViewById(R.id.back2).performClick();
        assertTrue(activity.isFinishing());
        activity = open();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        // Neither back path wrote a new crop.
        assertSame(before, CropActivity.OriginalImages);
    }
}
