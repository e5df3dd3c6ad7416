/*
 * RecyclerView adapter listing the filters inside one filter package, which is either a File
 * directory on storage or an asset path. The constructor lists the data, data2, data3 and demo
 * subfolders into index-aligned lists whose position 0 is null for "no filter". Each row shows its
 * demo image through Picasso; a click stores the selection and passes the package name, the three
 * filter paths for that index, the position and the mode to EffectFragment.onFilterSelected. Only
 * one list family is filled, and whether filterFiles is null decides which branch binding and
 * counting take.
 */
package colorful.filter.studio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import colorful.filter.studio.R;
import colorful.filter.studio.fragments.EffectFragment;
import colorful.filter.studio.helpers.ResourceHelper;
import colorful.filter.studio.objects.FilterParamObject;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    /**
     * Used to list asset folders and as Picasso's context.
     */
    Context context;

    /**
     * File-mode lists, filled only when fileFilter is a File.
     */
    ArrayList<File>
            filterFiles, filterFiles2, filterFiles3, filterDemo;
    /**
     * Asset-mode lists of asset paths, filled otherwise.
     */
    ArrayList<String>
            sfilterFiles, sfilterFiles2, sfilterFiles3, sfilterDemo;

    RecyclerView recycleView;
    private int selectedIndex;
    View selectedListItem;
    int colorDefault, colorSelected;
    EffectFragment effectFragment;
    /**
     * A File means storage; anything else is joined as text into asset paths, and the click
     * handler casts it to String, so it must be a String.
     */
    Object fileFilter;
    FilterParamObject filterParamObject;


    public FilterAdapter(Context context, EffectFragment effectFragment, Object fileFilter, FilterParamObject filterParamObject) {
        this.context = context;
        this.effectFragment = effectFragment;
        this.fileFilter = fileFilter;
        this.filterParamObject = filterParamObject;
        if (fileFilter instanceof File) {
            filterFiles = ResourceHelper.getResFiles(((File) fileFilter).getPath() + "/data");
            filterFiles2 = ResourceHelper.getResFiles(((File) fileFilter).getPath() + "/data2");
            filterFiles3 = ResourceHelper.getResFiles(((File) fileFilter).getPath() + "/data3");
            filterDemo = ResourceHelper.getResFiles(((File) fileFilter).getPath() + "/demo");
            // With the null at 0, a data folder of 3 files gives 4 rows, and positions 1 to 3 are
            // filters.
            filterFiles.add(0, null);
            filterFiles2.add(0, null);
            filterFiles3.add(0, null);
            filterDemo.add(0, null);

            // pad the secondary lists so every index of filterFiles has an entry
            for (int i = filterFiles2.size(); i < filterFiles.size(); i++)
                filterFiles2.add(null);

            for (int i = filterFiles3.size(); i < filterFiles.size(); i++)
                filterFiles3.add(null);

        } else {
            // fileFilter is concatenated as text, so "/data" is appended to its string form.
            sfilterFiles = ResourceHelper.getListFilesAndFolders(context, fileFilter + "/data");
            sfilterFiles2 = ResourceHelper.getListFilesAndFolders(context, fileFilter + "/data2");
            sfilterFiles3 = ResourceHelper.getListFilesAndFolders(context, fileFilter + "/data3");
            sfilterDemo = ResourceHelper.getListFilesAndFolders(context, fileFilter + "/demo");
            sfilterFiles.add(0, null);
            sfilterFiles2.add(0, null);
            sfilterFiles3.add(0, null);
            sfilterDemo.add(0, null);

            for (int i = sfilterFiles2.size(); i < sfilterFiles.size(); i++)
                sfilterFiles2.add(null);

            for (int i = sfilterFiles3.size(); i < sfilterFiles.size(); i++)
                sfilterFiles3.add(null);
        }

        colorDefault = R.color.d_while;
        colorSelected = R.color.primary;

        // Initial highlight comes from the saved filter parameters.
        selectedIndex = filterParamObject.getPosition();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recycleView = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mainView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
        return new FilterAdapter.ViewHolder(mainView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.render(position);

        if (selectedIndex == position) {
            holder.itemView.setBackgroundResource(colorSelected);
        } else {
            holder.itemView.setBackgroundResource(colorDefault);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the data list; data2 and data3 are padded to at least this length,
        // while demo may be shorter.
        if (filterFiles != null) return filterFiles.size();
        else return sfilterFiles.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView filterImage;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            filterImage = itemView.findViewById(R.id.filterImage);
            view = itemView;
        }

        public void render(int position) {
            if (filterFiles != null) {
                // Tag and listener come first: a recycled row must not keep another entry's.
                view.setTag(position);
                view.setOnClickListener(onClickListener);
                try {
                    // The demo list is not padded. A position past its end throws here, and the
                    // catch shows the placeholder.
                    File file = filterDemo.get(position);
                    if (file == null)
                        filterImage.setImageResource(R.drawable.ic_no_photo);
                    else Picasso.with(context).load(file).into(filterImage);
                } catch (Exception e) {
                    filterImage.setImageResource(R.drawable.ic_no_photo);
                }
            } else {
                view.setTag(position);
                view.setOnClickListener(onClickListener);
                try {
                    String file = sfilterDemo.get(position);
                    if (file == null)
                        filterImage.setImageResource(R.drawable.ic_no_photo);
                    else {
                        // Picasso loads the demo image from the app's assets through the
                        // android_asset file URL.
                        String path = "file:///android_asset/" + file;
                        Picasso.with(context).load(path).into(filterImage);
                    }
                } catch (Exception e) {
                    filterImage.setImageResource(R.drawable.ic_no_photo);
                }
            }

        }
    }

    /**
     * One listener is shared by all rows; the position comes from the row's tag set in render.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The tag is an Integer from render; toString then parseInt gives the position back.
            int position = Integer.parseInt(view.getTag().toString());
            selectedIndex = position;
            // Rebinding every row moves the highlight, since onBindViewHolder compares each
            // position with selectedIndex.
            notifyDataSetChanged();
            selectedListItem = view;
            // Padding to the data list's length lets data2 and data3 be read at any row position;
            // missing entries pass on as null paths, and row 0 passes three nulls.
            if (fileFilter instanceof File)
                effectFragment.onFilterSelected(((File) fileFilter).getName(), filterFiles.get(position) == null ? null : filterFiles.get(position).getPath(),
                        filterFiles2.get(position) == null ? null : filterFiles2.get(position).getPath(),
                        filterFiles3.get(position) == null ? null : filterFiles3.get(position).getPath(),
                        position, filterParamObject.getMode());
            else
                effectFragment.onFilterSelected(((String) fileFilter), sfilterFiles.get(position),
                        sfilterFiles2.get(position),
                        sfilterFiles3.get(position),
                        position, filterParamObject.getMode());
        }
    };

}
