/*
 * Displays one saved photo and offers share targets, a rate link and a Home button, with a banner
 * ad and a preloaded interstitial ad. The path comes from the "imagePath" extra sent by
 * GalleryActivity, and Picasso loads it into the preview. Every share hands other apps a
 * FileProvider content URI with a read grant rather than a raw file path. Home shows the
 * interstitial if one has loaded, then finishes the filter and gallery screens that were
 * registered in SingletonHelper before closing this one. Between onResume and onPause this
 * activity is registered as MainBaseApplication's current activity.
 */
package colorful.filter.studio.activities;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import colorful.filter.studio.MainBaseApplication;
import colorful.filter.studio.R;
import colorful.filter.studio.helpers.AndroidHelper;
import colorful.filter.studio.helpers.SingletonHelper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class ShareActivity extends AppCompatActivity {


    private String imagePath;
    private Bundle bundle;

    private ImageView shareImageview;

    LinearLayout linearAdsBanner;
    AdView mAdView;

    // Admob
    InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_share);

        linearAdsBanner = findViewById(R.id.linearAds);

        // The container stays hidden until the banner's onAdLoaded makes it visible.
        linearAdsBanner.setVisibility(View.GONE);
        addAdMobBannerAds();
        // The interstitial starts loading right away, so it may be ready by the time Home is
        // pressed.
        loadAdMobInterstitialAds();


        bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Filled from the same key that GalleryActivity puts in the intent.
            imagePath = bundle.getString("imagePath");
        }
        shareImageview = findViewById(R.id.share_imageView);


        Picasso.with(this).load(new File(imagePath)).into(shareImageview);

        Toolbar toolbar = findViewById(R.id.toolbar);


        this.setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(this.getString(R.string.tab_title_stores));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


        try {
            // If the online config says the app is banned or reports an unofficial count above
            // zero, the warning screen opens; any exception from the config lookups is ignored.
            if (SingletonHelper.getInstance().getOnlineConfig().isBannedApp() || SingletonHelper.getInstance().getOnlineConfig().getIdAdObject().getUnofficial() > 0) {
                MainBaseApplication.getInstance().openWarning(false);
            }
        } catch (Exception ignored) {
        }

    }


    //admob
    void addAdMobBannerAds() {

        // Clears any earlier AdView so repeated calls do not stack banners.
        linearAdsBanner.removeAllViews();
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);

        mAdView.setAdUnitId(SingletonHelper.getInstance().getOnlineConfig().getIdAdObject().getBannerAdMob());

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        linearAdsBanner.addView(mAdView);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                linearAdsBanner.setVisibility(View.VISIBLE);
            }
        });
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);


    }

    void loadAdMobInterstitialAds() {

        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            // Loading is asynchronous; the result arrives in the callbacks below. The try also
            // swallows exceptions thrown while the ad unit id is read from the config.
            InterstitialAd.load(this, SingletonHelper.getInstance().getOnlineConfig().getIdAdObject().getInterstitialAdMob(), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            mInterstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            super.onAdLoaded(interstitialAd);
                            mInterstitialAd = interstitialAd;
                        }
                    });
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onPause() {

        if (mAdView != null) {
            mAdView.pause();
        }
        // Clears the current-activity reference while paused, so other code does not treat this
        // screen as the foreground one.
        MainBaseApplication.getInstance().setCurrentActivity(null);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // SplashActivity checks this current-activity reference to decide whether to open
        // MainActivity.
        MainBaseApplication.getInstance().setCurrentActivity(this);

        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    void rate() {
        AndroidHelper.openPlayApp(this, getPackageName());
    }


    public void myClickHandler(View view) {

        // The checks are separate ifs; only the like and home branches return early, and since a
        // view has one id, only one branch runs.
        int viewid = view.getId();
        if (viewid == R.id.instagramShare) {
            // If the target package is not installed, startActivity throws, and the catch shows a
            // toast instead.
            try {
                Intent share = new Intent();
                share.setType("image/*");
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM, sharedImageUri());
                // The read grant lets the receiving app open the content URI without storage
                // permission.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.setPackage("com.instagram.android");
                share.putExtra(Intent.EXTRA_SUBJECT, "Created With " + getString(R.string.pub_name_hash_tag));
                share.putExtra(Intent.EXTRA_TEXT, "Created With " + getString(R.string.pub_name_hash_tag));
                startActivity(share);
            } catch (Exception ee) {
                Toast.makeText(this, getString(R.string.no_instagram_app), Toast.LENGTH_SHORT).show();
            }
        }
        if (viewid == R.id.button_back) {
            onBackPressed();
        }
        if (viewid == R.id.button_like) {
            rate();
            return;
        } else if (viewid == R.id.button_home) {
            // The interstitial is shown only if it has already loaded, and onHomePressed runs
            // right away either way.
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
            }
            onHomePressed();
            return;
        }
        if (viewid == R.id.share_imageView) {
            Toast.makeText(this, getString(R.string.saved_image_message), Toast.LENGTH_SHORT).show();
        }
        if (viewid == R.id.whatsup_share) {
            try {
                Intent share = new Intent();
                share.setType("image/*");
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM, sharedImageUri());
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.setPackage("com.whatsapp");
                share.putExtra(Intent.EXTRA_SUBJECT, "Created With " + getString(R.string.pub_name_hash_tag));
                share.putExtra(Intent.EXTRA_TEXT, "Created With " + getString(R.string.pub_name_hash_tag));
                startActivity(share);
            } catch (Exception ee) {
                Toast.makeText(this, getString(R.string.no_whatsapp_app), Toast.LENGTH_SHORT).show();
            }
        }
        if (viewid == R.id.facebook_share) {
            initShareIntent("face");

        }
        if (viewid == R.id.more) {
            Intent shareMore = new Intent(Intent.ACTION_SEND);
            shareMore.setType("image/*");
            shareMore.putExtra(Intent.EXTRA_STREAM, sharedImageUri());
            shareMore.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareMore.putExtra(Intent.EXTRA_SUBJECT, "Created With " + getString(R.string.pub_name_hash_tag));
            shareMore.putExtra(Intent.EXTRA_TEXT, "Created With " + getString(R.string.pub_name_hash_tag));
            startActivity(Intent.createChooser(shareMore, "Share photo using.."));
        }
    }

    /**
     * The saved photo as a content URI from the FileProvider that the manifest declares.
     */
    private Uri sharedImageUri() {
        // The authority is the package name plus ".fileprovider", so a package "a.b" uses
        // "a.b.fileprovider". getUriForFile throws IllegalArgumentException when the path lies
        // outside the provider's configured roots.
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(imagePath));
    }

    private void onHomePressed() {

        // Each finish call has its own try, so a screen that was never registered (its field is
        // null) does not stop the other one from closing.
        try {
            SingletonHelper.getInstance().filterActivity.finish();
        } catch (Exception ignored) {
        }
        try {
            SingletonHelper.getInstance().activityGallery.finish();
        } catch (Exception ignored) {
        }

        // After the other screens are finished, this closes the share screen itself.
        onBackPressed();
    }


    private void initShareIntent(String type) {
        boolean found = false;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        // Lists every activity that accepts an ACTION_SEND for image/jpeg.
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()) {
            Iterator<ResolveInfo> it = resInfo.iterator();
            while (it.hasNext()) {
                ResolveInfo info = it.next();
                // The first activity whose package or class name, lowercased, contains the type
                // substring is chosen; for example, "face" matches any name containing "face".
                if (info.activityInfo.packageName.toLowerCase().contains(type) || info.activityInfo.name.toLowerCase().contains(type)) {
                    share.putExtra(Intent.EXTRA_SUBJECT, "Created With " + getString(R.string.pub_name_hash_tag));
                    share.putExtra(Intent.EXTRA_TEXT, "Created With " + getString(R.string.pub_name_hash_tag));
                    share.putExtra(Intent.EXTRA_STREAM, sharedImageUri());
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Pinning the package makes the chooser offer only the matched app.
                    share.setPackage(info.activityInfo.packageName);
                    found = true;
                    break;
                }
            }
            // When no installed activity handles image sends at all, resInfo is empty and nothing
            // happens, not even the toast.
            if (!found) {
                Toast.makeText(this, getString(R.string.no_facebook_app), Toast.LENGTH_SHORT).show();
            } else {
                startActivity(Intent.createChooser(share, "Select"));
            }
        }
    }
}
