/*
 * Lets the user crop an image file whose path arrives in the launching Intent, then hands the
 * cropped bitmap to the editor screen through a static field. onCreate inflates the layout, wires
 * every button through bindViews, starts in FREE mode and loads the file with Glide into the crop
 * view asynchronously. All crop-mode, rotate and Done buttons share one click listener that
 * switches on the view id. Each mode button first dulls every option icon and label with
 * Callallothers, then highlights its own pair and changes the crop mode. bindViews must run before
 * any click, because Callallothers dereferences every icon and label field.
 */
package com.BravaRel.magic_touch_effect.letest.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.BravaRel.magic_touch_effect.letest.superactivity.superEditorActivity;
import com.BravaRel.magic_touch_effect.letest.superutils.superConstants;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;

import onlyforyou.allapps.videoplayer.myapps.R;

public class CropActivity extends AppCompatActivity {
    /**
     * Holds the cropped result written on Done; being static, it survives this activity's
     * finish(), and the Intent to the editor carries no extras, so this field is the only path
     * shown for the result. Leaving by back arrow or back press does not touch it, so the previous
     * crop stays there.
     */
    public static Bitmap OriginalImages;
    public ImageView backArrow;
    /**
     * Each iv_/tv_ pair is the icon and label of one crop option; all are looked up in bindViews
     * and recoloured together by Callallothers and singly by the listener.
     */
    public ImageView iv_169;
    public ImageView iv_34;
    public ImageView iv_43;
    public ImageView iv_916;
    public ImageView iv_circle;
    public ImageView iv_custom;
    public ImageView iv_fitImage;
    public ImageView iv_free;
    public ImageView iv_one11;
    public ImageView iv_squrecircle;
    /**
     * The crop view that owns the image, crop frame, mode and rotation; the buttons only send it
     * commands.
     */
    public CropImageView mCropView;
    public TextView tv_169;
    public TextView tv_34;
    public TextView tv_43;
    public TextView tv_916;
    public TextView tv_circle;
    public TextView tv_custom;
    public TextView tv_fitImage;
    public TextView tv_free;
    public TextView tv_one11;
    public TextView tv_squrecircle;
    /**
     * Shared by every button registered in bindViews; an id that no case matches falls through to
     * the nested switch, and its default ignores the click.
     */
    private final View.OnClickListener btnListener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.buttonCircle:
                    CropActivity.this.Callallothers();
                    CropActivity.this.iv_circle.setColorFilter(CropActivity.this.getResources().getColor(R.color.black));
                    CropActivity.this.tv_circle.setTextColor(CropActivity.this.getResources().getColor(R.color.black));
                    CropActivity.this.mCropView.setCropMode(CropImageView.CropMode.CIRCLE);
                    return;
                case R.id.buttonCustom:
                    CropActivity.this.Callallothers();
                    CropActivity.this.iv_custom.setColorFilter(CropActivity.this.getResources().getColor(R.color.black));
                    CropActivity.this.tv_custom.setTextColor(CropActivity.this.getResources().getColor(R.color.black));
                    // Sets a fixed 7:5 width-to-height frame rather than a user-chosen one, e.g. a
                    // frame 700 pixels wide is 500 tall.
                    CropActivity.this.mCropView.setCustomRatio(7, 5);
                    return;
                case R.id.buttonDone:
                    // The crop uses the view's current mode, frame and rotation; the bitmap is
                    // stored before the editor starts, so it is ready when that screen opens.
                    CropActivity.OriginalImages = CropActivity.this.mCropView.getCroppedBitmap();
                    CropActivity.this.startActivity(new Intent(CropActivity.this, superEditorActivity.class));
                    // finish() only schedules destruction, so the following recolouring still runs
                    // on views that are about to go away.
                    CropActivity.this.finish();
                    CropActivity.this.Callallothers();
                    return;
                case R.id.buttonFitImage:
                    CropActivity.this.Callallothers();
                    CropActivity.this.iv_fitImage.setColorFilter(CropActivity.this.getResources().getColor(R.color.black));
                    CropActivity.this.tv_fitImage.setTextColor(CropActivity.this.getResources().getColor(R.color.black));
                    CropActivity.this.mCropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                    return;
                case R.id.buttonFree:
                    CropActivity.this.Callallothers();
                    CropActivity.this.iv_free.setColorFilter(CropActivity.this.getResources().getColor(R.color.black));
                    CropActivity.this.tv_free.setTextColor(CropActivity.this.getResources().getColor(R.color.black));
                    CropActivity.this.mCropView.setCropMode(CropImageView.CropMode.FREE);
                    return;
                case R.id.buttonRotateLeft:
                    // Rotation clears every option highlight but keeps the current crop mode;
                    // ROTATE_M90D turns the image 90 degrees counter-clockwise and ROTATE_90D
                    // clockwise.
                    CropActivity.this.Callallothers();
                    CropActivity.this.mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    return;
                case R.id.buttonRotateRight:
                    CropActivity.this.Callallothers();
                    CropActivity.this.mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    return;
                case R.id.buttonShowCircleButCropAsSquare:
                    CropActivity.this.Callallothers();
                    CropActivity.this.iv_squrecircle.setColorFilter(CropActivity.this.getResources().getColor(R.color.black));
                    CropActivity.this.tv_squrecircle.setTextColor(CropActivity.this.getResources().getColor(R.color.black));
                    CropActivity.this.mCropView.setCropMode(CropImageView.CropMode.CIRCLE_SQUARE);
                    return;
                default:
                    // The fixed-ratio buttons are handled in this second switch, reached only from
                    // the first switch's default; each follows the same dull-all, highlight-one,
                    // set-mode order.
                    switch (view.getId()) {
                        case R.id.button1_1:
                            CropActivity.this.Callallothers();
                            CropActivity.this.iv_one11.setColorFilter(CropActivity.this.getResources().getColor(R.color.black));
                            CropActivity.this.tv_one11.setTextColor(CropActivity.this.getResources().getColor(R.color.black));
                            // SQUARE gives a 1:1 frame, matching the 1_1 button.
                            CropActivity.this.mCropView.setCropMode(CropImageView.CropMode.SQUARE);
                            return;
                        case R.id.button16_9:
                            CropActivity.this.Callallothers();
                            CropActivity.this.iv_169.setColorFilter(CropActivity.this.getResources().getColor(R.color.black));
                            CropActivity.this.tv_169.setTextColor(CropActivity.this.getResources().getColor(R.color.black));
                            CropActivity.this.mCropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                            return;
                        case R.id.button3_4:
                            CropActivity.this.Callallothers();
                            CropActivity.this.iv_34.setColorFilter(CropActivity.this.getResources().getColor(R.color.black));
                            CropActivity.this.tv_34.setTextColor(CropActivity.this.getResources().getColor(R.color.black));
                            CropActivity.this.mCropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                            return;
                        case R.id.button4_3:
                            CropActivity.this.Callallothers();
                            CropActivity.this.iv_43.setColorFilter(CropActivity.this.getResources().getColor(R.color.black));
                            CropActivity.this.tv_43.setTextColor(CropActivity.this.getResources().getColor(R.color.black));
                            CropActivity.this.mCropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                            return;
                        case R.id.button9_16:
                            CropActivity.this.Callallothers();
                            CropActivity.this.iv_916.setColorFilter(CropActivity.this.getResources().getColor(R.color.black));
                            CropActivity.this.tv_916.setTextColor(CropActivity.this.getResources().getColor(R.color.black));
                            CropActivity.this.mCropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                            return;
                        default:
                            return;
                    }
            }
        }
    };
    private Bitmap finalBitmap = null;
    /**
     * The image file whose path was passed in; only Glide reads it.
     */
    private File dImgFile;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must define every id looked up below; a missing one leaves a null field and
        // the first dereference throws.
        setContentView(R.layout.activity_crop1);

        // The back arrow closes the screen without cropping, so nothing is written to
        // OriginalImages.
        this.backArrow = findViewById(R.id.back2);
        this.backArrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CropActivity.this.finish();
            }
        });
        // Must precede setCropMode, because mCropView is only assigned inside bindViews.
        bindViews();
        // The code highlights no option here, so FREE is active while the icons keep whatever
        // colours the layout gives them.
        this.mCropView.setCropMode(CropImageView.CropMode.FREE);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Precondition: the Intent must carry extras holding a path under
        // superConstants.INT_imgPath; a missing bundle or missing string throws a
        // NullPointerException here.
        dImgFile = new File(getIntent().getExtras().getString(superConstants.INT_imgPath));
        // Glide decodes off the main thread against a fixed 900x900 target rather than the view's
        // size, so the crop works on that scaled bitmap and not the full-resolution file. Until
        // the callback fires, the crop view has no image.
        Glide.with(this)
                .asBitmap()
                .load(dImgFile)
                .into(new SimpleTarget<Bitmap>(900, 900) {
                    // Glide delivers this on the main thread, so the bitmap can go straight into
                    // the view.
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        mCropView.setImageBitmap(resource);
                    }
                });
    }

    /**
     * Registers the shared listener on every button and caches the icon and label references; it
     * must run once before any click or any call to Callallothers.
     */
    private void bindViews() {
        this.mCropView = findViewById(R.id.cropImageView);

        findViewById(R.id.buttonDone).setOnClickListener(this.btnListener);
        findViewById(R.id.buttonRotateLeft).setOnClickListener(this.btnListener);
        findViewById(R.id.buttonRotateRight).setOnClickListener(this.btnListener);
        findViewById(R.id.buttonFitImage).setOnClickListener(this.btnListener);
        findViewById(R.id.button1_1).setOnClickListener(this.btnListener);
        findViewById(R.id.button3_4).setOnClickListener(this.btnListener);
        findViewById(R.id.button4_3).setOnClickListener(this.btnListener);
        findViewById(R.id.button9_16).setOnClickListener(this.btnListener);
        findViewById(R.id.button16_9).setOnClickListener(this.btnListener);
        findViewById(R.id.buttonFree).setOnClickListener(this.btnListener);
        // setOnClickListener replaces the earlier registration, so the rotate buttons still have
        // exactly one listener each.
        findViewById(R.id.buttonRotateLeft).setOnClickListener(this.btnListener);
        findViewById(R.id.buttonRotateRight).setOnClickListener(this.btnListener);
        findViewById(R.id.buttonCustom).setOnClickListener(this.btnListener);
        findViewById(R.id.buttonCircle).setOnClickListener(this.btnListener);
        findViewById(R.id.buttonShowCircleButCropAsSquare).setOnClickListener(this.btnListener);
        this.tv_free = findViewById(R.id.tv_free);
        this.iv_free = findViewById(R.id.iv_free);
        this.tv_one11 = findViewById(R.id.tv_one11);
        this.iv_one11 = findViewById(R.id.iv_one11);
        this.tv_fitImage = findViewById(R.id.tv_fitImage);
        this.iv_fitImage = findViewById(R.id.iv_fitImage);
        this.tv_34 = findViewById(R.id.tv_34);
        this.iv_34 = findViewById(R.id.iv_34);
        this.tv_43 = findViewById(R.id.tv_43);
        this.iv_43 = findViewById(R.id.iv_43);
        this.tv_916 = findViewById(R.id.tv_916);
        this.iv_916 = findViewById(R.id.iv_916);
        this.tv_169 = findViewById(R.id.tv_169);
        this.iv_169 = findViewById(R.id.iv_169);
        this.tv_custom = findViewById(R.id.tv_custom);
        this.iv_custom = findViewById(R.id.iv_custom);
        this.tv_circle = findViewById(R.id.tv_circle);
        this.iv_circle = findViewById(R.id.iv_circle);
        this.tv_squrecircle = findViewById(R.id.tv_squrecircle);
        this.iv_squrecircle = findViewById(R.id.iv_squrecircle);
    }

    /**
     * Resets all ten option icons and all ten labels to the dull colour so that at most one option
     * looks selected once a caller highlights its own pair. A new crop option needs its pair added
     * here, or its highlight will never be cleared.
     */
    public void Callallothers() {
        this.iv_free.setColorFilter(getResources().getColor(R.color.black_dull));
        this.iv_one11.setColorFilter(getResources().getColor(R.color.black_dull));
        this.iv_fitImage.setColorFilter(getResources().getColor(R.color.black_dull));
        this.iv_34.setColorFilter(getResources().getColor(R.color.black_dull));
        this.iv_43.setColorFilter(getResources().getColor(R.color.black_dull));
        this.iv_916.setColorFilter(getResources().getColor(R.color.black_dull));
        this.iv_169.setColorFilter(getResources().getColor(R.color.black_dull));
        this.iv_custom.setColorFilter(getResources().getColor(R.color.black_dull));
        this.iv_circle.setColorFilter(getResources().getColor(R.color.black_dull));
        this.iv_squrecircle.setColorFilter(getResources().getColor(R.color.black_dull));
        this.tv_free.setTextColor(getResources().getColor(R.color.black_dull));
        this.tv_one11.setTextColor(getResources().getColor(R.color.black_dull));
        this.tv_fitImage.setTextColor(getResources().getColor(R.color.black_dull));
        this.tv_43.setTextColor(getResources().getColor(R.color.black_dull));
        this.tv_34.setTextColor(getResources().getColor(R.color.black_dull));
        this.tv_custom.setTextColor(getResources().getColor(R.color.black_dull));
        this.tv_circle.setTextColor(getResources().getColor(R.color.black_dull));
        this.tv_squrecircle.setTextColor(getResources().getColor(R.color.black_dull));
        this.tv_916.setTextColor(getResources().getColor(R.color.black_dull));
        this.tv_169.setTextColor(getResources().getColor(R.color.black_dull));
    }

    /**
     * Back press closes the screen like the back arrow, without cropping and without updating
     * OriginalImages.
     */
    public void onBackPressed() {
        finish();
    }
}
