/*
 * Covers the text tool, the gallery of saved photos and the share screen. The text tests open the
 * editor and start the text screen through its button. They style the text, pick a colour from the
 * colour-picker dialog and a font, and then check the layer that lands in the editor's workspace.
 * The gallery test seeds a saved-photos folder, opens it from home and deletes both files through
 * delete mode. The share test saves from the editor and follows the share screen's buttons. Each
 * screen is built by hand from the intent the previous screen started.
 */
package colorful.filter.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import colorful.filter.studio.activities.FilterActivity;
import colorful.filter.studio.activities.GalleryActivity;
import colorful.filter.studio.activities.MainActivity;
import colorful.filter.studio.activities.ShareActivity;
import colorful.filter.studio.activities.TextActivity;

import com.flask.colorpicker.ColorPickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TextGalleryShareTest extends AppTestBase {
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the text screen built from the intent that the editor's text button started.
     */
    private static TextActivity openTextScreen(FilterActivity editor) {
        editor.findViewById(R.id.btnText).performClick();
        return Robolectric.buildActivity(TextActivity.class, nextStarted(editor)).setup().get();
    }

    @Test
    public void styledColouredTextInAFontReachesTheEditorCropped() throws Exception {
        FilterActivity editor = openEditor(Color.BLACK);
        TextActivity textScreen = openTextScreen(editor);
        EditText editText = textScreen.findViewById(R.id.editText);
        editText.setText("Ab");
        for (int id : new int[]{R.id.ivBold, R.id.ivItalic, R.id.ivUnderline}) {
            // Bold, italic and underline are each toggled once, starting from plain text.
            textScreen.findViewById(id).performClick();
        }
        assertEquals(Typeface.BOLD_ITALIC, editText.getTypeface().getStyle());
        assertTrue((editText.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);

        // The picker opens at white. Three touches on its wheel choose three saturated colours; the
        // lightness slider halves the last one, and "ok" applies it.
        textScreen.findViewById(R.id.ivColor).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        idle();
        ViewGroup pickerLayout = (ViewGroup) ((ViewGroup) picker.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        ColorPickerView wheel = (ColorPickerView) pickerLayout.getChildAt(0);
        // r is half the wheel's shorter side, and the tap offsets below are in units of r from the
        // centre.
        float r = Math.min(wheel.getWidth(), wheel.getHeight()) / 2f;
        Set<Integer> chosen = new HashSet<>();
        float[] hsv = new float[3];
        // The three points lie about 0.8 r out and about 120° apart: √(0.4² + 0.7²) ≈ 0.81. Each
        // should give a distinct hue with saturation above 0.7.
        for (float[] at : new float[][]{{0.8f, 0}, {-0.4f, -0.7f}, {-0.4f, 0.7f}}) {
            EditorTest.tap(wheel, wheel.getWidth() / 2f + at[0] * r, wheel.getHeight() / 2f + at[1] * r);
            // After the loop, hsv holds the last tap's colour, which the slider then changes.
            Color.colorToHSV(wheel.getSelectedColor(), hsv);
            assertTrue(hsv[1] > 0.7f);
            chosen.add(wheel.getSelectedColor());
        }
        assertEquals(3, chosen.size());
        ((SeekBar) pickerLayout.getChildAt(1)).setProgress(50);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        int chosenColor = editText.getCurrentTextColor();
        // The expected colour keeps the last hue and saturation and sets the value to 0.5.
        int halfLight = Color.HSVToColor(new float[]{hsv[0], hsv[1], 0.5f});
        assertTrue(near(chosenColor, Color.red(halfLight), Color.green(halfLight), Color.blue(halfLight)));

        Spinner fonts = textScreen.findViewById(R.id.spinner);
        // Three entries: None and two fonts.
        assertEquals(3, fonts.getCount());
        // Fonts in file order after "None": DejaVuSansMono (every letter as wide), then DejaVuSerif.
        fonts.setSelection(1);
        idle();
        // A monospaced font draws four i's as wide as four M's, within 0.01.
        assertEquals(editText.getPaint().measureText("iiii"), editText.getPaint().measureText("MMMM"), 0.01);
        fonts.setSelection(2);
        idle();
        // DejaVuSerif is proportional, so the i's come out narrower.
        assertTrue(editText.getPaint().measureText("iiii") < editText.getPaint().measureText("MMMM"));

        textScreen.findViewById(R.id.AviaryAppCompatButtonDone).performClick();
        idle();
        // Done places the text as the workspace's current layer, and its drawable holds the
        // rendered text bitmap.
        Bitmap layer = ((BitmapDrawable) editor.workspace.getCurrentLayer().getDrawable()).getBitmap();
        // The bitmap is smaller than the EditText in both directions, so it was cut down from the
        // view's size.
        assertTrue(layer.getWidth() < editText.getWidth() && layer.getHeight() < editText.getHeight());
        assertTrue(EditorTest.hasColor(layer, chosenColor));
        // Cropped to the text: its edges hold drawn pixels.
        boolean leftEdgeDrawn = false;
        // Any pixel in column 0 with alpha above 0 shows the crop reached the text's left edge.
        for (int y = 0; y < layer.getHeight(); y++) leftEdgeDrawn |= Color.alpha(layer.getPixel(0, y)) > 0;
        assertTrue(leftEdgeDrawn);
    }

    @Test
    public void emptyTextClosesWithNoLayer() throws Exception {
        FilterActivity editor = openEditor(Color.BLACK);
        TextActivity textScreen = openTextScreen(editor);
        textScreen.findViewById(R.id.AviaryAppCompatButtonDone).performClick();
        // With no text, Done finishes the screen without adding a layer, so the current layer
        // stays null.
        assertTrue(textScreen.isFinishing());
        assertNull(editor.workspace.getCurrentLayer());
    }

    @Test
    public void galleryListsDeletesAndSharesSavedPhotos() throws Exception {
        // The gallery reads photos from colorful_filter_studio under external storage.
        File saved = new File(Environment.getExternalStorageDirectory(), "colorful_filter_studio");
        File first = photoFile(saved, "a.png", Color.RED);
        File second = photoFile(saved, "b.png", Color.BLUE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnGallery).performClick();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, nextStarted(home)).setup().get();
        idle();
        RecyclerView grid = gallery.findViewById(R.id.rv);
        assertEquals(2, grid.getAdapter().getItemCount());

        // Tapping a photo opens the share screen, with the file's path in the imagePath extra.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivPhoto).performClick();
        Intent share = nextStarted(gallery);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The grid's order is not asserted, so shown is only checked to be one of the two files.
        File shown = new File(share.getStringExtra("imagePath"));

        // Delete mode shows a delete mark on each item.
        gallery.findViewById(R.id.btnDelete).performClick();
        idle();
        // Each pass deletes whatever sits at position 0 and confirms the dialog, so the count goes
        // 2, then 1, then 0.
        for (int left = 1; left >= 0; left--) {
            View mark = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.viewDelete);
            assertEquals(View.VISIBLE, mark.getVisibility());
            mark.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(left, grid.getAdapter().getItemCount());
        }
        // Deleting removes the files from disk, not only from the list.
        assertFalse(first.exists() || second.exists());
        assertTrue(shown.equals(first) || shown.equals(second));
        // With nothing left, the empty view shows.
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.rlEmpty).getVisibility());
    }

    @Test
    public void shareTargetsAndHome() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnGallery).performClick();
        // The gallery is opened here so it is still open when the share screen's home button is
        // pressed.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, nextStarted(home)).setup().get();
        FilterActivity editor = openEditor(Color.BLUE);
        // Saving from the editor starts the share screen for the saved photo.
        editor.findViewById(R.id.btnSave).performClick();
        Intent shareIntent = nextStarted(editor);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shareIntent).setup().get();

        share.findViewById(R.id.more).performClick();
        Intent chooser = nextStarted(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent under EXTRA_INTENT.
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // A content URI that the receiving app may read: a bare file URI would crash the share on Android 7+.
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The shared stream decodes to the editor's blue photo.
        Bitmap sharedPhoto = BitmapFactory.decodeStream(share.getContentResolver().openInputStream(stream));
        assertTrue(near(sharedPhoto.getPixel(sharedPhoto.getWidth() / 2, sharedPhoto.getHeight() / 2), 0, 0, 255));

        // No Instagram, WhatsApp or Facebook is installed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, starting an activity that nothing resolves fails, and each
        // button shows its no-app toast instead.
        share.findViewById(R.id.instagramShare).performClick();
        assertEquals(share.getString(R.string.no_instagram_app), ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.whatsup_share).performClick();
        assertEquals(share.getString(R.string.no_whatsapp_app), ShadowToast.getTextOfLatestToast());

        // The toolbar's up arrow hands the system AppCompat's up intent, built from the manifest's
        // parent: the home screen. (Robolectric's activity manager does not carry out navigateUpTo.)
        ArrayList<View> up = new ArrayList<>();
        // The up arrow is found on the toolbar by its content description.
        share.findViewById(R.id.toolbar).findViewsWithText(up, "Navigate up", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        up.get(0).performClick();
        assertEquals(MainActivity.class.getName(), share.getSupportParentActivityIntent().getComponent().getClassName());

        // Home closes every screen opened before it in this test: the editor, the gallery and the
        // share screen.
        share.findViewById(R.id.button_home).performClick();
        assertTrue(editor.isFinishing());
        assertTrue(gallery.isFinishing());
        assertTrue(share.isFinishing());
        assertNotNull(shareIntent);
    }
}
