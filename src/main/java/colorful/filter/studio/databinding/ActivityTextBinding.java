/*
 * Binding for the text editor's layout. bind takes the inflated root view and looks up each
 * control once by the id of the same name, storing it in a final public field for callers to use
 * instead of their own lookups. A control absent from that root leaves its field null, so the
 * layout and these ids must change together.
 */
package colorful.filter.studio.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import colorful.filter.studio.R;

/**
 * Written by hand in the form data binding generates for layout activity_text.
 */
public class ActivityTextBinding extends ViewDataBinding {
    public final TextView tvCancel;
    public final Button AviaryAppCompatButtonDone;
    public final EditText editText;
    public final ImageView ivBold;
    public final ImageView ivItalic;
    public final ImageView ivUnderline;
    public final ImageView ivColor;
    public final SeekBar textSeekBar;
    public final Spinner spinner;

    private ActivityTextBinding(View root) {
        super(root);
        tvCancel = root.findViewById(R.id.tvCancel);
        AviaryAppCompatButtonDone = root.findViewById(R.id.AviaryAppCompatButtonDone);
        editText = root.findViewById(R.id.editText);
        ivBold = root.findViewById(R.id.ivBold);
        ivItalic = root.findViewById(R.id.ivItalic);
        ivUnderline = root.findViewById(R.id.ivUnderline);
        ivColor = root.findViewById(R.id.ivColor);
        textSeekBar = root.findViewById(R.id.textSeekBar);
        spinner = root.findViewById(R.id.spinner);
    }

    public static ActivityTextBinding bind(View root) {
        return new ActivityTextBinding(root);
    }
}
