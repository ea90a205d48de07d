/*
 * Holds one challan's values as strings, with each fine and date kept as text, plus two Date
 * fields that stay null until their setters run. No constructor is declared, so every field starts
 * null. The getters hand back the stored objects themselves, so a caller that changes the offences
 * list changes this challan's list.
 */
package com.alravio.commlib.models;

import java.util.ArrayList;
import java.util.Date;

/**
 * One challan. identifier, subIdentifier and heading are set by the list screen, and the two
 * _date fields are parsed from date_time and payment_date by the screens that receive the list.
 */
public final class ChallanM {
    private String accused_name;
    /**
     * Kept as text, so any sum or comparison needs the string parsed first.
     */
    private String amount;
    private String challan_no;
    private String date_time;
    private Date date_time_date;
    private String heading;
    private String identifier;
    private ArrayList<ChallanOffecne> offences;
    private String payment_date;
    private Date payment_date_date;
    private String status;
    private String subIdentifier;

    public final String getAccused_name() {
        return this.accused_name;
    }

    public final String getAmount() {
        return this.amount;
    }

    public final String getChallan_no() {
        return this.challan_no;
    }

    public final String getDate_time() {
        return this.date_time;
    }

    public final Date getDate_time_date() {
        return this.date_time_date;
    }

    /**
     * Leaves date_time untouched; the text and this Date agree only if the caller parsed one from
     * the other.
     */
    public final void setDate_time_date(Date date) {
        this.date_time_date = date;
    }

    public final String getHeading() {
        return this.heading;
    }

    public final void setHeading(String str) {
        this.heading = str;
    }

    public final String getIdentifier() {
        return this.identifier;
    }

    public final void setIdentifier(String str) {
        this.identifier = str;
    }

    public final ArrayList<ChallanOffecne> getOffences() {
        return this.offences;
    }

    public final String getPayment_date() {
        return this.payment_date;
    }

    public final Date getPayment_date_date() {
        return this.payment_date_date;
    }

    public final void setPayment_date_date(Date date) {
        this.payment_date_date = date;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getSubIdentifier() {
        return this.subIdentifier;
    }

    public final void setSubIdentifier(String str) {
        this.subIdentifier = str;
    }
}
