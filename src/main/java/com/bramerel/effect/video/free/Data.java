/*
 * Holds app-wide static values: the typeface that StartActivity loads at startup, the font asset
 * name, a store link and the share text.
 */
package com.bramerel.effect.video.free;

import android.graphics.Typeface;

public class Data {
    public static Typeface txtface;
    public static String FontStyle = "Comfortaa.ttf";
    public static String package_name = "https://play.google.com/store/apps/details?id=ramadan.effect";
    public static String share_string = "Hey!Check Out RamadanEffect is a professional photo animation app for pictures,some amazing animated video effects to a pic and animate it..!!!";


}
