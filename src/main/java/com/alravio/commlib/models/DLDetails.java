/*
 * Holds one driving-licence record as text fields, plus Date fields for four of its dates: birth,
 * issue and the two validity dates. Each of those four has a String with the base name, a Date
 * with the _date suffix and an _age String. update_ages_text rebuilds the four _age strings from
 * the Date fields only. So the Date setters must run first, and it must be called again after any
 * date changes.
 */
package com.alravio.commlib.models;

import app.ads2.TextFormatUtils;

import java.util.Date;
import java.util.List;

public final class DLDetails {
    private String biPhoto;
    private String bioBloodGroupname;
    private String bioCitiZen;
    private String bioDob;
    private String bioDob_age;
    /**
     * Feeds bioDob_age in update_ages_text; the bioDob string is not read there, so setting only
     * bioDob leaves the age text as it was.
     */
    private Date bioDob_date;
    private String bioGenderDesc;
    private String bioNatName;
    private String bioPermAdd;
    private String bioSwdFullName;
    private String dlIssuedt;
    private String dlIssuedt_age;
    private Date dlIssuedt_date;
    private String dlLicno;
    private String dlNtValdfrDt;
    private String dlNtValdfrDt_age;
    private Date dlNtValdfrDt_date;
    private String dlNtValdtoDt;
    private String dlNtValdtoDt_age;
    /**
     * The only date of the four handed to formatTimeUntil; the other three go to formatTimeSince.
     */
    private Date dlNtValdtoDt_date;
    private String dlRtoCode;
    private String dlStatus;
    /**
     * Holds the LC_COVS list exactly as set, with no copy and no check, and stays null until set.
     */
    private List<LC_COVS> lc_covs;
    private String omRtoFullname;


    /**
     * Recomputes each _age field by passing its Date and its current text to TextFormatUtils, then
     * storing the returned string in that field. The four calls read and write separate fields, so
     * their order does not matter. With no Date set, the result rests wholly on what
     * TextFormatUtils does with a null date and the old text.
     */
    public final void update_ages_text() {
        // The old text goes in as the second argument, so a value set earlier through
        // setDlNtValdfrDt_age reaches TextFormatUtils before it is replaced.
        this.dlNtValdfrDt_age = TextFormatUtils.formatTimeSince(this.dlNtValdfrDt_date, this.dlNtValdfrDt_age);
        this.dlIssuedt_age = TextFormatUtils.formatTimeSince(this.dlIssuedt_date, this.dlIssuedt_age);
        this.bioDob_age = TextFormatUtils.formatTimeSince(this.bioDob_date, this.bioDob_age);
        this.dlNtValdtoDt_age = TextFormatUtils.formatTimeUntil(this.dlNtValdtoDt_date, this.dlNtValdtoDt_age);
    }

    public final String getBiPhoto() {
        return this.biPhoto;
    }

    public final void setBiPhoto(String str) {
        this.biPhoto = str;
    }

    public final String getBioSwdFullName() {
        return this.bioSwdFullName;
    }

    public final void setBioSwdFullName(String str) {
        this.bioSwdFullName = str;
    }

    public final String getBioDob() {
        return this.bioDob;
    }

    public final void setBioDob(String str) {
        this.bioDob = str;
    }

    public final Date getBioDob_date() {
        return this.bioDob_date;
    }

    public final void setBioDob_date(Date date) {
        this.bioDob_date = date;
    }

    /**
     * Returns whatever was last stored, either by the setter or by update_ages_text; nothing
     * recomputes it on read.
     */
    public final String getBioDob_age() {
        return this.bioDob_age;
    }

    /**
     * A value set here is overwritten on the next update_ages_text call, after first being passed
     * in as the old text.
     */
    public final void setBioDob_age(String str) {
        this.bioDob_age = str;
    }

    public final String getBioNatName() {
        return this.bioNatName;
    }

    public final void setBioNatName(String str) {
        this.bioNatName = str;
    }

    public final String getBioPermAdd() {
        return this.bioPermAdd;
    }

    public final void setBioPermAdd(String str) {
        this.bioPermAdd = str;
    }

    public final String getBioBloodGroupname() {
        return this.bioBloodGroupname;
    }

    public final void setBioBloodGroupname(String str) {
        this.bioBloodGroupname = str;
    }

    public final String getBioGenderDesc() {
        return this.bioGenderDesc;
    }

    public final void setBioGenderDesc(String str) {
        this.bioGenderDesc = str;
    }

    public final String getBioCitiZen() {
        return this.bioCitiZen;
    }

    public final void setBioCitiZen(String str) {
        this.bioCitiZen = str;
    }

    public final String getDlLicno() {
        return this.dlLicno;
    }

    public final void setDlLicno(String str) {
        this.dlLicno = str;
    }

    /**
     * Setting this alone does not refresh dlNtValdtoDt_age; call update_ages_text afterwards.
     */
    public final Date getDlNtValdtoDt_date() {
        return this.dlNtValdtoDt_date;
    }

    public final void setDlNtValdtoDt_date(Date date) {
        this.dlNtValdtoDt_date = date;
    }

    public final String getDlNtValdtoDt_age() {
        return this.dlNtValdtoDt_age;
    }

    public final void setDlNtValdtoDt_age(String str) {
        this.dlNtValdtoDt_age = str;
    }

    public final String getDlNtValdfrDt() {
        return this.dlNtValdfrDt;
    }

    public final void setDlNtValdfrDt(String str) {
        this.dlNtValdfrDt = str;
    }

    public final Date getDlNtValdfrDt_date() {
        return this.dlNtValdfrDt_date;
    }

    public final void setDlNtValdfrDt_date(Date date) {
        this.dlNtValdfrDt_date = date;
    }

    public final String getDlNtValdfrDt_age() {
        return this.dlNtValdfrDt_age;
    }

    public final void setDlNtValdfrDt_age(String str) {
        this.dlNtValdfrDt_age = str;
    }

    public final String getDlNtValdtoDt() {
        return this.dlNtValdtoDt;
    }

    public final void setDlNtValdtoDt(String str) {
        this.dlNtValdtoDt = str;
    }

    public final String getDlIssuedt() {
        return this.dlIssuedt;
    }

    public final void setDlIssuedt(String str) {
        this.dlIssuedt = str;
    }

    public final Date getDlIssuedt_date() {
        return this.dlIssuedt_date;
    }

    public final void setDlIssuedt_date(Date date) {
        this.dlIssuedt_date = date;
    }

    public final String getDlIssuedt_age() {
        return this.dlIssuedt_age;
    }

    public final void setDlIssuedt_age(String str) {
        this.dlIssuedt_age = str;
    }

    public final String getDlRtoCode() {
        return this.dlRtoCode;
    }

    public final void setDlRtoCode(String str) {
        this.dlRtoCode = str;
    }

    public final String getOmRtoFullname() {
        return this.omRtoFullname;
    }

    public final void setOmRtoFullname(String str) {
        this.omRtoFullname = str;
    }

    public final String getDlStatus() {
        return this.dlStatus;
    }

    public final void setDlStatus(String str) {
        this.dlStatus = str;
    }

    public final List<LC_COVS> getLc_covs() {
        return this.lc_covs;
    }

    public final void setLc_covs(List<LC_COVS> list) {
        this.lc_covs = list;
    }
}
