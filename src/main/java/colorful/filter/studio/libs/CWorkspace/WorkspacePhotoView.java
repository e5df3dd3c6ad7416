/*
 * Builds a photo-editing canvas as a stack of layers: a hidden background image, a wrapper holding
 * a MotionView, and a container whose children are the overlay image, an optional frame image and
 * any added PhotoView layers. dataLayers mirrors the container's child order, so an index in one
 * is the drawing position in the other, and the reorder methods update both in step. currentLayer
 * is the single PhotoView in edit mode. Every selection change goes through
 * activeLayerChangeListener to the listener given by setLayerChangeListener, which must be set
 * before the first selection change. generateBitmap snapshots the whole stack after deselecting.
 */
package colorful.filter.studio.libs.CWorkspace;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import colorful.filter.studio.BuildConfig;
import colorful.filter.studio.R;
import colorful.filter.studio.activities.FilterActivity;
import colorful.filter.studio.helpers.AndroidHelper;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;

import team.uptech.motionviews.widget.MotionView;

public class WorkspacePhotoView extends RelativeLayout {
    private PhotoView currentLayer;

    private ArrayList<View> dataLayers;
    private MotionView mainPhotoView;
    private ImageView backgroundLayer;
    private ImageView overlayLayer;
    private ImageView frameLayer;

    private RelativeLayout containerLayers;

    private LayerChangeListener layerChangeListener;
    /**
     * Internal listener handed to each PhotoView; it forwards selection changes to
     * layerChangeListener and ignores transparent-hide requests.
     */
    private LayerChangeListener activeLayerChangeListener;
    private Bitmap bitmapPhotoInFrame;

    public WorkspacePhotoView(Context context) {
        super(context);
        init();

    }

    public WorkspacePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WorkspacePhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
        // Touching empty workspace drops the current selection; returning false leaves the touch
        // unconsumed, so children and later handlers still get it.
        this.setOnTouchListener((view, motionEvent) -> {
            releaseSelected();
            return false;
        });
        activeLayerChangeListener = new LayerChangeListener() {
            @Override
            public void onSelectedChanged(View layer) {
                layerChangeListener.onSelectedChanged(layer);
            }

            @Override
            public void requestTransparentHide(View layer) {

            }
        };

        // PhotoView background
        backgroundLayer = new ImageView(getContext());
        backgroundLayer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        backgroundLayer.setVisibility(GONE);
        backgroundLayer.setOnClickListener(view -> onHandlingBackground());
        addView(backgroundLayer);

        //---------------------------------------------------------------------------------------------------------
        // View main for crop or move photo
        RelativeLayout view = new RelativeLayout(getContext());
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(view);

        // Added at index 0 of its wrapper, so the MotionView draws beneath anything else put in
        // that wrapper.
        mainPhotoView = new MotionView(getContext());
        mainPhotoView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.addView(mainPhotoView, 0);
        // If the context is not a FilterActivity, the cast fails, the exception is swallowed and
        // filterActivity stays unset.
        try {
            mainPhotoView.filterActivity = (FilterActivity) getContext();
        } catch (Exception e) {
        }

        //---------------------------------------------------------------------------------------------------------
        // View collection PhotoView of appear over background
        if (Prefs.getBoolean("easy_mode_", BuildConfig.MODE_MOVE)) {
            setBackgroundColor(getResources().getColor(R.color.gray_color));
        }

