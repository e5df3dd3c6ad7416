// Stand-in for androidx.databinding.ViewDataBinding (data binding is not served by the registries):
// the base of the hand-written binding classes, holding the layout's root view.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
