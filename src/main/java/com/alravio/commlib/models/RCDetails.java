/*
 * Holds one vehicle registration record, mostly as Strings, with six Date fields that feed derived
 * text. update_ages_text is the only logic. It turns the registration date and the permit start
 * date into text through formatTimeSince, and the permit end, fit, insurance and pucc dates into
 * text through formatTimeUntil. It reads only the Date fields, so callers set those first and call
 * it after; String date fields such as rc_fit_upto are never read by it. All other fields are
 * stored and returned as given, and are null until set.
 */
package com.alravio.commlib.models;

import app.ads2.TextFormatUtils;

import java.util.Date;

public final class RCDetails {
    /**
     * Filled by update_ages_text from rc_regn_dt_date; the rc_regn_dt string plays no part.
     */
    private String rc_age;
    private String rc_body_type_desc;
    private String rc_chasi_no;
    /**
     * Stored apart from rc_chasi_no; no code here derives one from the other, so each must be set
     * on its own.
     */
    private String rc_chasi_no_mask;
    private String rc_color;
    private String rc_cubic_cap;
    private String rc_eng_no;
    /**
     * Like rc_chasi_no_mask, this is set independently of rc_eng_no.
     */
    private String rc_eng_no_mask;
    private String rc_f_name;
    private String rc_financer;
    /**
     * Text kept alongside rc_fit_upto_date; update_ages_text reads only the Date.
     */
    private String rc_fit_upto;
    private Date rc_fit_upto_date;
    private String rc_fuel_desc;
    /**
     * Although it sits among the insurance fields, update_ages_text overwrites it with
     * formatTimeUntil text built from rc_insurance_upto_date.
     */
    private String rc_insu_val;
    private String rc_insurance_comp;
    private String rc_insurance_policy_no;
    private String rc_insurance_upto;
    private Date rc_insurance_upto_date;
    private String rc_maker_desc;
    private String rc_maker_model;
    private String rc_norms_desc;
    private String rc_owner_name;
    private String rc_owner_sr;
    private String rc_permit_no;
    private String rc_permit_type;
    private String rc_permit_valid_from;
    private String rc_permit_valid_from_age;
    private Date rc_permit_valid_from_date;
    private String rc_permit_valid_upto;
    private String rc_permit_valid_upto_age;
    private Date rc_permit_valid_upto_date;
    private String rc_present_address;
    private String rc_pucc_no;
    private String rc_pucc_upto;
    private Date rc_pucc_upto_date;
    /**
     * Overwritten by update_ages_text with formatTimeUntil text built from rc_pucc_upto_date.
     */
    private String rc_pucc_val;
    private String rc_registered_at;
    private String rc_regn_dt;
    private Date rc_regn_dt_date;
    private String rc_regn_no;
    private String rc_seat_cap;
    private String rc_status;
    /**
     * Has no Date counterpart, so update_ages_text never touches it.
     */
    private String rc_tax_upto;
    private String rc_unld_wt;
    /**
     * Filled from rc_fit_upto_date by update_ages_text, not from the registration date; rc_age is
     * the field built from rc_regn_dt_date.
     */
    private String rc_v_age;
    private String rc_vch_catg;
    private String rc_vh_class_desc;

    /**
     * Each of the six lines passes a Date and the field's current text to TextFormatUtils, then
     * stores the returned String back in that same field. Two lines call formatTimeSince
     * (registration date, permit start). Four call formatTimeUntil (permit end, fit, insurance,
     * pucc). Each line writes its own field and reads only Dates plus that field, so the lines can
     * run in any order. Calling the method twice feeds the first result back in as the old text.
     */
    public final void update_ages_text() {
        // rc_age is both passed in and replaced, so any text set earlier with setRc_age reaches
        // formatTimeSince once before being overwritten.
        this.rc_age = TextFormatUtils.formatTimeSince(this.rc_regn_dt_date, this.rc_age);
        this.rc_permit_valid_from_age = TextFormatUtils.formatTimeSince(this.rc_permit_valid_from_date, this.rc_permit_valid_from_age);
        this.rc_permit_valid_upto_age = TextFormatUtils.formatTimeUntil(this.rc_permit_valid_upto_date, this.rc_permit_valid_upto_age);
        // rc_v_age pairs with rc_fit_upto_date, and changing this pairing changes what every
        // caller of getRc_v_age receives.
        this.rc_v_age = TextFormatUtils.formatTimeUntil(this.rc_fit_upto_date, this.rc_v_age);
        // rc_insu_val pairs with rc_insurance_upto_date; the other insurance string fields are
        // left unchanged.
        this.rc_insu_val = TextFormatUtils.formatTimeUntil(this.rc_insurance_upto_date, this.rc_insu_val);
        // rc_pucc_val pairs with rc_pucc_upto_date; rc_pucc_upto and rc_pucc_no stay as set.
        this.rc_pucc_val = TextFormatUtils.formatTimeUntil(this.rc_pucc_upto_date, this.rc_pucc_val);
    }

