// Stand-in for a Firestore document (no server can be had here): set, get and delete on the
// in-memory documents of FirebaseFirestore. A bad argument fails the returned task.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String documentId;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String documentId) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.documentId = documentId;
    }

    /** Stores a copy of the given map of fields, replacing the document. */
    public Task<Void> set(Object data) {
        // Done before returning here; the SDK's task finishes later.
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        try {
            // Only maps here; the SDK also accepts a plain Java object and stores its properties.
            if (!(data instanceof Map)) {
                throw new IllegalArgumentException("Document data must be a map, not " + data);
            }
            Map<String, Object> fields = new HashMap<>();
            for (Map.Entry<?, ?> field : ((Map<?, ?>) data).entrySet()) {
                if (!(field.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Field names must be strings: " + field.getKey());
                }
                FirebaseFirestore.checkSegment("field", (String) field.getKey());
                fields.put((String) field.getKey(), FirebaseFirestore.normalize(field.getValue()));
            }
            synchronized (firestore) {
                firestore.documents(collectionPath).put(checkedId(), fields);
            }
            source.setResult(null);
        } catch (RuntimeException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    public Task<DocumentSnapshot> get() {
        TaskCompletionSource<DocumentSnapshot> source = new TaskCompletionSource<>();
        try {
            synchronized (firestore) {
                source.setResult(new DocumentSnapshot(firestore.documents(collectionPath).get(checkedId())));
            }
        } catch (RuntimeException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    public Task<Void> delete() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        try {
            synchronized (firestore) {
                firestore.documents(collectionPath).remove(checkedId());
            }
            source.setResult(null);
        } catch (RuntimeException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    private String checkedId() {
        // A bad id fails the task here; the SDK throws when document() gets one.
        FirebaseFirestore.checkSegment("document id", documentId);
        return documentId;
    }
}
