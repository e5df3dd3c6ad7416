/*
 * Runs the editing screen. onCreate makes the workspace a square as wide as the screen, loads the
 * photo whose Uri MainActivity left in SingletonHelper, wires the layer buttons to the layer
 * selected in the workspace and adds EffectFragment, which reads getOriginalBitmap and the public
 * workspace field to apply effects. onResultTextBitmap adds a given bitmap as a text layer, and
 * save writes the workspace's rendered bitmap as a PNG before opening ShareActivity with its path.
 */
package colorful.filter.studio.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import colorful.filter.studio.R;
import colorful.filter.studio.fragments.EffectFragment;
import colorful.filter.studio.helpers.AndroidHelper;
import colorful.filter.studio.helpers.SingletonHelper;
import colorful.filter.studio.libs.CWorkspace.PhotoView;
import colorful.filter.studio.libs.CWorkspace.WorkspacePhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The editor: the picked photo in a workspace of layers, the effects panel, text layers and saving.
 */
public class FilterActivity extends AppCompatActivity {
    public WorkspacePhotoView workspace;
    /**
     * Null when the photo could not be opened; the workspace then shows no main photo.
     */
    private Bitmap originalBitmap;
    private PhotoView selectedLayer;
    private View layerBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        SingletonHelper.getInstance().filterActivity = this;

        int screenWidth = AndroidHelper.getScreenWith(this);
        workspace = findViewById(R.id.workspace);
        workspace.getLayoutParams().height = screenWidth;
        originalBitmap = loadPhoto(screenWidth);
        if (originalBitmap != null) {
            workspace.getMainPhotoView().setImageBitmap(originalBitmap);
        }

        layerBar = findViewById(R.id.layerBar);
        workspace.setLayerChangeListener(new WorkspacePhotoView.LayerChangeListener() {
            @Override
            public void onSelectedChanged(View layer) {
                // Any other kind of view, or no selection, hides the layer bar and clears
                // selectedLayer, which the up and down buttons hand to the workspace.
                selectedLayer = layer instanceof PhotoView ? (PhotoView) layer : null;
                layerBar.setVisibility(selectedLayer != null ? View.VISIBLE : View.GONE);
            }

            @Override
            public void requestTransparentHide(View layer) {
            }
        });
        findViewById(R.id.btnLayerUp).setOnClickListener(v -> workspace.riseView(selectedLayer));
        findViewById(R.id.btnLayerDown).setOnClickListener(v -> workspace.dropView(selectedLayer));
        findViewById(R.id.btnText).setOnClickListener(v -> startActivity(new Intent(this, TextActivity.class)));
        findViewById(R.id.btnSave).setOnClickListener(v -> save());

        // On recreation the fragment manager restores the panel itself; adding it again would put
        // a second copy on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.effectPanel, new EffectFragment()).commit();
        }
    }

    /**
     * The picked photo, scaled to the screen width.
     */
    private Bitmap loadPhoto(int screenWidth) {
        try (InputStream in = getContentResolver().openInputStream(SingletonHelper.getInstance().selectedUri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // Keeps the aspect ratio at screen width: a 4000x3000 photo on a 1080-pixel screen
            // gives 3000*1080/4000 = 810; the max keeps a very wide photo at least one pixel high.
            int height = Math.max(1, bitmap.getHeight() * screenWidth / bitmap.getWidth());
            return Bitmap.createScaledBitmap(bitmap, screenWidth, height, true);
        } catch (Exception e) {
            Toast.makeText(this, "The photo can not be opened", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public void onResultTextBitmap(Bitmap bitmap) {
        workspace.addPhotoView(bitmap, PhotoView.PhotoViewType.TEXT);
    }

    private void save() {
        Bitmap bitmap = workspace.generateBitmap();
        File folder = new File(Environment.getExternalStorageDirectory(), "colorful_filter_studio");
        // The millisecond timestamp gives each save its own file name.
        File file = new File(folder, "photo_" + System.currentTimeMillis() + ".png");
        try {
            folder.mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            Toast.makeText(this, "The photo can not be saved", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only reached once the file is fully written and closed; ShareActivity gets its absolute
        // path under imagePath.
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("imagePath", file.getAbsolutePath());
        startActivity(intent);
    }
}
