/*
 * Robolectric tests that drive the app's screens end to end: the start screen's list of saved
 * videos, the crop flow into the editor, stepping through effects, saving a video and decoding it
 * again with jcodec, and the row, menu and drawer actions. Helpers put fixture files in the real
 * video folder, set the first-run preference before StartActivity starts and play the crop stub's
 * picker round trip by hand.
 */
package com.bramerel.effect.video.free;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.*;
import android.widget.*;

import com.bramerel.effect.video.free.utils.AppUtils;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.Picture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * The app's own video folder, so files made here are the ones the screens list and read.
     */
    final File folder = AppUtils.getVideoFolder(getApplication());

    /**
     * Empty files are enough where only names and modification times matter, as in listing and
     * sorting.
     */
    File video(String name, long modified) throws IOException {
        File file = new File(folder, name);
        file.createNewFile();
        file.setLastModified(modified);
        return file;
    }

    /**
     * Writes a solid 30 by 20 PNG under the folder, creating parents such as Effects/Moon, and
     * returns its file Uri for a picker result.
     */
    Uri image(String path, int color) throws IOException {
        File file = new File(folder, path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        return Uri.fromFile(file);
    }

    StartActivity start(boolean firstRun) {
        // commit stores the flag synchronously, before setupActivity creates, starts and resumes
        // the activity.
        getApplication().getSharedPreferences("preference", 0).edit().putBoolean("firstrun", firstRun).commit();
        return Robolectric.setupActivity(StartActivity.class);
    }

    void idle() {
        // Advances the main looper's clock by one second and runs what falls due, such as layout
        // passes and the ad stubs' posted loads.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    // Returns what the start screen started last.
    Intent crop(StartActivity activity, int pickResult, Uri image) {
        // Select makes the start screen start the crop stub for a result; building the stub with
        // that same intent runs its onCreate, which asks for an image.
        activity.findViewById(R.id.btnSelect).performClick();
        Intent cropIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        // The picker answer carries the image Uri; in the cancelled case it has no data.
        shadowOf(crop).receiveResult(shadowOf(crop).getNextStartedActivity(), pickResult, new Intent().setData(image));
        // Passing cropIntent lets Robolectric match the result to the start screen's original
        // request.
        shadowOf(activity).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        return shadowOf(activity).getNextStartedActivity();
    }

    View row(Activity activity, int list, int position, int id) {
        // Idling first lets the list lay out; findViewHolderForAdapterPosition gives null for a
        // row that is not laid out, so position must be on screen.
        idle();
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    String text(Activity activity, int list, int position, int id) {
        return ((TextView) row(activity, list, position, id)).getText().toString();
    }

    Menu drawer(Activity activity) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    @Test
    public void startScreenShowsNoticeOnFirstRunThenSavedVideosNewestFirst() throws Exception {
        video("old.mp4", 1000);
        video("new.mp4", 2000);
        // notes.txt has the newest time but is not an .mp4, so it never appears.
        video("notes.txt", 3000);
        StartActivity activity = start(true);
        TextView title = activity.findViewById(R.id.toolbar_title);
        assertEquals("Effect Video", title.getText().toString());
        assertSame(Data.txtface, title.getTypeface());
        Spanned item = (Spanned) drawer(activity).getItem(2).getTitle();
        // Exactly one CustomTypefaceSpan covers the first nine characters of the third drawer
        // item's title.
        assertEquals(1, item.getSpans(0, 9, CustomTypefaceSpan.class).length);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvThongbao).getVisibility());
        // On the first run the list stays empty even though two videos exist.
        assertEquals(0, activity.videoAdapter.getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        activity = start(false);
        // With firstRun false both videos appear, new.mp4 (2000) ahead of old.mp4 (1000).
        assertEquals(2, activity.videoAdapter.getItemCount());
        assertEquals("new.mp4", text(activity, R.id.rcvVideo, 0, R.id.tvName));
    }

    @Test
    public void cropOpensTheEditorOrSaysWhyNotAndShowsTheAd() throws Exception {
        StartActivity activity = start(true);
        Intent editor = crop(activity, Activity.RESULT_OK, image("p.png", Color.RED));
        // The default 1 differs from NORMAL_MODE, so a missing extra fails this check.
        assertEquals(AppUtils.NORMAL_MODE, editor.getIntExtra(AppUtils.MODE, 1));
        // The crop stub never sets a sample size, so the result reports 1.
        assertEquals("Cropping successful, Sample: 1", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.interstitialAd.isLoaded());
        // A directory cannot be read as an image, so the crop stub returns its error code and what
        // the start screen starts next carries no MODE.
        assertFalse(crop(activity, Activity.RESULT_OK, Uri.fromFile(folder)).hasExtra(AppUtils.MODE));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cropping failed: "));
        assertFalse(crop(activity, Activity.RESULT_CANCELED, null).hasExtra(AppUtils.MODE));
        // The cancelled pick adds no toast: only the success and failure toasts were shown.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    MainActivity editor(StartActivity start) throws Exception {
        return Robolectric.buildActivity(MainActivity.class, crop(start, Activity.RESULT_OK, image("p.png", Color.RED))).setup().get();
    }

    String tap(MainActivity editor, int position) {
        ((View) row(editor, R.id.rcvCategory, position, R.id.adapter_image).getParent()).performClick();
        return text(editor, R.id.rcvCategory, position, R.id.adapter_sub_text);
    }

    @Test
    public void tappingACategoryStepsThroughItsEffects() throws Exception {
        image("Effects/Moon/a.png", Color.BLUE);
        new File(folder, "Effects/Stars").mkdirs();
        MainActivity editor = editor(start(true));
        // Moon holds one file, counted with its icon as 2; the empty Stars folder counts only its
        // icon.
        assertEquals("2 fxs", text(editor, R.id.rcvCategory, 0, R.id.adapter_sub_text));
        assertEquals("1 fxs", text(editor, R.id.rcvCategory, 1, R.id.adapter_sub_text));
        for (int i = 0; i < 4; i++) {
            // Taps alternate between the icon (64 wide here) and a.png (30 wide), matching
            // selectCategory's cycle of 0 and 1 for one file.
            assertEquals((i % 2 + 1) + " of 2 fxs", tap(editor, 0));
            ImageView effect = editor.findViewById(R.id.imgEffect);
            assertEquals(i % 2 == 1 ? 30 : 64, effect.getDrawable().getIntrinsicWidth());
        }
        RecyclerView.Adapter<?> adapter = ((RecyclerView) editor.findViewById(R.id.rcvCategory)).getAdapter();
        // Rebinding rows 1 and 0 must keep row 0 where its cycle stands, 2 of 2 after four taps.
        adapter.notifyItemChanged(1);
        idle();
        adapter.notifyItemChanged(0);
        assertEquals("2 of 2 fxs", text(editor, R.id.rcvCategory, 0, R.id.adapter_sub_text));
    }

    @Test
    public void saveWritesTheEffectVideoThatTheStartScreenLists() throws Exception {
        image("Effects/Stars/a.png", Color.BLUE);
        StartActivity start = start(true);
        MainActivity editor = editor(start);
        // The first tap on Stars shows its icon, the second its one file, the blue a.png.
        tap(editor, 1);
        tap(editor, 1);
        editor.findViewById(R.id.btnSave).performClick();
        // The test relies on onResume refreshing start.videos; newest first, index 0 is the video
        // just saved.
        start.onResume();
        FrameGrab grab = FrameGrab.createFrameGrab(NIOUtils.readableChannel(new File(start.videos.get(0).getPath())));
        // Red has the higher Cr (plane 2), blue the higher Cb (plane 1).
        Picture frame = grab.getNativeFrame();
        // Frame 0 has effect alpha 0, so it is the red photo alone.
        assertTrue(frame.getPlaneData(2)[0] > 100 && frame.getPlaneData(1)[0] < 0);
        // Reads to the end and keeps the last frame, where the blue effect is fully opaque.
        for (Picture next; (next = grab.getNativeFrame()) != null; ) {
            frame = next;
        }
        assertTrue(frame.getPlaneData(1)[0] > 100 && frame.getPlaneData(2)[0] < 0);
    }

    @Test
    public void rowPlaysItsVideoUntilTheListScrolls() throws Exception {
        for (int i = 0; i < 3; i++) {
            video(i + ".mp4", 0);
        }
        StartActivity activity = start(false);
        row(activity, R.id.rcvVideo, 0, R.id.btnPlay).performClick();
        VideoView player = (VideoView) row(activity, R.id.rcvVideo, 0, R.id.videoView);
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
        activity.findViewById(R.id.rcvVideo).scrollBy(0, 50);
        // The assertion shows that scrolling clears the playing row.
        assertEquals(-1, activity.videoAdapter.getPlay());
    }

    @Test
    public void rowSharesThenDeletesItsVideo() throws Exception {
        File file = video("a.mp4", 0);
        StartActivity activity = start(false);
        row(activity, R.id.rcvVideo, 0, R.id.btnShare).performClick();
        // The start screen wraps its send intent in a chooser, so the send intent sits in
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " video/*", send.getAction() + " " + send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        row(activity, R.id.rcvVideo, 0, R.id.btnDelete).performClick();
        assertFalse(file.exists());
        assertEquals(0, activity.videoAdapter.getItemCount());
    }

    @Test
    public void menuAndDrawerShareAndRateTheApp() {
        StartActivity activity = start(true);
        shadowOf(activity).clickMenuItem(R.id.shareapp);
        drawer(activity).performIdentifierAction(R.id.mShare, 0);
        for (int i = 0; i < 2; i++) {
            // The two shares, from the options menu and then from the drawer, come back in the
            // order they were started.
            Intent share = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND + " text/plain", share.getAction() + " " + share.getType());
            assertEquals(Data.share_string + Data.package_name, share.getStringExtra(Intent.EXTRA_TEXT));
        }
        shadowOf(activity).clickMenuItem(R.id.rateus);
        assertEquals(Uri.parse(Data.package_name), shadowOf(activity).getNextStartedActivity().getData());
        // From here Robolectric throws ActivityNotFoundException for intents that no activity
        // resolves, so the market link fails and the toast appears.
        shadowOf(getApplication()).checkActivities(true);
        drawer(activity).performIdentifierAction(R.id.mRateApps, 0);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeRestartsTheStartScreenAndClosesTheDrawer() {
        StartActivity activity = start(true);
        DrawerLayout layout = activity.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open before Home is chosen.
        layout.openDrawer(Gravity.LEFT, false);
        drawer(activity).performIdentifierAction(R.id.Home, 0);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        assertTrue(activity.isFinishing());
        idle();
        // computeScroll advances the drawer's closing motion, so isDrawerVisible sees it shut.
        layout.computeScroll();
        assertFalse(layout.isDrawerVisible(Gravity.LEFT));
    }
}
