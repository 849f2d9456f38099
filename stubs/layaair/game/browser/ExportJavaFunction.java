package layaair.game.browser;

import org.json.JSONObject;

/**
 * Stand-in for the LayaAir engine's Java-to-JS callback: it builds the JS call
 * {@code <ClassSimpleName>.<method>(<value>)}, with a string value quoted as a JS string, and hands it
 * to {@link ConchJNI#RunJS}.
 */
public class ExportJavaFunction {
    public static void CallBackToJS(Class<?> cls, String method, Object value) {
        String arg = value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value);
        ConchJNI.RunJS(cls.getSimpleName() + "." + method + "(" + arg + ")");
    }
}
