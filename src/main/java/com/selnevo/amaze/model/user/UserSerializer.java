/*
 * Gson serializer for User that writes expiration and access_token directly and nests the user
 * info under the user_info key.
 */
package com.selnevo.amaze.model.user;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.selnevo.amaze.model.models.User;

import java.lang.reflect.Type;

public class UserSerializer implements JsonSerializer<User> {
    @Override
    public JsonElement serialize(User src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        return serializeUser(src, typeOfSrc, context);
    }

    public JsonElement serializeUser(User user, Type typeOfSrc,
                                 JsonSerializationContext context) {
        JsonObject object = new JsonObject();
        object.addProperty("expiration", user.getExpiration());
        object.addProperty("access_token", user.getAccessToken());
        // The nested object goes back through the Gson context, so it is written by whatever
        // serializer that Gson instance has registered for UserInfo, such as UserInfoSerializer.
        object.add("user_info", context.serialize(user.getUserInfo()));
        return object;
    }
}
