/*
 * Drives the editor through its own buttons and touch events under Robolectric. A text layer is
 * added, then selected, dragged, moved down and up the layer stack, saved with the photo and
 * deleted with its handle. Touches go to the workspace through dispatchTouchEvent, so the view
 * tree decides whether the layer or the main photo gets them.
 */
package colorful.filter.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import colorful.filter.studio.activities.FilterActivity;
import colorful.filter.studio.activities.ShareActivity;
import colorful.filter.studio.activities.TextActivity;
import colorful.filter.studio.libs.CWorkspace.PhotoView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class EditorTest extends AppTestBase {
    /**
     * Builds a one-pointer event with equal down and event times, sends it through the view tree
     * and recycles it.
     */
    private static void touch(View target, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(View target, float x, float y) {
        touch(target, MotionEvent.ACTION_DOWN, x, y);
        touch(target, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Drags only post-translate the layer's matrix, so these two values follow each move.
     */
    private static float[] translation(PhotoView layer) {
        float[] values = new float[9];
        layer.getImageMatrix().getValues(values);
        return new float[]{values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]};
    }

    static PhotoView addTextLayer(FilterActivity editor, String text) {
        editor.findViewById(R.id.btnText).performClick();
        // Robolectric records the started activity without launching it, so the text screen is
        // built from that intent by hand.
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), intent.getComponent().getClassName());
        TextActivity textScreen = Robolectric.buildActivity(TextActivity.class, intent).setup().get();
        ((EditText) textScreen.findViewById(R.id.editText)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
        textScreen.findViewById(R.id.AviaryAppCompatButtonDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(textScreen.isFinishing());
        return editor.workspace.getCurrentLayer();
    }

    @Test
    public void textLayerIsSelectedMovedReorderedSavedAndDeleted() throws Exception {
        FilterActivity editor = openEditor(Color.rgb(200, 0, 0));
        View layerBar = editor.findViewById(R.id.layerBar);
        PhotoView layer = addTextLayer(editor, "Hello");
        assertNotNull(layer);
        assertEquals(View.VISIBLE, layerBar.getVisibility());

        // A touch on the photo leaves the layer; a tap on the layer selects it again.
        float[] start = translation(layer);
        Bitmap text = ((android.graphics.drawable.BitmapDrawable) layer.getDrawable()).getBitmap();
        // This centre holds only if the layer is drawn at its bitmap's own size, with scale 1.
        float centerX = start[0] + text.getWidth() / 2f, centerY = start[1] + text.getHeight() / 2f;
        // The down at (5, 5) lies outside the text, so it reaches the main photo and releases the
        // layer.
        touch(editor.workspace, MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(View.GONE, layerBar.getVisibility());
        tap(editor.workspace, centerX, centerY);
        assertEquals(View.VISIBLE, layerBar.getVisibility());

        touch(editor.workspace, MotionEvent.ACTION_DOWN, centerX, centerY);
        touch(editor.workspace, MotionEvent.ACTION_MOVE, centerX + 20, centerY + 10);
        touch(editor.workspace, MotionEvent.ACTION_UP, centerX + 20, centerY + 10);
        // A drag of 20, 10 must move the layer by exactly that much, within 0.01.
        assertEquals(start[0] + 20, translation(layer)[0], 0.01);
        assertEquals(start[1] + 10, translation(layer)[1], 0.01);

        ViewGroup layers = (ViewGroup) layer.getParent();
        int index = layers.indexOfChild(layer);
        // Layer down lowers the child index by one, and layer up puts it back.
        editor.findViewById(R.id.btnLayerDown).performClick();
        assertEquals(index - 1, layers.indexOfChild(layer));
        editor.findViewById(R.id.btnLayerUp).performClick();
        assertEquals(index, layers.indexOfChild(layer));

        editor.findViewById(R.id.btnSave).performClick();
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("imagePath"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "colorful_filter_studio"), saved.getParentFile());
        Bitmap output = BitmapFactory.decodeFile(saved.getPath());
        // Pixel (2, 2) is outside the text, so it keeps the photo's red within the tolerance of
        // near().
        assertTrue(near(output.getPixel(2, 2), 200, 0, 0));
        assertTrue("the text is drawn in white", hasColor(output, Color.WHITE));

        // The delete handle sits on the layer's top left corner.
        float[] moved = translation(layer);
        // The first tap, on the moved centre, makes sure the layer is selected, so its delete
        // handle responds to the second tap at the top left corner.
        tap(editor.workspace, centerX + 20, centerY + 10);
        tap(editor.workspace, moved[0], moved[1]);
        assertTrue(layer.isDeleted());
        // Deleting takes the layer out of its parent as well as marking it, and the regenerated
        // picture holds no white.
        assertNull(layer.getParent());
        assertNull(editor.workspace.getCurrentLayer());
        assertEquals(View.GONE, layerBar.getVisibility());
        assertFalse(hasColor(editor.workspace.generateBitmap(), Color.WHITE));
    }

    /**
     * Compares whole colour values exactly, alpha included, and stops at the first match.
     */
    static boolean hasColor(Bitmap bitmap, int color) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) return true;
            }
        }
        return false;
    }
}
