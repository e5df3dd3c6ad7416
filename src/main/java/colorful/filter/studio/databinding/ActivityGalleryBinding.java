/*
 * Binding for the gallery screen's layout: bind looks up the list and the rlEmpty layout by id
 * once and keeps them in final fields. An id missing from the given root leaves its field null.
 */
package colorful.filter.studio.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import colorful.filter.studio.R;

/**
 * Written by hand in the form data binding generates for layout activity_gallery.
 */
public class ActivityGalleryBinding extends ViewDataBinding {
    public final RecyclerView rv;
    public final RelativeLayout rlEmpty;

    private ActivityGalleryBinding(View root) {
        super(root);
        rv = root.findViewById(R.id.rv);
        rlEmpty = root.findViewById(R.id.rlEmpty);
    }

    public static ActivityGalleryBinding bind(View root) {
        return new ActivityGalleryBinding(root);
    }
}
