// Stands in for the Bmob SDK's BmobObject and its cloud backend: each class's records live in this process.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class BmobObject {
    static final Gson GSON = new Gson();
    private static final Map<Class<?>, Map<String, JsonObject>> TABLES = new HashMap<>();
    private String objectId;
    private String createdAt;
    private String updatedAt;

    static synchronized Map<String, JsonObject> table(Class<?> type) {
        return TABLES.computeIfAbsent(type, k -> new LinkedHashMap<>());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * Assigns the objectId locally and calls the listener before returning. In the Bmob SDK, the
     * server assigns the id and the listener runs after the network request.
     */
    public void save(SaveListener<String> listener) {
        objectId = UUID.randomUUID().toString().substring(0, 10);
        createdAt = updatedAt = now();
        table(getClass()).put(objectId, GSON.toJsonTree(this).getAsJsonObject());
        listener.done(objectId, null);
    }

    public void update(String objectId, UpdateListener listener) {
        JsonObject record = table(getClass()).get(objectId);
        if (record == null) {
            listener.done(new BmobException("Object not found: " + objectId));
            return;
        }
        updatedAt = now();
        for (Map.Entry<String, JsonElement> field : GSON.toJsonTree(this).getAsJsonObject().entrySet()) {
            if (!field.getKey().equals("objectId") && !field.getKey().equals("createdAt")) {
                record.add(field.getKey(), field.getValue());
            }
        }
        listener.done(null);
    }

    public String getObjectId() {
        return objectId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
