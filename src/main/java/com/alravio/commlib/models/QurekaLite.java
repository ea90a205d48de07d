package com.alravio.commlib.models;

import java.util.ArrayList;

/**
 * The Qureka banner list: image urls, the link every banner opens, and whether to show it.
 */
public final class QurekaLite {
    private ArrayList<String> ads_list;
    private String custom_url;
    private boolean show_qureka;

    public final ArrayList<String> getAds_list() {
        return this.ads_list;
    }

    public final String getCustom_url() {
        return this.custom_url;
    }

    public final boolean getShow_qureka() {
        return this.show_qureka;
    }
}
