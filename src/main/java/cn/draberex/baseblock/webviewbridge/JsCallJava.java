package cn.draberex.baseblock.webviewbridge;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Bridge from a page's script to the public static methods of one class. Each method takes the web
 * view first, then strings, numbers, booleans or JSONObjects. The page gets window.NAME with one
 * function per method name; a call goes through prompt() as JSON {method, types, args} and
 * returns the method's result.
 */
public class JsCallJava {
    public final Map<String, Method> mMethods = new HashMap<>();
    public final String mPreloadJs;

    public JsCallJava(String interfaceName, Class<?> injectedClass) {
        StringBuilder names = new StringBuilder();
        for (Method method : injectedClass.getDeclaredMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (!Modifier.isStatic(method.getModifiers()) || !Modifier.isPublic(method.getModifiers())
                    || params.length == 0 || !View.class.isAssignableFrom(params[0])) {
                continue;
            }
            StringBuilder sig = new StringBuilder();
            for (int i = 1; i < params.length; i++) {
                sig.append(typeCode(params[i]));
            }
            if (!mMethods.containsKey(method.getName() + "_" + sig)) {
                mMethods.put(method.getName() + "_" + sig, method);
                if (names.indexOf("\"" + method.getName() + "\"") < 0) {
                    names.append(names.length() > 0 ? "," : "").append('"').append(method.getName()).append('"');
                }
            }
        }
        mPreloadJs = "javascript:(function(){if(window." + interfaceName + ")return;var h={};[" + names + "].forEach(function(n){"
                + "h[n]=function(){var a=[].slice.call(arguments);var t=a.map(function(x){var k=typeof x;"
                + "return k=='string'?'s':k=='number'?'n':k=='boolean'?'b':'o';}).join('');"
                + "var r=prompt(JSON.stringify({method:n,types:t,args:a}));try{return JSON.parse(r).result;}catch(e){}};});"
                + "window." + interfaceName + "=h;})()";
    }

    private static char typeCode(Class<?> type) {
        if (type == String.class) {
            return 's';
        }
        if (type == boolean.class || type == Boolean.class) {
            return 'b';
        }
        if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
            return 'n';
        }
        return 'o';
    }

    public String getPreloadInterfaceJS() {
        return mPreloadJs;
    }

    private static Object convert(Class<?> type, Object value) {
        if (value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == float.class || type == Float.class) return n.floatValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
        }
        return value;
    }

    /**
     * Runs the call a prompt() carried and answers {"code":200,"result":...}, or code 500 with
     * the reason when there is no such method or it fails.
     */
    public String call(View webView, String message) {
        try {
            JSONObject json = new JSONObject(message);
            String name = json.getString("method");
            String types = json.optString("types");
            Method method = mMethods.get(name + "_" + types);
            if (method == null) {
                return answer(500, "no method " + name + "(" + types + ")");
            }
            JSONArray args = json.optJSONArray("args");
            Class<?>[] params = method.getParameterTypes();
            Object[] values = new Object[params.length];
            values[0] = params[0].isInstance(webView) ? webView : null;
            for (int i = 1; i < params.length; i++) {
                values[i] = convert(params[i], args.get(i - 1));
            }
            return answer(200, method.invoke(null, values));
        } catch (Exception e) {
            return answer(500, String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
    }

    private static String answer(int code, Object result) {
        try {
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("result", result == null ? JSONObject.NULL : result);
            return json.toString();
        } catch (Exception e) {
            return "{\"code\":500}";
        }
    }
}
