/*
 * Lets the user pick any image, copies it into the app's cache and opens the crop screen on that
 * copy's path. The launcher then closes itself, whatever the result.
 */
package com.BravaRel.magic_touch_effect.letest.superactivity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.BravaRel.magic_touch_effect.letest.crop.CropActivity;
import com.BravaRel.magic_touch_effect.letest.superutils.superConstants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** The app's start: opens the crop screen on a copy of the picture that the user picks. */
public class superLauncherActivity extends AppCompatActivity {
    /**
     * Request code that ties the picker's answer back to the call made in onCreate.
     */
    private static final int PICK_IMAGE = 1;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set: the screen only exists to ask the picker and wait for its result.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // A fixed name, so each pick overwrites the last copy instead of filling the cache.
            File picked = new File(getCacheDir(), "picked_image");
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                // REPLACE_EXISTING is needed because Files.copy throws when the target file
                // already exists.
                Files.copy(in, picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
                startActivity(new Intent(this, CropActivity.class)
                        .putExtra(superConstants.INT_imgPath, picked.getAbsolutePath()));
            } catch (IOException e) {
                // an unreadable picture opens nothing
            }
        }
        // Reached on cancel, on a wrong request and on a failed copy too.
        finish();
    }
}
