/*
 * Stand-in for the image-crop view library, which no registry here serves; written for this
 * project with only the members that CropActivity calls. The frame is the largest one of the
 * chosen ratio, centred on the picture that comes in through setImageBitmap.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    /** Each mode's ratio; 0:0 takes the whole picture. */
    public enum CropMode {
        FREE(0, 0), FIT_IMAGE(0, 0), SQUARE(1, 1), RATIO_3_4(3, 4), RATIO_4_3(4, 3),
        RATIO_9_16(9, 16), RATIO_16_9(16, 9), CIRCLE(1, 1), CIRCLE_SQUARE(1, 1);

        final int ratioX;
        final int ratioY;

        CropMode(int ratioX, int ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }

    public enum RotateDegrees { ROTATE_90D, ROTATE_M90D }

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap picture;
    private CropMode mode;
    private int ratioX;
    private int ratioY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(6);
    }

    public void setCropMode(CropMode mode) {
        this.mode = mode;
        ratioX = mode.ratioX;
        ratioY = mode.ratioY;
        invalidate();
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        mode = null; // a custom ratio: a plain rectangle
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        picture = bitmap;
        super.setImageBitmap(bitmap);
    }

    /** A quarter turn; the frame is fitted again to the turned picture. */
    public void rotateImage(RotateDegrees degrees) {
        if (picture != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees == RotateDegrees.ROTATE_90D ? 90 : -90);
            setImageBitmap(Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true));
        }
    }

    /** The frame's pixels; for CIRCLE, transparent outside the frame's inscribed circle. */
    public Bitmap getCroppedBitmap() {
        if (picture == null) {
            return null;
        }
        RectF frame = frame();
        Bitmap cropped = Bitmap.createBitmap(picture, (int) frame.left, (int) frame.top,
                (int) frame.width(), (int) frame.height());
        if (mode != CropMode.CIRCLE) {
            return cropped;
        }
        Bitmap circle = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(circle).drawOval(0, 0, circle.getWidth(), circle.getHeight(), paint);
        return circle;
    }

    /**
     * Unlike the library's view, where the user drags and resizes the frame, this stub always
     * crops this fixed centred frame.
     */
    private RectF frame() {
        int width = picture.getWidth();
        int height = picture.getHeight();
        if (ratioX > 0 && width * ratioY > height * ratioX) {
            width = height * ratioX / ratioY;
        } else if (ratioX > 0) {
            height = width * ratioY / ratioX;
        }
        float left = (picture.getWidth() - width) / 2;
        float top = (picture.getHeight() - height) / 2;
        return new RectF(left, top, left + width, top + height);
    }

    /** Draws the frame's outline over the picture. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (picture != null) {
            RectF frame = frame();
            getImageMatrix().mapRect(frame);
            frame.offset(getPaddingLeft(), getPaddingTop());
            if (mode == CropMode.CIRCLE || mode == CropMode.CIRCLE_SQUARE) {
                canvas.drawOval(frame, framePaint);
            } else {
                canvas.drawRect(frame, framePaint);
            }
        }
    }
}
