/*
 * Persistable pair of a flag and a level, saved under its class name.
 */
package app.storage;

public class RatePreferences extends Persistable {
    public boolean enabled;
    public int level;
}
