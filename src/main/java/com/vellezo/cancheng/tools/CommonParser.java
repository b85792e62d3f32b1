/*
 * Turns JSON text into objects in two ways. The first is a reflective parser that fills only
 * fields marked JsonProperty, recursing into nested objects and lists for fields also marked
 * ContentAs. The second is a set of Gson helpers for single objects, lists and serialising back to
 * JSON. parseFromString builds the instance with its no-arg constructor, walks its declared fields
 * and hands each looked-up value to setValue. setValue URL-decodes strings, stores JSONObjects as
 * text and zeroes numeric primitives when the key is missing. A failure on one field is printed
 * and skipped, while a failure to parse the top-level JSON or to create the object yields null.
 */
package com.vellezo.cancheng.tools;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.vellezo.cancheng.tools.annotation.ContentAs;
import com.vellezo.cancheng.tools.annotation.JsonProperty;
import com.vellezo.cancheng.utils.CommonUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonParser {

    public static <T> T parseFromString(Class<T> contentType, String content) {
        if (contentType == null || TextUtils.isEmpty(content) || content == null)
            return null;

        try {
            JSONObject json = new JSONObject(content);
            // Needs a no-arg constructor that reflection can call; otherwise the exception is
            // caught below and null is returned.
            T instance = contentType.newInstance();
            // Only fields declared on this class itself are considered, so fields inherited from a
            // superclass stay unfilled.
            Field[] fields = contentType.getDeclaredFields();

            // A class with no declared fields yields null rather than an empty instance.
            if (fields == null || fields.length == 0)
                return null;

            for (Field field : fields) {
                try {
                    JsonProperty jsonProperty;
                    ContentAs contentAs = field.getAnnotation(ContentAs.class);

                    if (contentAs != null) {
                        jsonProperty = field.getAnnotation(JsonProperty.class);

                        if (jsonProperty != null) {
                            // opt gives Java null only when the key is absent, which setValue
                            // turns into 0 for numeric primitive fields.
                            Object jsonValue = json.opt(jsonProperty.key());

                            if (jsonValue == null) {
                                Log.d("setValue","null");
                                setValue(field, instance, jsonValue);
                            } else {
                                String value = jsonValue.toString();
                                Class<?> subContentType = contentAs.contentType();

                                // Only a field declared exactly as java.util.List takes the array
                                // path; any other type, including ArrayList, is parsed as a single
                                // nested object.
                                if (field.getType().equals(List.class)) {
                                    JSONArray jsonArray = new JSONArray(value);
                                    List<Object> list = new ArrayList<Object>();
                                    int size = jsonArray.length();

                                    for (int i = 0; i < size; i++) {
                                        // Each element is parsed recursively as subContentType,
                                        // and elements that come back null are dropped, so the
                                        // list can be shorter than the array.
                                        Object object = parseFromString(subContentType, jsonArray.getString(i));

                                        if (object != null)
                                            list.add(object);
                                    }

                                    setValue(field, instance, list);
                                } else {
                                    Object object = parseFromString(subContentType, value);
                                    setValue(field, instance, object);
                                }
                            }
                        }
                    } else {
                        jsonProperty = field.getAnnotation(JsonProperty.class);

                        // Plain fields take the raw opt value, so the JSON value's type must fit
                        // the field, for example an Integer into an int field.
                        if (jsonProperty != null)
                            setValue(field, instance, json.opt(jsonProperty.key()));
                    }
                } catch (Exception e) {
                    // setAccessible is never called, so a field that reflection cannot set
                    // directly throws here and is skipped, as is a value of the wrong type.
                    e.printStackTrace();
                }
            }

            return instance;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * json字符串转java对象
     *
     * @param contentType
     * @param content
     * @param <T>
     * @return
     */
    public static <T> T parseFromStringGson(Class<T> contentType, String content) {
        // Gson returns null for null input and throws on malformed JSON; neither case is caught
        // here.
        Gson gson = new Gson();
        T jsoninfo = gson.fromJson(content, contentType);
        return jsoninfo;
    }

    /**
     * java对象转json字符串
     *
     * @param jsoninfo
     * @return
     */
    public static String packToStringGson(Object jsoninfo) {
        Gson gson = new Gson();
        return gson.toJson(jsoninfo);
    }

    public static <T> List<T> parseListFromString(Class<T> contentType, String content) {
        if (TextUtils.isEmpty(content) || contentType == null)
            return null;

        try {
            JSONArray jsonArray = new JSONArray(content);

            // An empty array gives an empty list, while a JSON parse failure gives null, so
            // callers can tell the two apart.
            if (jsonArray.length() == 0)
                return new ArrayList<>();

            List<T> list = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++)
                list.add(parseFromStringGson(contentType, jsonArray.get(i).toString()));

            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    private static void setValue(Field field, Object instance, Object object) throws IllegalAccessException {
        if (instance == null || field == null)
            return;

        // With no value, only int, long, float and double are set; the boxed 0 widens to each of
        // them, and other fields keep their current value.
        if (object == null) {
            Class<?> contentType = field.getType();

            if (contentType == int.class || contentType == long.class || contentType == float.class || contentType == double.class)
                field.set(instance, 0);
        } else {
            // Strings are passed through CommonUtils.URLDecode before being stored.
            if (object instanceof String)
                object = CommonUtils.URLDecode((String) object);
            else {
                Log.d("common parser", "setValue: " + object.getClass() + ",value:" + object);

                // A nested JSONObject is stored as its text, while other objects, such as
                // JSONArray, are stored unchanged and must match the field type.
                if (object instanceof JSONObject)
                    object = object.toString();
            }

            field.set(instance, object);
        }
    }
}
