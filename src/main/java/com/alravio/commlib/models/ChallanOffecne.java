/*
 * Holds one offence's four values as strings with getters only, so each stays null unless filled
 * from outside these methods.
 */
package com.alravio.commlib.models;

/**
 * One offence of a challan.
 */
public final class ChallanOffecne {
    private String amount;
    private String mva;
    private String offence_name;
    private String twice;

    public final String getAmount() {
        return this.amount;
    }

    public final String getMva() {
        return this.mva;
    }

    public final String getOffence_name() {
        return this.offence_name;
    }

    public final String getTwice() {
        return this.twice;
    }
}
