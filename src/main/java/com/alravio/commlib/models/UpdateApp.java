package com.alravio.commlib.models;

/**
 * Update notice the back end sends instead of a record when the app is too old. isAppUpdated is
 * false when the body is a record.
 */
public final class UpdateApp {
    private String app_description;
    private String app_image_url;
    private String app_url;
    private boolean isAppUpdated;
    private String update_button_text;

    public final String getApp_description() {
        return this.app_description;
    }

    public final String getApp_image_url() {
        return this.app_image_url;
    }

    public final String getApp_url() {
        return this.app_url;
    }

    public final boolean isAppUpdated() {
        return this.isAppUpdated;
    }

    public final String getUpdate_button_text() {
        return this.update_button_text;
    }
}
