// Part of the stand-in server for the app's backend: the city list.
package com.selsavex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * GET city/area/all (network/city/CityModel) answers {cities, hotCities}: every city of the data
 * file's "cities" sorted by pinyin, with groupName set to the pinyin's first letter, and those
 * marked "hot" in their data order.
 */
class CityHandler {

    private final Store store;

    CityHandler(Store store) {
        this.store = store;
    }

    void register(StandInServer server) {
        server.route("GET", "city/area/all", this::allCities);
    }

    private Object allCities(Request request) {
        List<JsonObject> cities = new ArrayList<>();
        JsonArray hot = new JsonArray();
        for (JsonElement e : store.list("cities")) {
            JsonObject city = e.getAsJsonObject().deepCopy();
            boolean isHot = city.has("hot") && city.get("hot").getAsBoolean();
            city.remove("hot");
            String pinyin = Store.text(city, "pinyin");
            if (pinyin != null && !pinyin.isEmpty()) {
                city.addProperty("groupName", pinyin.substring(0, 1).toUpperCase());
            }
            cities.add(city);
            if (isHot) {
                hot.add(city);
            }
        }
        cities.sort((a, b) -> String.valueOf(Store.text(a, "pinyin")).compareTo(String.valueOf(Store.text(b, "pinyin"))));
        JsonArray all = new JsonArray();
        for (JsonObject city : cities) {
            all.add(city);
        }
        JsonObject fields = new JsonObject();
        fields.add("cities", all);
        fields.add("hotCities", hot);
        return Reply.ok(fields);
    }
}
