/*
 * Converts between JSON text and objects with one Gson instance, returning null for null input in
 * either direction without calling Gson.
 */
package andrei.brusentcov.common.android;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonProcessor {
    private Gson gson = new Gson();

    public Object GsonDeserialize(String str, Type type) {
        return str == null ? null : gson.fromJson(str, type);
    }

    public String GsonSerialize(Object obj) {
        return obj == null ? null : gson.toJson(obj);
    }
}
