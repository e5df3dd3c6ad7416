// Stand-in for the QuadFlask color picker (com.flask.colorpicker), which the registries do not serve:
// told of each colour that the user moves to.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
