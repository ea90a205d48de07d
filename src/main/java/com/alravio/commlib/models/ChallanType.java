/*
 * Groups a list of ChallanM entries under a type name; the getter returns the stored list itself,
 * so changes made through it show up here too.
 */
package com.alravio.commlib.models;

import java.util.ArrayList;

public final class ChallanType {
    private ArrayList<ChallanM> challanlist;
    private String TypeName;

    public final String getTypeName() {
        return this.TypeName;
    }

    public final void setTypeName(String str) {
        this.TypeName = str;
    }

    public final ArrayList<ChallanM> getChallanlist() {
        return this.challanlist;
    }

    public final void setChallanlist(ArrayList<ChallanM> arrayList) {
        this.challanlist = arrayList;
    }
}
