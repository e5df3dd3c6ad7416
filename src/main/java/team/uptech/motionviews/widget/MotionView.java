/*
 * Shows the main photo through photoMatrix, which fit() sets to a centred fit and which drags then
 * shift. Only the first bitmap and changes of view size call fit(), so later bitmaps reuse the
 * current matrix. A down on the photo asks the editor's workspace to release its selected layer.
 */
package team.uptech.motionviews.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import colorful.filter.studio.activities.FilterActivity;

/**
 * The workspace's main photo: shown fitted to the view, moved by a drag. Effects replace its
 * bitmap and keep its place.
 */
public class MotionView extends ImageView {
    /**
     * This is set from outside. While it is null, touches still pan the photo but release no
     * layer.
     */
    public FilterActivity filterActivity;

    private final Matrix photoMatrix = new Matrix();
    private float lastX, lastY;

    public MotionView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        boolean first = getDrawable() == null;
        super.setImageBitmap(bitmap);
        // A replacement bitmap is drawn through the same matrix, so one of another size shows at a
        // different scale.
        if (first) fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new view size refits the photo and throws away any drag.
        fit();
    }

    private void fit() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) return;
        photoMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(photoMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch on the photo itself leaves the selected layer.
                if (filterActivity != null) filterActivity.workspace.releaseSelected();
                break;
            case MotionEvent.ACTION_MOVE:
                photoMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                setImageMatrix(photoMatrix);
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        // Returning true claims every gesture so the moves keep coming; the down also records
        // lastX and lastY, so the first move is measured from the touch point.
        return true;
    }
}
