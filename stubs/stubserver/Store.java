// Stand-in server's data: named collections of JSON objects with auto ids, seeded from seed.json.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {
    private final Map<String, List<JsonObject>> collections = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();

    /** Reads stubs/stubserver/seed.json, relative to the project folder the JVM runs in. */
    public Store() throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/stubserver/seed.json")), "UTF-8")).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet())
            for (JsonElement row : e.getValue().getAsJsonArray())
                add(e.getKey(), row.getAsJsonObject());
    }

    public List<JsonObject> all(String collection) {
        if (!collections.containsKey(collection)) collections.put(collection, new ArrayList<JsonObject>());
        return collections.get(collection);
    }

    /** Adds the row, giving it the next id of its collection unless it brings its own. */
    public JsonObject add(String collection, JsonObject row) {
        int last = lastIds.containsKey(collection) ? lastIds.get(collection) : 0;
        if (!row.has("id")) row.addProperty("id", String.valueOf(last + 1));
        try {
            last = Math.max(last, Integer.parseInt(row.get("id").getAsString()));
        } catch (NumberFormatException e) {
            // ids that are not numbers leave the counter as it is
        }
        lastIds.put(collection, last);
        all(collection).add(row);
        return row;
    }

    /** The first row whose field equals value, or null. */
    public JsonObject find(String collection, String field, String value) {
        for (JsonObject row : all(collection))
            if (value != null && value.equals(CrmServer.str(row, field))) return row;
        return null;
    }
}
