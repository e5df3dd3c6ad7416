// Stand-in for the QuadFlask color picker (com.flask.colorpicker), which the registries do not serve:
// a swatch of the selected colour. The wheel types are accepted, but no wheel is drawn.
package com.flask.colorpicker;

import android.content.Context;
import android.view.View;

public class ColorPickerView extends View {
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private int selectedColor;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setColor(int color) {
        selectedColor = color;
        setBackgroundColor(color);
    }

    public int getSelectedColor() {
        return selectedColor;
    }
}
