/*
 * Shows the saved videos, lets the user crop an image with a fixed aspect ratio and hand it to
 * MainActivity, and handles ads, sharing, rating and the drawer. onCreate sets up the toolbar
 * font, the drawer, the storage permission requests, the empty list and the ads. onResume then
 * either shows the first-run notice or reloads the videos from AppUtils into the adapter. Crop
 * results arrive in onActivityResult, which stores the image in Glob's static fields, starts
 * MainActivity and shows an interstitial if one has loaded. Share and delete taps on list items
 * come back through the VideoAdapter listener methods.
 */
package com.bramerel.effect.video.free;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.bramerel.effect.video.free.adapters.VideoAdapter;
import com.bramerel.effect.video.free.model.Video;
import com.bramerel.effect.video.free.utils.AppUtils;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.util.ArrayList;

public class StartActivity extends AppCompatActivity implements VideoAdapter.onItemVideoClickListener,
        NavigationView.OnNavigationItemSelectedListener {
    RecyclerView rcvVideo;
    /**
     * Null until onCreate assigns it; onResume reads it, and the lifecycle always runs onResume
     * after onCreate.
     */
    SharedPreferences Prefs = null;
    /**
     * Replaced by a fresh list on each resume after the first run; onItemDeleteClick removes from
     * whichever list is current here.
     */
    ArrayList<Video> videos;
    VideoAdapter videoAdapter;
    InterstitialAd interstitialAd;
    /**
     * Visible only on the very first resume and hidden on every later one.
     */
    TextView tvThongbao;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_main);
        // Must run before the drawer loop below, because applyFontToMenuItem spans each title with
        // Data.txtface.
        Data.txtface = Typeface.createFromAsset(getApplicationContext().getAssets(), Data.FontStyle);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView mTitle = toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(R.string.app_name);
        mTitle.setTypeface(Data.txtface);
        setSupportActionBar(toolbar);
        // The toolbar's built-in title is cleared and hidden, so only the custom title view in the
        // app font is shown.
        getSupportActionBar().setTitle(null);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setDisplayShowTitleEnabled(false);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        for (int i = 0; i < navigationView.getMenu().size(); i++) {
            applyFontToMenuItem(navigationView.getMenu().getItem(i));
        }
        // Write access is checked before read access; below API 23 both checks pass without a
        // prompt.
        checkPermissionWriteExtStorage(51);
        checkPermissionReadExtStorage(1);
        Prefs = getSharedPreferences("preference", MODE_PRIVATE);
        videos = new ArrayList<>();
        rcvVideo = findViewById(R.id.rcvVideo);
        tvThongbao = findViewById(R.id.tvThongbao);
        rcvVideo.setLayoutManager(new LinearLayoutManager(this));
        // The list starts empty; onResume fills it on every resume except the first run.
        videoAdapter = new VideoAdapter(this, videos, this);
        rcvVideo.setAdapter(videoAdapter);
        rcvVideo.addOnScrollListener(new VideoScrollListener());
        // The interstitial is created here so interstitialAd is non-null before onActivityResult
        // checks it.
        InterstitialAdmob();
        BannerAdmob();

    }

    public void onSelectImageClick(View view) {

        // Passes null as the image URI; the crop outcome comes back through onActivityResult.
        CropImage.activity(null)
                .setFixAspectRatio(true)
                .start(this);
    }

    /**
     * The banner becomes visible once an ad loads and is set to GONE on failure, so a failed
     * banner takes no layout space.
     */
    public void BannerAdmob() {

        final AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            public void onAdFailedToLoad(int error) {
                adView.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Reloads after every close, so a fresh ad can be ready for the next crop result.
     */
    public void InterstitialAdmob() {

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.InterstitialAd));
        interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

    }

    /**
     * Needs interstitialAd to be created by InterstitialAdmob first, or the loadAd call throws a
     * NullPointerException.
     */
    protected void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder()

                .build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Covers the whole title with the app typeface and scales it by 1.2; a 15sp title, for
     * example, draws at 18sp.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", Data.txtface), 0, mNewTitle.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mNewTitle.setSpan(new RelativeSizeSpan(1.2f), 0, mNewTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // On success, the cropped URI and its path go into Glob's static fields before
        // MainActivity starts in normal mode. An error shows its cause in a toast, and a cancel
        // does neither.
        if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(intent);
            if (resultCode == RESULT_OK) {
                Glob.uri = result.getUri();
                Glob.imgpath = Glob.uri.getPath();
                Intent in1 = new Intent(this, MainActivity.class);
                in1.putExtra(AppUtils.MODE, AppUtils.NORMAL_MODE);
                startActivity(in1);
                Toast.makeText(this, "Cropping successful, Sample: " + result.getSampleSize(), Toast.LENGTH_LONG).show();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
            // Runs after any outcome of this request, including a cancel, whenever an ad has
            // finished loading.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    @Override
    public void onItemShareClick(String path, int position) {
        shareFileVideo(path);
    }

    @Override
    public void onItemDeleteClick(String path, int position) {
        // The file is deleted before the list changes. remove(Object) drops the first element
        // equal to the one at position, then the list goes back to the adapter.
        AppUtils.deleteFile(this,path);
        videos.remove(videos.get(position));
        videoAdapter.setVideos(videos);
    }

    /**
     * Sends the video as a file URI with read permission for the receiver, through a chooser, with
     * the app name as the subject.
     */
    public void shareFileVideo(String path) {
        String appName = getResources().getString(R.string.app_name);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
        shareIntent.setType("video/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The "firstrun" flag defaults to true, so the first resume ever shows the notice, stores
        // false and returns without loading videos. commit() writes synchronously.
        if (Prefs.getBoolean("firstrun", true)) {
            try {
                tvThongbao.setVisibility(View.VISIBLE);
                Prefs.edit().putBoolean("firstrun", false).commit();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // If loading throws, the error is printed and the adapter keeps its previous list.
        try {
            tvThongbao.setVisibility(View.GONE);
            videos = AppUtils.getVideoInFolder(this);
            videoAdapter.setVideos(videos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true below API 23 or when access is already granted; otherwise it starts the system
     * prompt with the given code and returns false before the user answers.
     */
    private boolean checkPermissionReadExtStorage(int permissionRequestCode) {
        if (Build.VERSION.SDK_INT < 23 ||
                checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"},
                permissionRequestCode);
        return false;
    }

    /**
     * Works the same way as the read check, for write access.
     */
    private boolean checkPermissionWriteExtStorage(int permissionRequestCode) {
        if (Build.VERSION.SDK_INT < 23 ||
                checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                permissionRequestCode);
        return false;
    }

    public void onBackPressed() {
        finish();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.shareapp:
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The link is appended directly after the share text, with no separator.
                share.putExtra(Intent.EXTRA_TEXT, Data.share_string + Data.package_name);
                startActivity(share);
                break;
            case R.id.rateus:
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Data.package_name)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // Every item, handled or not, also passes to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    class VideoScrollListener extends RecyclerView.OnScrollListener {

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Any scroll while the adapter's play value differs from -1 resets it to -1; this runs
            // before the drag check, so it happens for every scroll.
            if (videoAdapter.getPlay() != -1) {
                try {
                    videoAdapter.setPlay(-1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING) {
                return;
            }
            if (dy > 0) {
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.Home) {
            Intent intent = new Intent(getApplicationContext(), StartActivity.class);
            // Combined with finish() to restart this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (id == R.id.mRateApps) {
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Data.package_name)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.mShare) {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, Data.share_string + Data.package_name);
            startActivity(share);
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.LEFT);
        return true;
    }

}
