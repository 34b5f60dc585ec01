/*
 * Shows the bitmap held in the static CropActivity.OriginalImages as the whole screen, in a bare
 * ImageView.
 */
package com.BravaRel.magic_touch_effect.letest.superactivity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.BravaRel.magic_touch_effect.letest.crop.CropActivity;

/** The editor screen that Done opens on the cropped picture, CropActivity.OriginalImages. */
public class superEditorActivity extends AppCompatActivity {
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView picture = new ImageView(this);
        // The picture comes through the static field, not the intent, so it must be set before
        // this screen starts.
        picture.setImageBitmap(CropActivity.OriginalImages);
        setContentView(picture);
    }
}
