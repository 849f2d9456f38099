/*
 * A shared Gson instance parses JSON text into plain maps for the server and bridge code.
 */
package demo.Utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.util.Map;

public class CommonUtils {
    /**
     * LONG_OR_DOUBLE turns 1 into Long 1 instead of Double 1.0.
     */
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    /**
     * JSON 文本转 Map：嵌套对象为 Map，数组为 List，整数保持为整数（Long）；"null" 得 null
     */
    public static Map jsonStrToObject(String json) {
        return GSON.fromJson(json, Map.class);
    }
}
