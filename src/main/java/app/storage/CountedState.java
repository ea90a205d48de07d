/*
 * Persistable holder for a single counter, saved under its class name.
 */
package app.storage;

public final class CountedState extends Persistable {
    public int count;
}
