package com.alravio.commlib.models;

/**
 * Prices of one city. StateName and CityName keep these names because the search reads the fields
 * by name. typeOfCell is set by the city list, not by the back end.
 */
public final class FuelPrice {
    private String CityName;
    private String StateName;
    private String autoGas;
    private String cng;
    private String diesel;
    private String petrol;
    private String typeOfCell;

    public final String getCityName() {
        return this.CityName;
    }

    public final String getStateName() {
        return this.StateName;
    }

    public final void setStateName(String str) {
        this.StateName = str;
    }

    public final String getAutoGas() {
        return this.autoGas;
    }

    public final String getCng() {
        return this.cng;
    }

    public final String getDiesel() {
        return this.diesel;
    }

    public final String getPetrol() {
        return this.petrol;
    }

    public final String getTypeOfCell() {
        return this.typeOfCell;
    }

    public final void setTypeOfCell(String str) {
        this.typeOfCell = str;
    }
}
