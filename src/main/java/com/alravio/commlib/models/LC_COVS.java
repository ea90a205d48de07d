/*
 * Holds four strings for one vehicle class of a licence, each readable only through its getter and
 * null until filled from outside these methods.
 */
package com.alravio.commlib.models;

/**
 * One class of vehicle a licence covers.
 */
public final class LC_COVS {
    private String covabbrv;
    private String covdesc;
    private String vecatg;
    private String vecatgdesc;

    public final String getCovabbrv() {
        return this.covabbrv;
    }

    public final String getCovdesc() {
        return this.covdesc;
    }

    public final String getVecatg() {
        return this.vecatg;
    }

    public final String getVecatgdesc() {
        return this.vecatgdesc;
    }
}
