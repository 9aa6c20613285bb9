// Stands in for the Bmob SDK's BmobQuery: finds the records kept by BmobObject whose fields equal every condition,
// or fails with failure while it is set (the backend can't be reached).
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BmobQuery<T> {
    public static BmobException failure;
    private final JsonObject where = new JsonObject();

    public void addWhereEqualTo(String key, Object value) {
        where.add(key, BmobObject.GSON.toJsonTree(value));
    }

    @SuppressWarnings("unchecked")
    public void findObjects(FindListener<T> listener) {
        if (failure != null) {
            listener.done(null, failure);
            return;
        }
        Class<T> type = (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        List<T> found = new ArrayList<>();
        for (JsonObject record : BmobObject.table(type).values()) {
            boolean equal = true;
            for (Map.Entry<String, JsonElement> condition : where.entrySet()) {
                equal &= condition.getValue().equals(record.get(condition.getKey()));
            }
            if (equal) {
                found.add(BmobObject.GSON.fromJson(record, type));
            }
        }
        listener.done(found, null);
    }
}
