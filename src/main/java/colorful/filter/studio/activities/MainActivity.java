/*
 * Starts the app's flows from the home screen. Edit opens the system image picker; a successful
 * pick stores the Uri in SingletonHelper before FilterActivity starts, since the editor reads it
 * from there in its onCreate. The gallery and shop buttons open their screens directly.
 */
package colorful.filter.studio.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import colorful.filter.studio.R;
import colorful.filter.studio.helpers.SingletonHelper;

/**
 * Home screen: edit a photo picked from the system picker, open the gallery or the shop.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Request code matched in onActivityResult; results for other codes are ignored here.
     */
    private static final int REQUEST_PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SingletonHelper.getInstance().activityMain = this;

        findViewById(R.id.btnEdit).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"),
                REQUEST_PICK_PHOTO));
        findViewById(R.id.btnGallery).setOnClickListener(v -> startActivity(new Intent(this, GalleryActivity.class)));
        findViewById(R.id.btnShop).setOnClickListener(v -> startActivity(new Intent(this, ShopActivity.class)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a Uri, leaves the home screen as it is.
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            SingletonHelper.getInstance().selectedUri = data.getData();
            startActivity(new Intent(this, FilterActivity.class));
        }
    }
}
