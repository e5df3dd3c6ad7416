/*
 * Binds a list of image files to grid cells, loading each with Picasso cropped to the cell. The
 * caller owns the file list and the deleteMode flag; a change to either shows only after the
 * adapter is notified and rebinds. Clicks go through the ViewHolder handler to the caller's
 * AdapterView listener, which tells a photo tap from a delete tap by the view it receives.
 */
package colorful.filter.studio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import colorful.filter.studio.R;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * Grid of saved photos. A tap on the photo or on its delete mark (shown in delete mode) reports
 * that view and its position to the listener.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
    /**
     * Read in onBindViewHolder, where it decides whether each cell shows its delete mark.
     */
    public boolean deleteMode;

    private final List<File> files;
    private final Context context;
    private final AdapterView.OnItemClickListener listener;

    public GalleryAdapter(List<File> files, Context context, AdapterView.OnItemClickListener listener) {
        this.files = files;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_gallery, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Picasso.with(context).load(files.get(position)).fit().centerCrop().into(holder.ivPhoto);
        holder.viewDelete.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView ivPhoto;
        final View viewDelete;

        ViewHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.ivPhoto);
            viewDelete = itemView.findViewById(R.id.viewDelete);
            ivPhoto.setOnClickListener(this);
            viewDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The parent is passed as null; the position can be NO_POSITION (-1) after the data
            // changed and before the next layout, and the id is NO_ID as the adapter has no stable
            // ids.
            listener.onItemClick(null, view, getAdapterPosition(), getItemId());
        }
    }
}
