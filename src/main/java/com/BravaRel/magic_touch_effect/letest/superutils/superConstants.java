package com.BravaRel.magic_touch_effect.letest.superutils;

/**
 * The launcher writes and CropActivity reads this key, so both must share it.
 */
public class superConstants {
    /** Intent extra: the file path of the picture that CropActivity opens. */
    public static final String INT_imgPath = "imgPath";
}
