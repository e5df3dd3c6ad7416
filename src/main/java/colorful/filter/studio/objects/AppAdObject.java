package colorful.filter.studio.objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The config's "homePageAppAdObject", kept as it was read.
 */
public class AppAdObject {
    private JSONObject data = new JSONObject();

    public void loadDataFromJson(String jsonString) throws JSONException {
        data = new JSONObject(jsonString);
    }
}
