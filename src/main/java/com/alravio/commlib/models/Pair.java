package com.alravio.commlib.models;

/**
 * Result of a back-end call: first is a message for the user (empty on success), second is the
 * JSON body.
 */
public final class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