    public final String getRc_age() {
        return this.rc_age;
    }

    /**
     * A value set here lasts only until the next update_ages_text call, which passes it in as the
     * old text and then replaces it.
     */
    public final void setRc_age(String str) {
        this.rc_age = str;
    }

    public final String getRc_body_type_desc() {
        return this.rc_body_type_desc;
    }

    public final void setRc_body_type_desc(String str) {
        this.rc_body_type_desc = str;
    }

    public final String getRc_chasi_no() {
        return this.rc_chasi_no;
    }

    public final void setRc_chasi_no(String str) {
        this.rc_chasi_no = str;
    }

    public final String getRc_chasi_no_mask() {
        return this.rc_chasi_no_mask;
    }

    public final void setRc_chasi_no_mask(String str) {
        this.rc_chasi_no_mask = str;
    }

    public final String getRc_color() {
        return this.rc_color;
    }

    public final void setRc_color(String str) {
        this.rc_color = str;
    }

    public final String getRc_cubic_cap() {
        return this.rc_cubic_cap;
    }

    public final void setRc_cubic_cap(String str) {
        this.rc_cubic_cap = str;
    }

    public final String getRc_eng_no() {
        return this.rc_eng_no;
    }

    public final void setRc_eng_no(String str) {
        this.rc_eng_no = str;
    }

    public final String getRc_eng_no_mask() {
        return this.rc_eng_no_mask;
    }

    public final void setRc_eng_no_mask(String str) {
        this.rc_eng_no_mask = str;
    }

    public final String getRc_f_name() {
        return this.rc_f_name;
    }

    public final void setRc_f_name(String str) {
        this.rc_f_name = str;
    }

    public final String getRc_financer() {
        return this.rc_financer;
    }

    public final void setRc_financer(String str) {
        this.rc_financer = str;
    }

    public final String getRc_fit_upto() {
        return this.rc_fit_upto;
    }

    /**
     * Not read by update_ages_text; rc_v_age follows rc_fit_upto_date only.
     */
    public final void setRc_fit_upto(String str) {
        this.rc_fit_upto = str;
    }

    public final String getRc_fuel_desc() {
        return this.rc_fuel_desc;
    }

    public final void setRc_fuel_desc(String str) {
        this.rc_fuel_desc = str;
    }

    public final String getRc_insu_val() {
        return this.rc_insu_val;
    }

    /**
     * Like setRc_age, this value is overwritten by update_ages_text; set rc_insurance_upto_date
     * instead to change what that call produces.
     */
    public final void setRc_insu_val(String str) {
        this.rc_insu_val = str;
    }

    public final String getRc_insurance_comp() {
        return this.rc_insurance_comp;
    }

    public final void setRc_insurance_comp(String str) {
        this.rc_insurance_comp = str;
    }

    public final String getRc_insurance_policy_no() {
        return this.rc_insurance_policy_no;
    }

    public final void setRc_insurance_policy_no(String str) {
        this.rc_insurance_policy_no = str;
    }

    public final String getRc_insurance_upto() {
        return this.rc_insurance_upto;
    }

    public final void setRc_insurance_upto(String str) {
        this.rc_insurance_upto = str;
    }

    public final String getRc_maker_desc() {
        return this.rc_maker_desc;
    }

    public final void setRc_maker_desc(String str) {
        this.rc_maker_desc = str;
    }

    public final String getRc_maker_model() {
        return this.rc_maker_model;
    }

    public final void setRc_maker_model(String str) {
        this.rc_maker_model = str;
    }

    public final String getRc_norms_desc() {
        return this.rc_norms_desc;
    }

    public final void setRc_norms_desc(String str) {
        this.rc_norms_desc = str;
    }

    public final String getRc_owner_name() {
        return this.rc_owner_name;
    }

    public final void setRc_owner_name(String str) {
        this.rc_owner_name = str;
    }

    public final String getRc_owner_sr() {
        return this.rc_owner_sr;
    }

    public final void setRc_owner_sr(String str) {
        this.rc_owner_sr = str;
    }

    public final String getRc_permit_no() {
        return this.rc_permit_no;
    }

    public final void setRc_permit_no(String str) {
        this.rc_permit_no = str;
    }

    public final String getRc_permit_type() {
        return this.rc_permit_type;
    }

    public final void setRc_permit_type(String str) {
        this.rc_permit_type = str;
    }

    public final String getRc_permit_valid_from() {
        return this.rc_permit_valid_from;
    }

    public final void setRc_permit_valid_from(String str) {
        this.rc_permit_valid_from = str;
    }

    public final String getRc_permit_valid_from_age() {
        return this.rc_permit_valid_from_age;
    }

