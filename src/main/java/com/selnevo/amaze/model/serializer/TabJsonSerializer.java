/*
 * Turns a Tab into a JSON object by hand with Gson, writing eight of its values under snake_case
 * keys; serialize only forwards to serializeTab, which ignores the type and context arguments.
 */
package com.selnevo.amaze.model.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.selnevo.amaze.model.models.Tab;

import java.lang.reflect.Type;

public class TabJsonSerializer implements JsonSerializer<Tab> {
    @Override
    public JsonElement serialize(Tab src, Type typeOfSrc, JsonSerializationContext context) {
        return serializeTab(src, typeOfSrc, context);
    }

    public JsonElement serializeTab(Tab src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("name", src.getName());
        jsonObject.addProperty("is_following", src.getIsFollowing());
        // The two image url getters are written under bg_img_path and line_img_path, so readers of
        // this JSON must use those keys rather than the Java property names.
        jsonObject.addProperty("bg_img_path", src.getBackgroundImageUrl());
        jsonObject.addProperty("line_img_path", src.getLineImageUrl());
        jsonObject.addProperty("index", src.getIndex());
        jsonObject.addProperty("editable", src.getEditable());
        jsonObject.addProperty("type", src.getType());
        jsonObject.addProperty("video_count", src.getVideoCount());

        return jsonObject;
    }
}
