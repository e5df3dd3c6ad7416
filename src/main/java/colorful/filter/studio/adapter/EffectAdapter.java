/*
 * RecyclerView adapter for a strip of effect thumbnails with one selected item. It shows either a
 * fixed array of icon resources, or previews that EffectFragment renders from one demo bitmap for
 * the chosen TypeAdapter, with position 0 as a placeholder. Selection lives in selectedIndex and
 * shows as a background resource; a click moves it, tells the selected-index listener and the
 * index-changed listener, and rebinds all rows.
 */
package colorful.filter.studio.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import colorful.filter.studio.R;
import colorful.filter.studio.fragments.EffectFragment;
import colorful.filter.studio.helpers.SingletonHelper;

public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Set in onAttachedToRecyclerView; onClick and setSelectedView need it, so they only work
     * after the adapter is attached.
     */
    RecyclerView recycleView;

    public interface SelectedIndexChangedListener {
        void selectedIndexChanged(int index);
    }

    public interface RecyclerAdapterIndexChangedListener {
        void onIndexChanged(int index);
    }

    /**
     * Defaults to 0, so the first item starts highlighted.
     */
    private int selectedIndex;
    View selectedListItem;
    /**
     * Drawable or colour resource ids, passed to setBackgroundResource.
     */
    int colorDefault, colorSelected;
    /**
     * Non-null selects icon mode, which takes priority over typeAdapter in binding and counting.
     */
    public int[] iconList = null;
    /**
     * Demo image decoded once by the dynamic constructor; every preview is rendered from it.
     */
    private Bitmap bitmap;
    int proIndex = 100;

    RecyclerAdapterIndexChangedListener listener;
    private EffectFragment effectFragment;
    SelectedIndexChangedListener selectedIndexChangedListener;
    boolean dynamic = false;
    private TypeAdapter typeAdapter;

    public enum TypeAdapter {
        FX, Border, Overlay, Texture;
    }

    public EffectAdapter(boolean dynamic, final TypeAdapter typeAdapter, EffectFragment effectFragment, RecyclerAdapterIndexChangedListener listener, int colorDefault, int colorSelected, int proIndex) {
        this.dynamic = dynamic;
        this.typeAdapter = typeAdapter;
        this.effectFragment = effectFragment;
        bitmap = BitmapFactory.decodeResource(effectFragment.getResources(), R.mipmap.demo);
        this.listener = listener;
        this.colorDefault = colorDefault;
        this.colorSelected = colorSelected;
        this.proIndex = proIndex;
    }

    /**
     * Icon-mode constructor: typeAdapter stays null, so iconList must stay non-null or the enum
     * switches throw a NullPointerException.
     */
    public EffectAdapter(int[] iconList, RecyclerAdapterIndexChangedListener listener, int colorDefault, int colorSelected, int proIndex) {
        this.iconList = iconList;
        this.listener = listener;
        this.colorDefault = colorDefault;
        this.colorSelected = colorSelected;
        this.proIndex = proIndex;
    }

    public void setSelectedIndexChangedListener(SelectedIndexChangedListener selectedIndexChangedListener) {
        this.selectedIndexChangedListener = selectedIndexChangedListener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Stores and notifies without redrawing, and needs a listener set through
     * setSelectedIndexChangedListener first.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        this.selectedIndexChangedListener.selectedIndexChanged(selectedIndex);
    }

    /**
     * Does not notify, so the caller must refresh the list to show the new icons.
     */
    public void setData(int[] iconList) {
        this.iconList = iconList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter itself is the click listener for every row; the holder's own listener is
        // stored but clicks go through onClick here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_effect, null);
        ViewHolder holder = new ViewHolder(view);
        holder.setRecyclerAdapterIndexChangedListener(this.listener);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (iconList != null) holder.setItem(iconList[position]);
        else {
            switch (typeAdapter) {
                case FX:
                    // Each bind of a non-zero position renders a fresh preview by passing the demo
                    // bitmap to EffectFragment.
                    if (position == 0)
                        holder.setItem(R.drawable.ic_no_photo);
                    else
                        holder.setItem(effectFragment.setFilterCopy(position, bitmap));
                    break;
                case Border:
                    if (position == 0)
                        holder.setItem(R.drawable.ic_no_photo);
                    else
                        holder.setItem(effectFragment.setBorderCopy(bitmap, position));
                    break;
                case Overlay:
                    if (position == 0)
                        holder.setItem(R.drawable.ic_no_photo);
                    else
                        holder.setItem(effectFragment.pipelineCopy(bitmap, position));
                    break;
                case Texture:
                    if (position == 0)
                        holder.setItem(R.drawable.ic_no_photo);
                    else
                        holder.setItem(effectFragment.filterMultiplyCopy(bitmap, position));
                    break;
            }
        }

        // Highlight is decided on bind, so a selection made while a row was off screen appears
        // when it scrolls in.
        if (selectedIndex == position) {
            holder.itemView.setBackgroundResource(colorSelected);
        } else {
            holder.itemView.setBackgroundResource(colorDefault);
        }
    }

    @Override
    public int getItemCount() {
        // FX has a fixed 23 entries, placeholder included; the other types take their size from
        // SingletonHelper's asset lists, whose index 0 is shown as the placeholder.
        if (iconList != null) return iconList.length;
        else {
            switch (typeAdapter) {
                case FX:
                    return 23;
                case Overlay:
                    return SingletonHelper.getInstance().getListOverlaysAsset().size();
                case Border:
                    return SingletonHelper.getInstance().getListBordersAsset().size();
                case Texture:
                    return SingletonHelper.getInstance().getListTexturesAsset().size();
            }
        }
        return 0;
    }

    /**
     * Holds the thumbnail ImageView found once in the constructor; setItem takes either a resource
     * id or a bitmap.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        RecyclerAdapterIndexChangedListener viewHolderListener;

        public void setRecyclerAdapterIndexChangedListener(RecyclerAdapterIndexChangedListener listener) {
            this.viewHolderListener = listener;
        }

        public void setItem(int path) {
            imageView.setImageResource(path);
        }

        public void setItem(Bitmap bitmap) {
            imageView.setImageBitmap(bitmap);
        }

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.filter_image);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recycleView = recyclerView;
    }

    /**
     * Clears the previous row's highlight, highlights the row at index if laid out, then stores
     * and reports the index through setSelectedIndex.
     */
    public void setSelectedView(int index) {

        if (selectedListItem != null) {
            selectedListItem.setBackgroundResource(colorDefault);
        }

        // The row shown for adapter position index, or null when it is scrolled out of view.
        selectedListItem = recycleView.getLayoutManager().findViewByPosition(index);
        if (selectedListItem != null)
            selectedListItem.setBackgroundResource(colorSelected);

        setSelectedIndex(index);

    }

    @Override
    public void onClick(View view) {
        // Position of the clicked row, and the holder for the old selection, which is null when
        // that row is not laid out.
        int itemPosition = recycleView.getChildPosition(view);
        RecyclerView.ViewHolder viewHolder = recycleView.findViewHolderForPosition(selectedIndex);

        if (viewHolder != null)
            if (viewHolder.itemView != null)
                viewHolder.itemView.setBackgroundResource(colorDefault);

        selectedIndex = itemPosition;
        // selectedIndex is updated before any listener runs, and selectedIndexChangedListener must
        // be set or this throws.
        selectedIndexChangedListener.selectedIndexChanged(itemPosition);

        view.setBackgroundResource(colorSelected);
        selectedListItem = view;

        listener.onIndexChanged(itemPosition);
        // Rebinds every row; in dynamic mode that renders each visible preview again.
        notifyDataSetChanged();
    }
}
