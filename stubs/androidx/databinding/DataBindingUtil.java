// Stand-in for androidx.databinding.DataBindingUtil (data binding is not served by the registries):
// sets the activity's content view and returns the binding class that the app holds for that layout,
// <app package>.databinding.<LayoutNameInCamelCase>Binding, made by its static bind(View).
package androidx.databinding;

import android.app.Activity;
import android.view.ViewGroup;

public class DataBindingUtil {
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        StringBuilder name = new StringBuilder();
        for (String part : activity.getResources().getResourceEntryName(layoutId).split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        try {
            Class<?> binding = Class.forName(activity.getPackageName() + ".databinding." + name + "Binding");
            return (T) binding.getMethod("bind", android.view.View.class).invoke(null, content.getChildAt(0));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No binding class for layout " + name, e);
        }
    }
}