    /**
     * Overwritten by update_ages_text from rc_permit_valid_from_date through formatTimeSince.
     */
    public final void setRc_permit_valid_from_age(String str) {
        this.rc_permit_valid_from_age = str;
    }

    public final String getRc_permit_valid_upto() {
        return this.rc_permit_valid_upto;
    }

    public final void setRc_permit_valid_upto(String str) {
        this.rc_permit_valid_upto = str;
    }

    public final String getRc_permit_valid_upto_age() {
        return this.rc_permit_valid_upto_age;
    }

    /**
     * Overwritten by update_ages_text from rc_permit_valid_upto_date through formatTimeUntil.
     */
    public final void setRc_permit_valid_upto_age(String str) {
        this.rc_permit_valid_upto_age = str;
    }

    public final String getRc_present_address() {
        return this.rc_present_address;
    }

    public final void setRc_present_address(String str) {
        this.rc_present_address = str;
    }

    public final String getRc_pucc_no() {
        return this.rc_pucc_no;
    }

    public final void setRc_pucc_no(String str) {
        this.rc_pucc_no = str;
    }

    public final String getRc_pucc_upto() {
        return this.rc_pucc_upto;
    }

    public final void setRc_pucc_upto(String str) {
        this.rc_pucc_upto = str;
    }

    public final String getRc_pucc_val() {
        return this.rc_pucc_val;
    }

    /**
     * Overwritten by update_ages_text from rc_pucc_upto_date, which is the field to set to change
     * that result.
     */
    public final void setRc_pucc_val(String str) {
        this.rc_pucc_val = str;
    }

    public final String getRc_registered_at() {
        return this.rc_registered_at;
    }

    public final void setRc_registered_at(String str) {
        this.rc_registered_at = str;
    }

    public final String getRc_regn_dt() {
        return this.rc_regn_dt;
    }

    /**
     * Not read by update_ages_text; setting only this string leaves rc_age as it was.
     */
    public final void setRc_regn_dt(String str) {
        this.rc_regn_dt = str;
    }

    public final String getRc_regn_no() {
        return this.rc_regn_no;
    }

    public final void setRc_regn_no(String str) {
        this.rc_regn_no = str;
    }

    public final String getRc_seat_cap() {
        return this.rc_seat_cap;
    }

    public final void setRc_seat_cap(String str) {
        this.rc_seat_cap = str;
    }

    public final String getRc_status() {
        return this.rc_status;
    }

    public final void setRc_status(String str) {
        this.rc_status = str;
    }

    public final String getRc_tax_upto() {
        return this.rc_tax_upto;
    }

    public final void setRc_tax_upto(String str) {
        this.rc_tax_upto = str;
    }

    public final String getRc_unld_wt() {
        return this.rc_unld_wt;
    }

    public final void setRc_unld_wt(String str) {
        this.rc_unld_wt = str;
    }

    public final String getRc_v_age() {
        return this.rc_v_age;
    }

    /**
     * Overwritten by update_ages_text from rc_fit_upto_date.
     */
    public final void setRc_v_age(String str) {
        this.rc_v_age = str;
    }

    public final String getRc_vch_catg() {
        return this.rc_vch_catg;
    }

    public final void setRc_vch_catg(String str) {
        this.rc_vch_catg = str;
    }

    public final String getRc_vh_class_desc() {
        return this.rc_vh_class_desc;
    }

    public final void setRc_vh_class_desc(String str) {
        this.rc_vh_class_desc = str;
    }

    public final Date getRc_fit_upto_date() {
        return this.rc_fit_upto_date;
    }

    /**
     * Setting the Date does not refresh rc_v_age; call update_ages_text afterwards.
     */
    public final void setRc_fit_upto_date(Date date) {
        this.rc_fit_upto_date = date;
    }

    public final Date getRc_insurance_upto_date() {
        return this.rc_insurance_upto_date;
    }

    public final void setRc_insurance_upto_date(Date date) {
        this.rc_insurance_upto_date = date;
    }

    public final Date getRc_permit_valid_from_date() {
        return this.rc_permit_valid_from_date;
    }

    public final void setRc_permit_valid_from_date(Date date) {
        this.rc_permit_valid_from_date = date;
    }

    public final Date getRc_permit_valid_upto_date() {
        return this.rc_permit_valid_upto_date;
    }

    public final void setRc_permit_valid_upto_date(Date date) {
        this.rc_permit_valid_upto_date = date;
    }

    public final Date getRc_pucc_upto_date() {
        return this.rc_pucc_upto_date;
    }

    public final void setRc_pucc_upto_date(Date date) {
        this.rc_pucc_upto_date = date;
    }

    public final Date getRc_regn_dt_date() {
        return this.rc_regn_dt_date;
    }

    /**
     * Source of rc_age; call update_ages_text after setting it so that rc_age follows.
     */
    public final void setRc_regn_dt_date(Date date) {
        this.rc_regn_dt_date = date;
    }
}
