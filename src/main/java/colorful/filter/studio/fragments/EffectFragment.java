/*
 * Builds the effects panel and turns a choice into a new main photo or a workspace layer.
 * onCreateView pairs each row with a tab and with an EffectAdapter type, or with the filter packs
 * where no type is left; a choice calls applyEffect, or onFilterSelected from FilterAdapter for
 * packs. FX, texture and pack results are computed from FilterActivity's original bitmap and set
 * on the main photo view, while borders and overlays go to the workspace's frame and overlay. The
 * pixel work is a colour matrix in setFilterCopy and Porter-Duff drawing in blendCopy.
 */
package colorful.filter.studio.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import colorful.filter.studio.R;
import colorful.filter.studio.activities.FilterActivity;
import colorful.filter.studio.adapter.EffectAdapter;
import colorful.filter.studio.adapter.FilterAdapter;
import colorful.filter.studio.helpers.ResourceHelper;
import colorful.filter.studio.helpers.SingletonHelper;
import colorful.filter.studio.libs.CWorkspace.WorkspacePhotoView;
import colorful.filter.studio.objects.FilterParamObject;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The editor's effects panel: one row each for FX, borders, overlays, textures and filter packs.
 * A choice is always applied to the original photo, so effects do not stack.
 */
public class EffectFragment extends Fragment {
    /**
     * Paired with ROW_IDS by index: tab i shows row i and hides every other row.
     */
    private static final int[] TAB_IDS = {R.id.tabFx, R.id.tabBorder, R.id.tabOverlay, R.id.tabTexture, R.id.tabFilter};
    /**
     * Row i takes the EffectAdapter.TypeAdapter value of ordinal i, so this order must match the
     * enum's.
     */
    private static final int[] ROW_IDS = {R.id.rvFx, R.id.rvBorder, R.id.rvOverlay, R.id.rvTexture, R.id.rvFilter};

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_effect, container, false);
        EffectAdapter.TypeAdapter[] types = EffectAdapter.TypeAdapter.values();
        for (int i = 0; i < ROW_IDS.length; i++) {
            RecyclerView row = view.findViewById(ROW_IDS[i]);
            row.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            // A row index beyond the enum's values gets the filter-pack adapter instead.
            if (i < types.length) {
                EffectAdapter.TypeAdapter type = types[i];
                EffectAdapter adapter = new EffectAdapter(true, type, this, index -> applyEffect(type, index),
                        R.color.d_while, R.color.primary, 100);
                // The adapter's selected-index change goes to smoothScrollToPosition, so the row
                // scrolls to the chosen item.
                adapter.setSelectedIndexChangedListener(row::smoothScrollToPosition);
                row.setAdapter(adapter);
            } else {
                row.setAdapter(createFilterAdapter());
            }
            // A copy of i, because the lambda can only capture effectively final locals.
            int shown = i;
            view.findViewById(TAB_IDS[i]).setOnClickListener(v -> {
                for (int j = 0; j < ROW_IDS.length; j++) {
                    view.findViewById(ROW_IDS[j]).setVisibility(j == shown ? View.VISIBLE : View.GONE);
                }
            });
        }
        return view;
    }

    /**
     * One FilterAdapter for each pack: the asset packs under filters/, then the packs on disk in
     * the app's external files folder filters/.
     */
    private ConcatAdapter createFilterAdapter() {
        ConcatAdapter adapter = new ConcatAdapter();
        // Some asset managers list the files inside the packs as well: each pack is named once.
        Set<String> assetPacks = new LinkedHashSet<>();
        for (String path : ResourceHelper.getListFilesAndFolders(requireContext(), "filters")) {
            // Cuts each listed path to its pack folder: filters/retro/01.png and filters/retro
            // both become filters/retro, and the set keeps first-seen order.
            assetPacks.add(path.replaceAll("^(filters/[^/]+).*", "$1"));
        }
        for (String pack : assetPacks) {
            adapter.addAdapter(new FilterAdapter(requireContext(), this, pack, new FilterParamObject(pack, 0)));
        }
        // listFiles gives null when the folder is missing or unreadable, which leaves only the
        // asset packs.
        File[] packs = new File(requireContext().getExternalFilesDir(null), "filters").listFiles(File::isDirectory);
        if (packs != null) {
            for (File pack : packs) {
                // Asset packs pass their filters/ path as the param name, disk packs only the
                // folder name.
                adapter.addAdapter(new FilterAdapter(requireContext(), this, pack, new FilterParamObject(pack.getName(), 0)));
            }
        }
        return adapter;
    }

    private FilterActivity editor() {
        return (FilterActivity) requireActivity();
    }

    private void applyEffect(EffectAdapter.TypeAdapter type, int index) {
        Bitmap original = editor().getOriginalBitmap();
        WorkspacePhotoView workspace = editor().workspace;
        switch (type) {
            case FX:
                // Index 0 is the original photo itself; any other index is computed afresh from
                // the original.
                setMainPhoto(index == 0 ? original : setFilterCopy(index, original));
                break;
            case Texture:
                setMainPhoto(index == 0 ? original : filterMultiplyCopy(original, index));
                break;
            case Border:
                // The border keeps the size the frame view already has, while an overlay takes the
                // whole workspace size.
                ImageView frame = workspace.getFrame();
                Bitmap border = ResourceHelper.getBitmapFromAsset(requireContext(), SingletonHelper.getInstance().getListBordersAsset().get(index));
                workspace.setFrame(border, frame.getLayoutParams().width, frame.getLayoutParams().height, 255);
                break;
            case Overlay:
                Bitmap overlay = ResourceHelper.getBitmapFromAsset(requireContext(), SingletonHelper.getInstance().getListOverlaysAsset().get(index));
                workspace.setOverlay(overlay, workspace.getWidth(), workspace.getHeight(), 128);
                break;
        }
    }

    private void setMainPhoto(Bitmap bitmap) {
        // A null bitmap, such as from a missing original, leaves the current photo as it is.
        if (bitmap != null) editor().workspace.getMainPhotoView().setImageBitmap(bitmap);
    }

    /**
     * Colour effect fx, from 1 to 22: a saturation change followed by a colour rotation, both
     * taken from the index.
     */
    public Bitmap setFilterCopy(int fx, Bitmap bitmap) {
        if (bitmap == null) return null;
        ColorMatrix colorMatrix = new ColorMatrix();
        // fx 4 is even: saturation 1/(1+4%5) = 0.2, then a 60-degree turn about green (axis 1); fx
        // 3 is odd: saturation 1+3/8 = 1.375, then 45 degrees about red (axis 0).
        colorMatrix.setSaturation(fx % 2 == 0 ? 1f / (1 + fx % 5) : 1 + fx / 8f);
        ColorMatrix rotation = new ColorMatrix();
        rotation.setRotate(fx % 3, fx * 15f);
        colorMatrix.postConcat(rotation);
        // Drawn into a new bitmap, so the bitmap passed in is not changed.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    public Bitmap setBorderCopy(Bitmap bitmap, int index) {
        return blendCopy(bitmap, ResourceHelper.getBitmapFromAsset(requireContext(),
                SingletonHelper.getInstance().getListBordersAsset().get(index)), SingletonHelper.MODE_NONE);
    }

    public Bitmap pipelineCopy(Bitmap bitmap, int index) {
        return blendCopy(bitmap, ResourceHelper.getBitmapFromAsset(requireContext(),
                SingletonHelper.getInstance().getListOverlaysAsset().get(index)), SingletonHelper.MODE_NONE);
    }

    public Bitmap filterMultiplyCopy(Bitmap bitmap, int index) {
        SingletonHelper helper = SingletonHelper.getInstance();
        // The texture and its blend mode are read at the same index, so the two asset lists must
        // stay aligned.
        String texture = helper.getListTexturesAsset().get(index);
        return blendCopy(bitmap, ResourceHelper.getBitmapFromAsset(requireContext(), texture),
                helper.getListTexturesModeAsset().get(index));
    }

    /**
     * Called by FilterAdapter: each image of the entry (data, data2, data3) is blended over the
     * original photo with the pack's mode. Position 0 gives back the original.
     */
    public void onFilterSelected(String pack, String data, String data2, String data3, int position, int mode) {
        Bitmap result = editor().getOriginalBitmap();
        if (position > 0) {
            // Each image blends over the previous result: with data and data2 set and data3 null,
            // two blends run and the third slot is skipped.
            for (String path : new String[]{data, data2, data3}) {
                if (path != null) {
                    // A path starting with / is a file from a disk pack, anything else an asset
                    // path; a null image still yields a plain copy from blendCopy.
                    Bitmap image = path.startsWith("/") ? BitmapFactory.decodeFile(path)
                            : ResourceHelper.getBitmapFromAsset(requireContext(), path);
                    result = blendCopy(result, image, mode);
                }
            }
        }
        setMainPhoto(result);
    }

    /**
     * A copy of bitmap with top drawn over it, scaled to it, in the given SingletonHelper mode.
     */
    private static Bitmap blendCopy(Bitmap bitmap, Bitmap top, int mode) {
        if (bitmap == null) return null;
        // A mutable ARGB_8888 copy, so the source bitmap, often the original photo, stays
        // untouched.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (top == null) return result;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Any other mode value leaves the default paint, which draws top over the copy in plain
        // source-over.
        if (mode == SingletonHelper.MODE_MULTIPLY) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        } else if (mode == SingletonHelper.MODE_OVERLAY) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
        } else if (mode == SingletonHelper.MODE_SCREEN) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        }
        // The null source rect takes all of top and the destination rect stretches it to the
        // copy's size, ignoring its aspect ratio.
        new Canvas(result).drawBitmap(top, null, new Rect(0, 0, result.getWidth(), result.getHeight()), paint);
        return result;
    }
}
