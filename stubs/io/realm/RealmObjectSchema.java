// Stands in for Realm Java's io.realm.RealmObjectSchema: a record of one class's fields, indexes and primary key.
package io.realm;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {

    private final String className;
    /** Field name to type name, e.g. "int", "String", "UserInfo" or "RealmList<CardInfo>". */
    private final Map<String, String> fields = new LinkedHashMap<String, String>();
    private final Set<String> indexes = new HashSet<String>();
    private String primaryKey;

    RealmObjectSchema(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    /**
     * This stub accepts any class and records only its simple name, whereas Realm Java throws for
     * a field type it cannot store.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        putField(fieldName, fieldType.getSimpleName());
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        putField(fieldName, objectSchema.getClassName());
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        putField(fieldName, "RealmList<" + objectSchema.getClassName() + ">");
        return this;
    }

    public RealmObjectSchema addIndex(String fieldName) {
        checkField(fieldName);
        if (!indexes.add(fieldName)) {
            throw new IllegalStateException(fieldName + " already has an index.");
        }
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        checkField(fieldName);
        if (primaryKey != null) {
            throw new IllegalStateException(className + " already has a primary key: " + primaryKey);
        }
        primaryKey = fieldName;
        indexes.add(fieldName);
        return this;
    }

    private void putField(String fieldName, String typeName) {
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
        fields.put(fieldName, typeName);
    }

    private void checkField(String fieldName) {
        if (!fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field name doesn't exist on object '" + className + "': " + fieldName);
        }
    }
}
