// Stand-in for a Firestore collection (no server can be had here).
package com.google.firebase.firestore;

import java.util.Collections;
import java.util.Map;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String collectionPath) {
        super(firestore, collectionPath, Collections.<Map.Entry<String, Object>>emptyList());
    }

    public DocumentReference document(String documentId) {
        return new DocumentReference(firestore, collectionPath, documentId);
    }
}
