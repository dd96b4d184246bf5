// Stand-in for com.huawei.hms:push (RemoteMessage), which no registry serves.
// Built from the Bundle of a push: "from" is the sender, every other string entry is a data entry.
// getData() gives the data as a JSON object text, getDataOfMap() as a map, as Push Kit does.
package com.huawei.hms.push;

import android.os.Bundle;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> dataOfMap;
    private final String from;

    public RemoteMessage(Bundle bundle) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.equals("from")) {
                map.put(key, (String) value);
            }
        }
        this.dataOfMap = Collections.unmodifiableMap(map);
        this.from = bundle.getString("from");
    }

    public String getData() {
        return new Gson().toJson(dataOfMap);
    }

    public Map<String, String> getDataOfMap() {
        return dataOfMap;
    }

    public String getFrom() {
        return from;
    }
}
