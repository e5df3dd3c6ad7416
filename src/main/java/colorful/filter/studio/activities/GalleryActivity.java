/*
 * Shows the photos saved in the app's external-storage folder as a three-column grid and lets the
 * user open or delete them. fill() reads the folder into the shared list, and loadPhotoGallery()
 * gives that list to a GalleryAdapter, which reports taps back through onItemClick. A photo tap
 * opens ShareActivity with the file path. A delete tap asks for confirmation, deletes the file,
 * then removes the entry and refreshes the empty-state view. A banner ad is added beneath the grid
 * and stays hidden until it loads.
 */
package colorful.filter.studio.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import colorful.filter.studio.R;
import colorful.filter.studio.adapter.GalleryAdapter;
import colorful.filter.studio.databinding.ActivityGalleryBinding;
import colorful.filter.studio.helpers.SingletonHelper;
import colorful.filter.studio.widget.GridSpacingItemDecoration;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GalleryActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Files found in the folder, in the order listFiles returned them; this same list object is
     * passed to the adapter, and positions from onItemClick index into it.
     */
    List<File> list = new ArrayList<>();

    private ActivityGalleryBinding binding;
    private GalleryAdapter adapter;
    LinearLayout linearAdsBanner;
    AdView mAdView;

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen each time it resumes so that ShareActivity.onHomePressed can
        // finish it.
        SingletonHelper.getInstance().activityGallery = this;
    }

    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_gallery);
        // Adds 30 px spacing between cells, and on the outer edges too; this must be set up before
        // the grid is filled.
        this.binding.rv.addItemDecoration(GridSpacingItemDecoration.newBuilder().spacing(30).includeEdge(true).build());
        // Fills the grid before the ad container is touched, so the photos do not wait for the ad
        // setup.
        loadPhotoGallery();

        linearAdsBanner = findViewById(R.id.containerAdBanner);
        linearAdsBanner.setVisibility(View.VISIBLE);

        addAdMobBannerAds();
    }

    private void loadPhotoGallery() {

        // The list must be filled before the adapter is created, because the adapter is built from
        // this list.
        fill();
        this.binding.rv.setLayoutManager(new GridLayoutManager(this, 3));
        this.adapter = new GalleryAdapter(this.list, this, this);
        this.binding.rv.setAdapter(this.adapter);
    }

    //admob
    void addAdMobBannerAds() {

        linearAdsBanner.setVisibility(View.VISIBLE);
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        // The AdView starts out GONE and only becomes visible in onAdLoaded, so a failed load
        // leaves no blank space.
        mAdView.setVisibility(View.GONE);
        mAdView.setAdUnitId(SingletonHelper.getInstance().getOnlineConfig().getIdAdObject().getBannerAdMob());


        // The listener is attached before loadAd so that the loaded callback cannot be missed.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        linearAdsBanner.addView(mAdView);
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

    }

    private void fill() {
        String path = Environment.getExternalStorageDirectory().toString();
        File f = new File(path + "/colorful_filter_studio/");
        this.list.clear();
        // listFiles returns null when the folder does not exist or cannot be read, which leaves
        // the list empty; subdirectories are added as entries too.
        if (f.listFiles() != null) {
            Collections.addAll(this.list, f.listFiles());
        }
        update(this.list.size() > 0);
    }

    private void update(boolean has) {
        // has=false (for example, an empty folder) shows rlEmpty and hides the grid; has=true does
        // the opposite.
        this.binding.rlEmpty.setVisibility(!has ? View.VISIBLE : View.INVISIBLE);
        this.binding.rv.setVisibility(!has ? View.INVISIBLE : View.VISIBLE);
    }

    public void onBack(View view) {
        finish();
    }

    public void onDelete(View view) {
        // Flips the adapter's delete mode and redraws every cell so the delete controls appear or
        // disappear.
        this.adapter.deleteMode = !this.adapter.deleteMode;
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int viewId = view.getId();
        // Only taps on ivPhoto and viewDelete are handled; taps on other view ids are ignored.
        if (viewId != R.id.ivPhoto) {
            if (viewId == R.id.viewDelete) {
                showDialogDelete(position);
            }
        } else {
            File file = this.list.get(position);
            Intent intent = new Intent(this, ShareActivity.class);
            // ShareActivity reads this extra under the same "imagePath" key.
            intent.putExtra("imagePath", file.getAbsolutePath());
            startActivity(intent);
        }
    }

    private void showDialogDelete(int position) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // The dialog cannot be dismissed by touching outside it or pressing back; the position was
        // captured when the dialog was opened.
        alertDialogBuilder.setMessage("Do you want to delete this photo?").setCancelable(false).setPositiveButton("DELETE", (dialog, id) -> {
            // A file that is still on disk keeps its entry.
            if (!deleteFile(this.list.get(position))) return;
            try {
                // Asks the media scanner to forget the removed file; any exception is swallowed so
                // the list update below still runs.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(this.list.get(position))));
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            } catch (Exception e) {
            }
            this.list.remove(position);
            this.adapter.notifyItemRemoved(position);
            // Removing the last photo switches the screen to the empty view.
            update(this.list.size() > 0);
        }).setNegativeButton("CANCEL", (dialog, id) -> dialog.cancel());
        alertDialogBuilder.create().show();
    }

    private boolean deleteFile(File file) {
        // True when the path is already gone or a regular file was deleted; false for null, for a
        // directory (isFile is false), or when delete fails, so that entry stays listed.
        return file != null && (!file.exists() || (file.isFile() && file.delete()));
    }
}
