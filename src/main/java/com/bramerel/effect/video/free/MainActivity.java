/*
 * Editor screen that overlays an effect image on the chosen photo and saves the result as a short
 * video. onCreate decodes the photo, lists each category's files under the video folder's Effects
 * subfolder and hands them to the category adapter. selectCategory keeps selectedCategory,
 * effectIndex and the effect bitmap in step. save reads photo and effect to render and encode the
 * frames, then closes the screen on success.
 */
package com.bramerel.effect.video.free;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bramerel.effect.video.free.adapters.CategoriesAdapter;
import com.bramerel.effect.video.free.utils.AppUtils;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.util.HashMap;

public class MainActivity extends AppCompatActivity {
    /**
     * Frames are SIZE by SIZE pixels, and FRAMES at 10 frames per second gives a three-second
     * video.
     */
    private static final int SIZE = 240, FRAMES = 30;
    private static final int[] CATEGORY_ICONS = {R.drawable.cat_moon, R.drawable.cat_stars, R.drawable.cat_lights};

    private String[] categories;
    private HashMap<String, File[]> categoriesList = new HashMap<>();
    private CategoriesAdapter categoriesAdapter;
    private Bitmap photo, effect;
    /**
     * -1 matches no position, so the first tap on any category counts as a new selection and shows
     * its icon.
     */
    private int selectedCategory = -1;
    private int effectIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        photo = BitmapFactory.decodeFile(Glob.imgpath);
        ((ImageView) findViewById(R.id.imgPhoto)).setImageBitmap(photo);
        categories = getResources().getStringArray(R.array.categories);
        File effects = new File(AppUtils.getVideoFolder(this), "Effects");
        for (String category : categories) {
            // listFiles gives null when a category folder does not exist, and selectCategory
            // treats that null like an empty folder.
            categoriesList.put(category, new File(effects, category).listFiles());
        }
        categoriesAdapter = new CategoriesAdapter(this, categories, CATEGORY_ICONS, categoriesList);
        RecyclerView rcvCategory = findViewById(R.id.rcvCategory);
        rcvCategory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rcvCategory.setAdapter(categoriesAdapter);
        findViewById(R.id.btnSave).setOnClickListener(v -> save());
    }

    // Another category starts at its icon; the selected one steps through its files and back.
    public void selectCategory(int position) {
        File[] files = categoriesList.get(categories[position]);
        // Index 0 is the icon and 1..n the folder's files, cycling modulo n+1: with one file, taps
        // go 0, 1, 0, 1. With an empty or missing folder the modulus is 1, so the icon stays.
        effectIndex = position != selectedCategory ? 0 : (effectIndex + 1) % (files == null ? 1 : files.length + 1);
        selectedCategory = position;
        // files is read only when effectIndex is 1 or more, which needs at least one file, so
        // index k shows file k-1; a file that fails to decode leaves effect null and save writes
        // the photo alone.
        effect = effectIndex == 0 ? BitmapFactory.decodeResource(getResources(), CATEGORY_ICONS[position])
                : BitmapFactory.decodeFile(files[effectIndex - 1].getPath());
        ((ImageView) findViewById(R.id.imgEffect)).setImageBitmap(effect);
        categoriesAdapter.updateEntry(effectIndex, position);
    }

    // The effect, stretched over the photo, fades in from the first frame to the last.
    private void save() {
        File file = new File(AppUtils.getVideoFolder(this), "Effect_" + System.currentTimeMillis() + ".mp4");
        try {
            Bitmap frame = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            Rect rect = new Rect(0, 0, SIZE, SIZE);
            Paint paint = new Paint();
            int[] pixels = new int[SIZE * SIZE];
            Picture picture = Picture.create(SIZE, SIZE, ColorSpace.RGB);
            byte[] rgb = picture.getPlaneData(0);
            SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(file, 10);
            for (int i = 0; i < FRAMES; i++) {
                canvas.drawBitmap(photo, null, rect, null);
                if (effect != null) {
                    // Integer division: frame 0 gets alpha 0, frame 10 gets 87 (2550/29), frame 29
                    // gets 255, so the video starts on the photo alone and ends on the full
                    // effect.
                    paint.setAlpha(255 * i / (FRAMES - 1));
                    canvas.drawBitmap(effect, null, rect, paint);
                }
                frame.getPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
                for (int p = 0; p < rgb.length; p++) {
                    // Byte p belongs to pixel p/3, and shifts of 16, 8 and 0 take red, green and
                    // blue from the ARGB int, dropping alpha; each value is stored minus 128, so
                    // opaque red gives 127, -128, -128.
                    rgb[p] = (byte) ((pixels[p / 3] >> (16 - 8 * (p % 3)) & 255) - 128);
                }
                encoder.encodeNativeFrame(picture);
            }
            encoder.finish();
            Toast.makeText(this, "Video saved", Toast.LENGTH_LONG).show();
            finish();
        } catch (Exception e) {
            // The partial file is removed, so getVideoInFolder, which lists every .mp4 in the
            // folder, does not pick it up.
            file.delete();
            Toast.makeText(this, "Saving failed: " + e, Toast.LENGTH_LONG).show();
        }
    }
}
