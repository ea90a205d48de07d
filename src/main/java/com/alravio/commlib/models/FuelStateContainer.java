package com.alravio.commlib.models;

import java.util.ArrayList;

/**
 * The fuel prices body: prices per city, the ad flag and the Qureka block.
 */
public final class FuelStateContainer {
    private ArrayList<FuelPrice> fuel_prices;
    private QurekaLite qurekalite;
    private boolean show_guru_ads;

    public final ArrayList<FuelPrice> getFuel_prices() {
        return this.fuel_prices;
    }

    public final QurekaLite getQurekalite() {
        return this.qurekalite;
    }

    public final boolean getShow_guru_ads() {
        return this.show_guru_ads;
    }
}
