/*
 * Groups a challan list with the vehicle or licence number it belongs to, and carries display
 * state for its row beside the data. Only ch_no has no setter. setChallanlist stores the given
 * list as is, so later changes the caller makes to it show here too.
 */
package com.alravio.commlib.models;

import java.util.ArrayList;

/**
 * Challans of one vehicle (rc_no) or licence (dl_no). show_progress and error_msg are the state
 * of the challan row on the detail screens.
 */
public final class ChallanR {
    private String ch_no;
    private ArrayList<ChallanM> challanlist;
    private String dl_no;
    private String error_msg;
    private String rc_no;
    /**
     * Starts false, so a new row shows no progress until setShow_progress(true) runs.
     */
    private boolean show_progress;

    public final String getCh_no() {
        return this.ch_no;
    }

    public final ArrayList<ChallanM> getChallanlist() {
        return this.challanlist;
    }

    public final void setChallanlist(ArrayList<ChallanM> arrayList) {
        this.challanlist = arrayList;
    }

    public final String getDl_no() {
        return this.dl_no;
    }

    public final void setDl_no(String str) {
        this.dl_no = str;
    }

    public final String getError_msg() {
        return this.error_msg;
    }

    public final void setError_msg(String str) {
        this.error_msg = str;
    }

    public final String getRc_no() {
        return this.rc_no;
    }

    public final void setRc_no(String str) {
        this.rc_no = str;
    }

    public final boolean getShow_progress() {
        return this.show_progress;
    }

    public final void setShow_progress(boolean z) {
        this.show_progress = z;
    }
}
