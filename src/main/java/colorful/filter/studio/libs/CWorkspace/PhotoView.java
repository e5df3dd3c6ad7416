/*
 * Holds a bitmap layer whose placement lives in layerMatrix, which place() sets once the view has
 * a size and which drags then shift. The same matrix feeds the drawn frame and the hit tests
 * through getLayerBounds(), so the handles are struck where they are drawn. A down sorts the
 * gesture into one touch mode, which the later move and up events act on. Handle actions fire on
 * the up and go out through OperationListener, and entering edit is announced through the layer
 * change listener.
 */
package colorful.filter.studio.libs.CWorkspace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * One layer of the workspace: a bitmap placed over the main photo. In edit it shows a frame with
 * a delete handle (top left) and a to-top handle (top right).
 */
public class PhotoView extends ImageView {
    public enum PhotoViewType {
        TEXT, PHOTO, STICKER
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEditClick(PhotoView photoView);

        void onTopClick(PhotoView photoView);
    }

    private static final int TOUCH_NONE = 0, TOUCH_DRAG = 1, TOUCH_DELETE = 2, TOUCH_TOP = 3;

    private final Matrix layerMatrix = new Matrix();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private PhotoViewType photoViewType;
    // Width of the layer as a part of the view's width; 0 keeps the bitmap's own size.
    private float widthRatio;
    /**
     * placed stops place() from running twice for one bitmap; once deleted is set, every later
     * down claims nothing.
     */
    private boolean placed, inEdit, deleted, autoInEdit;
    private int touchMode = TOUCH_NONE;
    private float lastX, lastY;
    private WorkspacePhotoView.LayerChangeListener layerChangeListener;
    private OperationListener operationListener;

    public PhotoView(Context context) {
        super(context);
        // Only the matrix scale type makes setImageMatrix take effect, so without it layerMatrix
        // would be ignored.
        setScaleType(ScaleType.MATRIX);
        // The radius is 12 dp, which is 24 px at density 2; onHandle accepts touches up to 1.5
        // times that, 36 px from the centre.
        handleRadius = 12 * getResources().getDisplayMetrics().density;
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setPhotoViewType(PhotoViewType photoViewType) {
        this.photoViewType = photoViewType;
    }

    public void setBitmapNoScale(Bitmap bitmap) {
        setBitmapScale(bitmap, 0);
    }

    public void setBitmapScale(Bitmap bitmap, float widthRatio) {
        this.widthRatio = widthRatio;
        placed = false;
        // This calls the superclass directly, because this class's own setImageBitmap would reset
        // widthRatio to 1 and recurse back here.
        super.setImageBitmap(bitmap);
        place();
    }

    /**
     * A bitmap set as an ImageView's is fitted to the view's width.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setBitmapScale(bitmap, 1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    /**
     * Centres the bitmap in the view once the view has a size.
     */
    private void place() {
        Drawable drawable = getDrawable();
        // With no drawable or no laid-out width nothing is placed yet and onSizeChanged retries;
        // after one success, later size changes leave the layer where it is.
        if (placed || drawable == null || getWidth() == 0) return;
        // With a ratio of 1 on a 1000 px view, a 500 px wide bitmap gets scale 2 and an x offset
        // of (1000 - 500 * 2) / 2 = 0. A ratio of 0 keeps scale 1 and only centres.
        float scale = widthRatio > 0 ? widthRatio * getWidth() / drawable.getIntrinsicWidth() : 1;
        layerMatrix.setScale(scale, scale);
        layerMatrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2,
                (getHeight() - drawable.getIntrinsicHeight() * scale) / 2);
        setImageMatrix(layerMatrix);
        placed = true;
    }

    private RectF getLayerBounds() {
        Drawable drawable = getDrawable();
        // The bitmap's own rectangle is mapped through layerMatrix into view coordinates; with no
        // drawable it is an empty rectangle at the layer's offset.
        RectF bounds = new RectF(0, 0, drawable == null ? 0 : drawable.getIntrinsicWidth(),
                drawable == null ? 0 : drawable.getIntrinsicHeight());
        layerMatrix.mapRect(bounds);
        return bounds;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        if (inEdit && layerChangeListener != null) layerChangeListener.onSelectedChanged(this);
        invalidate();
    }

    public boolean isDeleted() {
        return deleted;
    }

    /**
     * With auto edit, touching the layer selects it.
     */
    public void setAutoInEdit(boolean autoInEdit) {
        this.autoInEdit = autoInEdit;
    }

    public void setLayerChangeListener(WorkspacePhotoView.LayerChangeListener layerChangeListener) {
        this.layerChangeListener = layerChangeListener;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!inEdit) return;
        RectF bounds = getLayerBounds();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        canvas.drawRect(bounds, framePaint);
        framePaint.setStyle(Paint.Style.FILL);
        framePaint.setColor(Color.RED);
        // Handles are centred on the frame's top corners, so half of each circle lies outside the
        // bitmap.
        canvas.drawCircle(bounds.left, bounds.top, handleRadius, framePaint);
        framePaint.setColor(Color.BLUE);
        canvas.drawCircle(bounds.right, bounds.top, handleRadius, framePaint);
    }

    private boolean onHandle(float handleX, float handleY, float x, float y) {
        return Math.hypot(x - handleX, y - handleY) <= handleRadius * 1.5;
    }

    /**
     * A touch outside the layer is left to the layers below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Handles are tested before the body and only in edit, so a down on a corner
                // inside the bitmap hits the handle and does not start a drag.
                RectF bounds = getLayerBounds();
                if (deleted) {
                    touchMode = TOUCH_NONE;
                } else if (inEdit && onHandle(bounds.left, bounds.top, x, y)) {
                    touchMode = TOUCH_DELETE;
                } else if (inEdit && onHandle(bounds.right, bounds.top, x, y)) {
                    touchMode = TOUCH_TOP;
                } else if (bounds.contains(x, y)) {
                    touchMode = TOUCH_DRAG;
                    // This only asks the listener to select the layer; this method does not set
                    // inEdit.
                    if (autoInEdit && !inEdit && operationListener != null) operationListener.onEditClick(this);
                } else {
                    touchMode = TOUCH_NONE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TOUCH_DRAG) {
                    // The step is the change since the previous event; lastX and lastY are also
                    // taken on the down, so the first move is measured from the touch point.
                    layerMatrix.postTranslate(x - lastX, y - lastY);
                    setImageMatrix(layerMatrix);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Handle actions fire on the up wherever the finger lifts; deleted is set first,
                // so the listener already sees isDeleted() as true.
                if (touchMode == TOUCH_DELETE && operationListener != null) {
                    deleted = true;
                    operationListener.onDeleteClick();
                } else if (touchMode == TOUCH_TOP && operationListener != null) {
                    operationListener.onTopClick(this);
                }
                break;
        }
        lastX = x;
        lastY = y;
        // Returning false on the down declines the gesture, so this view gets none of its later
        // events.
        return touchMode != TOUCH_NONE;
    }
}
