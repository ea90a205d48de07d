/*
 * Wraps a list of ChallanType groups; the field starts null and holds whatever list reference is
 * set.
 */
package com.alravio.commlib.models;

import java.util.ArrayList;

public final class ChallanTypeList {
    private ArrayList<ChallanType> challanTypes;

    public final ArrayList<ChallanType> getChallanTypes() {
        return this.challanTypes;
    }

    public final void setChallanTypes(ArrayList<ChallanType> arrayList) {
        this.challanTypes = arrayList;
    }
}
