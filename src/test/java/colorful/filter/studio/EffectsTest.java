/*
 * Drives the photo editor's effect rows under Robolectric: each test opens a tab, taps an entry in
 * that tab's RecyclerView and reads pixels of the bitmap the workspace renders. The photo is one
 * flat colour, PHOTO, so a single pixel shows what an effect did, and entry 0 of a row is expected
 * to bring that colour back. Each tap idles the main looper before and after, because scrolling
 * binds the view holder and the click's result is posted. The last test skips the rows and calls
 * the effect panel directly with each blend mode.
 */
package colorful.filter.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import colorful.filter.studio.activities.FilterActivity;
import colorful.filter.studio.fragments.EffectFragment;
import colorful.filter.studio.helpers.SingletonHelper;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class EffectsTest extends AppTestBase {
    /**
     * The expected colours in the tests below are worked from these channels: 160, 100, 60.
     */
    private static final int PHOTO = Color.rgb(160, 100, 60);
    private FilterActivity editor;

    @Before
    public void openEditor() throws Exception {
        editor = openEditor(PHOTO);
    }

    /**
     * The idle lets the tab switch show the row before it is looked up by id.
     */
    private RecyclerView showRow(int tabId, int rowId) {
        editor.findViewById(tabId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return editor.findViewById(rowId);
    }

    /** Taps entry index of the row, and returns the editor's rendered output. */
    private Bitmap choose(RecyclerView row, int index) {
        // Scrolling first makes sure a holder is bound for index, since
        // findViewHolderForAdapterPosition returns null for an entry that has not been laid out.
        row.scrollToPosition(index);
        shadowOf(Looper.getMainLooper()).idle();
        row.findViewHolderForAdapterPosition(index).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return editor.workspace.generateBitmap();
    }

    private static int center(Bitmap output) {
        return output.getPixel(output.getWidth() / 2, output.getHeight() / 2);
    }

    @Test
    public void rowsFillFromTheAssets() {
        assertEquals(23, showRow(R.id.tabFx, R.id.rvFx).getAdapter().getItemCount());
        assertEquals(3, showRow(R.id.tabBorder, R.id.rvBorder).getAdapter().getItemCount());
        assertEquals(3, showRow(R.id.tabOverlay, R.id.rvOverlay).getAdapter().getItemCount());
        assertEquals(4, showRow(R.id.tabTexture, R.id.rvTexture).getAdapter().getItemCount());
        // The one asset pack: "none" and its two entries.
        assertEquals(3, showRow(R.id.tabFilter, R.id.rvFilter).getAdapter().getItemCount());
    }

    @Test
    public void eachFxLooksDifferentAndEntryZeroRestoresThePhoto() {
        RecyclerView fx = showRow(R.id.tabFx, R.id.rvFx);
        Set<Integer> looks = new HashSet<>();
        // Entries 1 to 22 are every Fx entry but entry 0. Twenty-two distinct centre colours means
        // no two effects render the same at the centre.
        for (int i = 1; i < 23; i++) {
            looks.add(center(choose(fx, i)));
        }
        assertEquals(22, looks.size());
        assertFalse(looks.contains(PHOTO));
        // Entry 0 is picked last, after all 22 effects, and the photo's own colour still comes
        // back.
        assertTrue(near(center(choose(fx, 0)), 160, 100, 60));
    }

    @Test
    public void borderIsDrawnAroundThePhotoAndTakenOff() {
        RecyclerView borders = showRow(R.id.tabBorder, R.id.rvBorder);
        Bitmap framed = choose(borders, 1);
        // Pixel (3, 3) falls in the border, while the centre keeps the photo's colour.
        assertTrue(near(framed.getPixel(3, 3), 220, 30, 30));
        assertTrue(near(center(framed), 160, 100, 60));
        assertTrue(near(choose(borders, 0).getPixel(3, 3), 160, 100, 60));
    }

    @Test
    public void overlayIsLaidHalfOverThePhotoAndTakenOff() {
        RecyclerView overlays = showRow(R.id.tabOverlay, R.id.rvOverlay);
        // Yellow (255, 235, 60) at half opacity over the photo, inside the overlay's disc only.
        Bitmap covered = choose(overlays, 1);
        // Half opacity moves each channel halfway: 160 + (255 − 160) / 2 = 207.5 ≈ 208, 100 + (235
        // − 100) / 2 = 167.5 ≈ 168, and blue stays 60.
        assertTrue(near(center(covered), 208, 168, 60));
        // Pixel (1, 1) lies outside the disc, so the corner keeps the photo.
        assertTrue(near(covered.getPixel(1, 1), 160, 100, 60));
        assertTrue(near(center(choose(overlays, 0)), 160, 100, 60));
    }

    @Test
    public void textureAndFilterPackBlendOverThePhoto() {
        // texture_1_multiply is (128, 200, 255): multiplied channel by channel.
        Bitmap textured = choose(showRow(R.id.tabTexture, R.id.rvTexture), 1);
        // Multiply gives photo × texture / 255: 160 × 128 / 255 ≈ 80, 100 × 200 / 255 ≈ 78, 60 ×
        // 255 / 255 = 60.
        assertTrue(near(center(textured), 80, 78, 60));
        // warm_multiply/data/warm_1 is (255, 200, 120), and its pack multiplies too.
        Bitmap filtered = choose(showRow(R.id.tabFilter, R.id.rvFilter), 1);
        // 160 × 255 / 255 = 160, 100 × 200 / 255 ≈ 78, 60 × 120 / 255 ≈ 28.
        assertTrue(near(center(filtered), 160, 78, 28));
        // The row is fetched by id rather than through showRow, because the filter tab is already
        // showing.
        assertTrue(near(center(choose(editor.findViewById(R.id.rvFilter), 0)), 160, 100, 60));
    }

    @Test
    public void packOnDiskPairsItsFoldersByFileName() throws Exception {
        // Builds a pack named mine whose data and demo folders hold files with matching base
        // names: five solid colours as f0 to f4, PNG in data and JPEG in demo.
        File pack = new File(editor.getExternalFilesDir(null), "filters/mine");
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN};
        for (int i = 0; i < colors.length; i++) {
            photoFile(new File(pack, "data"), "f" + i + ".png", colors[i]);
            photoFile(new File(pack, "demo"), "f" + i + ".jpg", colors[i]);
        }
        // The editor is reopened so the new pack on disk is listed when the rows load.
        editor = openEditor(PHOTO);
        RecyclerView filters = showRow(R.id.tabFilter, R.id.rvFilter);
        // After the asset pack's three entries: this pack's "none", then its files in name order.
        for (int i = 0; i < colors.length; i++) {
            // Index 4 + i: positions 0 to 2 are the asset pack and 3 is this pack's none, so f0
            // sits at 4 and f4 at 8. The centre matches each file's solid colour.
            assertEquals(colors[i], center(choose(filters, 4 + i)));
        }
    }

    @Test
    public void textureModesAndTheFrameCanBeSetBeforeTheirRowsLoad() {
        assertEquals(Arrays.asList(SingletonHelper.MODE_NONE, SingletonHelper.MODE_MULTIPLY, SingletonHelper.MODE_OVERLAY,
                SingletonHelper.MODE_SCREEN), SingletonHelper.getInstance().getListTexturesModeAsset());
        // No frame row has been opened yet. The frame's layout height comes out as 30, the second
        // number passed.
        editor.workspace.setFrame(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), 40, 30, 255);
        assertEquals(30, editor.workspace.getFrame().getLayoutParams().height);
    }

    @Test
    public void blendModesDifferFromOneAnother() {
        EffectFragment panel = (EffectFragment) editor.getSupportFragmentManager().findFragmentById(R.id.effectPanel);
        Set<Integer> results = new HashSet<>();
        for (int mode : new int[]{SingletonHelper.MODE_NONE, SingletonHelper.MODE_MULTIPLY, SingletonHelper.MODE_OVERLAY, SingletonHelper.MODE_SCREEN}) {
            // The pack and file are the same each time and only the blend mode changes. The result
            // is read right away, with no idle.
            panel.onFilterSelected("filters/warm_multiply", "filters/warm_multiply/data/warm_2.png", null, null, 1, mode);
            results.add(center(editor.workspace.generateBitmap()));
        }
        assertEquals(4, results.size());
        // After the loop, the last mode in the array is still applied, and the photo is changed.
        assertNotEquals(PHOTO, center(editor.workspace.generateBitmap()));
    }
}