        // Added after the MotionView wrapper, so every overlay, frame and photo layer draws on top
        // of the main photo.
        containerLayers = new RelativeLayout(getContext());
        containerLayers.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(containerLayers);
        dataLayers = new ArrayList<>();

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_HORIZONTAL);
        lp.addRule(CENTER_VERTICAL);
        overlayLayer = new ImageView(getContext());
        // The overlay is the first child, so it sits at index 0 of both containerLayers and
        // dataLayers and starts at the bottom of the layer stack.
        containerLayers.addView(overlayLayer, lp);
        dataLayers.add(overlayLayer);
        overlayLayer.setScaleType(ImageView.ScaleType.FIT_XY);
        overlayLayer.setClickable(false);
        overlayLayer.setEnabled(false);
        overlayLayer.setLayoutParams(lp);
        // A zero size keeps the overlay invisible until setOverlay gives it real dimensions.
        overlayLayer.getLayoutParams().width = 0;
        overlayLayer.getLayoutParams().height = 0;
    }

    /**
     * Takes edit mode off the current photo and reports the background as the selected layer. It
     * does not clear currentLayer, so a later selection change will still call setInEdit(false) on
     * that photo.
     */
    public void onHandlingBackground() {
        if (currentLayer != null) {
            try {
                currentLayer.setInEdit(false);
            } catch (Exception e) {
            }
        }
        activeLayerChangeListener.onSelectedChanged(backgroundLayer);
    }

    /**
     * Reveals the background layer, which starts GONE and can only receive clicks, and so select
     * the background, once visible.
     */
    public void setImageBackground(Bitmap bitmap) {
        try {
            backgroundLayer.setVisibility(VISIBLE);
        } catch (Exception e) {
        }
    }

    /**
     * Appends the frame above every layer already in the container and sizes it to a square of the
     * screen width, for example 1080×1080 on a 1080-pixel-wide screen. The context must be an
     * Activity for the width lookup.
     */
    public void addFrame() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_HORIZONTAL);
        lp.addRule(CENTER_VERTICAL);

        frameLayer = new ImageView(getContext());
        containerLayers.addView(frameLayer, lp);
        dataLayers.add(frameLayer);
        frameLayer.setScaleType(ImageView.ScaleType.FIT_XY);
        frameLayer.setClickable(false);
        frameLayer.setEnabled(false);
        frameLayer.setLayoutParams(lp);
        int screenWidth = AndroidHelper.getScreenWith((Activity) getContext());
        frameLayer.getLayoutParams().width = screenWidth;
        frameLayer.getLayoutParams().height = screenWidth;
    }

    //-------------------------------------------------------------------------
    //Background layer
    public ImageView getImageBackground() {
        return backgroundLayer;
    }

    //-----------------------------------------------------------------------------------------
    //frame layer
    public void setFrame(Bitmap bitmap, final int width, final int height, final int alpha) {
        if (frameLayer == null) addFrame();

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_HORIZONTAL);
        lp.addRule(CENTER_VERTICAL);

        frameLayer.setScaleType(ImageView.ScaleType.FIT_XY);
        frameLayer.setClickable(false);
        frameLayer.setEnabled(false);
        frameLayer.setLayoutParams(lp);
        frameLayer.getLayoutParams().width = width;
        frameLayer.getLayoutParams().height = height;
        frameLayer.setImageBitmap(bitmap);
        frameLayer.setAlpha(alpha);
        frameLayer.invalidate();

    }

    //-----------------------------------------------------------------------------------------
    //overlay layer
    public void setOverlay(Bitmap bitmap, final int width, final int height, final int alpha) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_HORIZONTAL);
        lp.addRule(CENTER_VERTICAL);


        overlayLayer.setScaleType(ImageView.ScaleType.FIT_XY);

        overlayLayer.setClickable(false);
        overlayLayer.setEnabled(false);
        overlayLayer.setLayoutParams(lp);
        overlayLayer.getLayoutParams().width = width;
        overlayLayer.getLayoutParams().height = height;
        overlayLayer.setImageBitmap(bitmap);
        overlayLayer.setAlpha(alpha);
        getOverlayLayer().setAlpha(alpha);
        overlayLayer.invalidate();


    }

    /**
     * Lazily creates the frame, so callers always get a non-null view.
     */
    public ImageView getFrame() {
        if (frameLayer == null) addFrame();
        return frameLayer;
    }

    public ImageView getOverlayLayer() {
        return overlayLayer;
    }

    //-----------------------------------------------------------------------------------------
    // Add photo on panel
    public PhotoView addPhotoView(Bitmap source, PhotoView.PhotoViewType photoViewType) {
        final PhotoView photoView = new PhotoView(getContext());
        photoView.setLayerChangeListener(activeLayerChangeListener);
        if (photoViewType == PhotoView.PhotoViewType.TEXT) {
            photoView.setBitmapNoScale(source);
        } else if (photoViewType == PhotoView.PhotoViewType.PHOTO) {
            photoView.setBitmapScale(source, 0.5f);
        } else {
            photoView.setImageBitmap(source);
        }

        photoView.setOperationListener(new PhotoView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removes the layer from both lists and then clears the selection; the edit-mode
                // and visibility calls act on currentLayer rather than on the photo captured here.
                dataLayers.remove(photoView);
                containerLayers.removeView(photoView);
                currentLayer.setInEdit(false);
                currentLayer.setVisibility(GONE);
                currentLayer = null;
                activeLayerChangeListener.onSelectedChanged(null);
            }

            @Override
            public void onEditClick(PhotoView photo) {
                try {
                    // A deleted photo cannot take the selection; otherwise the previous layer
                    // leaves edit mode before the new one enters it.
                    if (photo != null && photo.isDeleted()) {
                        return;
                    } else {
                        try {
                            if (currentLayer != null) currentLayer.setInEdit(false);
                        } catch (Exception e) {
                        }
                        currentLayer = photo;
                        currentLayer.setInEdit(true);
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onTopClick(PhotoView layer) {
                int order = dataLayers.indexOf(layer);
                if (order == dataLayers.size() - 1) {//top
                    layer = (PhotoView) dataLayers.remove(order);
                    dataLayers.add(0, layer);

                    containerLayers.removeView(layer);
                    containerLayers.addView(layer, 0);
                } else {
                    layer = (PhotoView) dataLayers.remove(order);
                    dataLayers.add(dataLayers.size(), layer);

                    containerLayers.removeView(layer);
                    containerLayers.addView(layer);
                }

            }
        });
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        photoView.setPhotoViewType(photoViewType);
        containerLayers.addView(photoView, lp);
        dataLayers.add(photoView);
        // The new layer starts in edit mode and replaces any previous selection, so exactly one
        // layer is in edit.
        photoView.setAutoInEdit(true);
        setCurrentLayer(photoView);


        return photoView;

    }

    private void setCurrentLayer(PhotoView photoView) {
        if (currentLayer != null) {
            currentLayer.setInEdit(false);
        }
        currentLayer = photoView;
        currentLayer.setInEdit(true);
    }

    /**
     * Moves a layer one step down. With [overlay, A, B], dropView(B) finds i=2 and produces
     * [overlay, B, A], which puts B beneath A; at i=0, or when the view is not found (-1), nothing
     * changes.
     */
    public void dropView(PhotoView view) {
        int i = dataLayers.indexOf(view);
        if (i > 0) { //bottom
            view = (PhotoView) dataLayers.remove(i);
            dataLayers.add(i - 1, view);
            containerLayers.removeView(view);
            containerLayers.addView(view, i - 1);
        }
    }

    /**
     * Moves a layer one step up. With [overlay, A, B], riseView(A) finds i=1 and produces
     * [overlay, B, A]; the top layer stays where it is.
     */
    public void riseView(PhotoView view) {
        int i = dataLayers.indexOf(view);
        if (i < dataLayers.size() - 1) {
            view = (PhotoView) dataLayers.remove(i);
            dataLayers.add(i + 1, view);
            containerLayers.removeView(view);
            containerLayers.addView(view, i + 1);
        }
    }

    /**
     * Leaves currentLayer set but out of edit mode and reports no selection. Any exception,
     * including one from an unset listener, is swallowed.
     */
    public void releaseSelected() {
        try {
            if (currentLayer != null) currentLayer.setInEdit(false);
            activeLayerChangeListener.onSelectedChanged(null);
        } catch (Exception e) {
        }

    }

    // Renders the workspace into a bitmap through the drawing cache
    public Bitmap generateBitmap() {
        boolean willNotCache = willNotCacheDrawing();
        int orgCacheColor = getDrawingCacheBackgroundColor();

        // Deselecting first keeps edit handles out of the snapshot, and clearing focus and pressed
        // state keeps state-dependent drawing out of it.
        releaseSelected();

        this.clearFocus();
        this.setPressed(false);

        this.setWillNotCacheDrawing(false);
        this.setDrawingCacheBackgroundColor(Color.TRANSPARENT);

        // A cache built with a different background color is stale, so it is dropped before
        // rebuilding with transparency.
        if (orgCacheColor != Color.TRANSPARENT) destroyDrawingCache();
        buildDrawingCache();

        Bitmap cacheBitmap = getDrawingCache();
        // getDrawingCache gives null when no cache could be built; the saved cache settings are
        // restored before returning null.
        if (cacheBitmap == null) {
            this.setWillNotCacheDrawing(willNotCache);
            this.setDrawingCacheBackgroundColor(orgCacheColor);
            return null;
        }
        // The cached bitmap belongs to the view and is freed by destroyDrawingCache on the next
        // line, so the caller receives a copy.
        Bitmap bmp = Bitmap.createBitmap(cacheBitmap);
        destroyDrawingCache();

        this.setWillNotCacheDrawing(willNotCache);
        this.setDrawingCacheBackgroundColor(orgCacheColor);

        return bmp;
    }

    public void setLayerChangeListener(LayerChangeListener layerChangeListener) {
        this.layerChangeListener = layerChangeListener;
    }

    public PhotoView getCurrentLayer() {
        return currentLayer;
    }

    /**
     * Only stored and returned by this class; nothing here reads it.
     */
    public Bitmap getBitmapPhotoInFrame() {
        return bitmapPhotoInFrame;
    }

    public void setBitmapPhotoInFrame(Bitmap bitmapPhotoInFrame) {
        this.bitmapPhotoInFrame = bitmapPhotoInFrame;
    }

    /**
     * Moves the layer to the end of both lists, which makes it the topmost layer to draw. Unlike
     * riseView, it skips the bounds check.
     */
    public void moveTopBelow(PhotoView view) {
        int i = dataLayers.indexOf(view);

        view = (PhotoView) dataLayers.remove(i);
        dataLayers.add(dataLayers.size(), view);
        containerLayers.removeView(view);
        containerLayers.addView(view);
    }

    public MotionView getMainPhotoView() {
        return mainPhotoView;
    }

    /**
     * Replaces the field only; the MotionView added in init stays in the view hierarchy.
     */
    public void setMainPhotoView(MotionView mainPhotoView) {
        this.mainPhotoView = mainPhotoView;
    }


    /**
     * Implemented by the host to learn which layer is selected: a PhotoView, the background image,
     * or null for none.
     */
    public interface LayerChangeListener {

        void onSelectedChanged(View layer);

        void requestTransparentHide(View layer);
    }
}
