/*
 * Reports a display name for the hardware and the telephony device id.
 */
package com.prilaria.dailybibleNABRE.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class Device {

    static public String getName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix test is case-sensitive; if model already begins with the manufacturer text
        // only the model is used, otherwise the result is the capitalised manufacturer, a space,
        // then the model.
        if (model.startsWith(manufacturer)) {
            return Strings.capitalize(model);
        } else {
            return new StringBuilder(Strings.capitalize(manufacturer)).append(" ").append(model).toString();
        }
    }

    static public String getId(Activity app) {
        TelephonyManager telephonyManager =
                (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs the READ_PHONE_STATE permission and can return null on devices without
        // telephony.
        return telephonyManager.getDeviceId();
    }
    static public String getId(Context ctx) {
        TelephonyManager telephonyManager =
                (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }
}
