// Stand-in for a Firestore query (no server can be had here): equality filters over the
// in-memory documents of FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Map.Entry<String, Object>> filters;

    Query(FirebaseFirestore firestore, String collectionPath, List<Map.Entry<String, Object>> filters) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Map.Entry<String, Object>> more = new ArrayList<>(filters);
        more.add(new AbstractMap.SimpleImmutableEntry<>(field, FirebaseFirestore.normalize(value)));
        return new Query(firestore, collectionPath, Collections.unmodifiableList(more));
    }

    /**
     * The returned task is already complete when this method returns, holding either the matches
     * or any RuntimeException from the scan; real Firestore completes it later, after reading from
     * the server or cache.
     */
    public Task<QuerySnapshot> get() {
        TaskCompletionSource<QuerySnapshot> source = new TaskCompletionSource<>();
        try {
            for (Map.Entry<String, Object> filter : filters) {
                FirebaseFirestore.checkSegment("field", filter.getKey());
            }
            List<QueryDocumentSnapshot> matches = new ArrayList<>();
            synchronized (firestore) {
                for (Map.Entry<String, Map<String, Object>> document
                        : firestore.documents(collectionPath).entrySet()) {
                    if (matches(document.getValue())) {
                        matches.add(new QueryDocumentSnapshot(document.getValue()));
                    }
                }
            }
            source.setResult(new QuerySnapshot(matches));
        } catch (RuntimeException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    private boolean matches(Map<String, Object> fields) {
        for (Map.Entry<String, Object> filter : filters) {
            if (!fields.containsKey(filter.getKey())
                    || !Objects.equals(fields.get(filter.getKey()), filter.getValue())) {
                return false;
            }
        }
        return true;
    }
}
