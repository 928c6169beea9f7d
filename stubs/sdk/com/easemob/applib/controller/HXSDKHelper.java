// Stand-in for the EaseMob demo helper library: the helper singleton that owns the settings model.
package com.easemob.applib.controller;

import com.easemob.applib.model.HXSDKModel;

public class HXSDKHelper {

    private static HXSDKHelper instance;

    private final HXSDKModel model = new HXSDKModel();

    public static synchronized HXSDKHelper getInstance() {
        if (instance == null) {
            instance = new HXSDKHelper();
        }
        return instance;
    }

    public HXSDKModel getModel() {
        return model;
    }
}
