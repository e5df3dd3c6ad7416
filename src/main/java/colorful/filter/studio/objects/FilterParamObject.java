package colorful.filter.studio.objects;

import colorful.filter.studio.helpers.SingletonHelper;

/**
 * What a filter pack's adapter starts with: the entry to highlight and the blend mode, which the
 * pack's folder name gives as the textures' names do (_multiply, _overlay, _screen).
 */
public class FilterParamObject {
    private final int position;
    private final int mode;

    public FilterParamObject(String packName, int position) {
        this.position = position;
        mode = SingletonHelper.getModeOfName(packName);
    }

    public int getPosition() {
        return position;
    }

    public int getMode() {
        return mode;
    }
}
