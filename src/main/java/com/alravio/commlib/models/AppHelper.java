/*
 * Holds app-wide settings as mutable fields behind plain getters and setters: the app name,
 * several ad unit identifiers, an application id, a suggestion email, a version code, a frame
 * container id and a screen-layout mode. Only the mode setter checks its input, so callers set
 * each value before they read it.
 */
package com.alravio.commlib.models;

import kotlin.jvm.internal.Intrinsics;

public final class AppHelper {
    private String AppName;
    private String intestial_id;
    private String interstitialAdId;
    private String APPLICATION_ID;
    private String suggestionEmailId;
    /**
     * Reads as 0 until setVERSION_CODE is called, and activity_frameContainer_id also reads as 0
     * until it is set.
     */
    private int VERSION_CODE;
    private int activity_frameContainer_id;
    private String app_open_ad;
    /**
     * Starts as SingleScreenType and the setter refuses null, so getModuleEnum never returns null.
     */
    private MoudleEnum moduleEnum = MoudleEnum.SingleScreenType;

    public final String getAppName() {
        return AppName;
    }

    public final void setAppName(String str) {
        this.AppName = str;
    }

    public final String getIntestial_id() {
        return this.intestial_id;
    }

    public final void setIntestial_id(String str) {
        this.intestial_id = str;
    }

    public final String getInterstitialAdId() {
        return this.interstitialAdId;
    }

    public final void setInterstitialAdId(String str) {
        this.interstitialAdId = str;
    }

    public final String getAPPLICATION_ID() {
        return this.APPLICATION_ID;
    }

    public final void setAPPLICATION_ID(String str) {
        this.APPLICATION_ID = str;
    }

    public final String getSuggestionEmailId() {
        return this.suggestionEmailId;
    }

    public final void setSuggestionEmailId(String str) {
        this.suggestionEmailId = str;
    }

    public final int getVERSION_CODE() {
        return this.VERSION_CODE;
    }

    public final void setVERSION_CODE(int i) {
        this.VERSION_CODE = i;
    }

    public final int getActivity_frameContainer_id() {
        return this.activity_frameContainer_id;
    }

    public final void setActivity_frameContainer_id(int i) {
        this.activity_frameContainer_id = i;
    }

    public final String getApp_open_ad() {
        return this.app_open_ad;
    }

    public final void setApp_open_ad(String str) {
        this.app_open_ad = str;
    }

    public final MoudleEnum getModuleEnum() {
        return this.moduleEnum;
    }

    public final void setModuleEnum(MoudleEnum moduleEnum) {
        // Throws at once on a null argument, which keeps moduleEnum non-null; the String setters
        // above have no such check and store null as given.
        Intrinsics.checkParameterIsNotNull(moduleEnum, "<set-?>");
        this.moduleEnum = moduleEnum;
    }

    public enum MoudleEnum {
        SingleScreenType,
        PaggingScreenType
    }

    public AppHelper() {
    }
}
