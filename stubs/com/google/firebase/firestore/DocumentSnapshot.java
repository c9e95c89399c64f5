// Stand-in for a Firestore document snapshot (no server can be had here): a copy of the
// document's fields at the time it was read, or none when the document does not exist.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class DocumentSnapshot {
    private final Map<String, Object> fields;

    DocumentSnapshot(Map<String, Object> fields) {
        this.fields = fields == null ? null : new HashMap<>(fields);
    }

    public boolean exists() {
        return fields != null;
    }

    /** The field's value, or null when the field or the document is missing. */
    public Object get(String field) {
        return fields == null ? null : fields.get(field);
    }

    /** A copy of all fields, or null when the document does not exist. */
    public Map<String, Object> getData() {
        return fields == null ? null : new HashMap<>(fields);
    }
}
