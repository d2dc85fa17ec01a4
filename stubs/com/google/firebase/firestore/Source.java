// Stand-in for the Cloud Firestore SDK: where a read comes from (memory serves all of them alike).
package com.google.firebase.firestore;

public enum Source {
    CACHE
}
