/*
 * Fills the shared AppHelper with this app's ad ids, module type, application id, version code,
 * name and suggestion email when the process starts.
 */
package com.alravio.vehicledetails;

import com.alravio.commlib.models.AppHelper;

import app.ads.AdApplication;

public final class MyApplication extends AdApplication {
    @Override
    public void onCreate() {
        AdApplication.appHelper.setInterstitialAdId(getString(R.string.intestial_id));
        AdApplication.appHelper.setApp_open_ad(getString(R.string.app_open_ad));
        AdApplication.appHelper.setModuleEnum(AppHelper.MoudleEnum.PaggingScreenType);
        AdApplication.appHelper.setAPPLICATION_ID("com.example.vehicledetails");
        AdApplication.appHelper.setVERSION_CODE(10);
        AdApplication.appHelper.setAppName(getString(R.string.app_name));
        AdApplication.appHelper.setSuggestionEmailId(getString(R.string.suggestion_email));
        // Called last, so the base class's onCreate runs only after every helper value above is
        // set.
        super.onCreate();
    }
}
