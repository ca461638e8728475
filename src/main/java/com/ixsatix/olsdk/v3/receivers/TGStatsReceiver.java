/*
 * Forwards an incoming broadcast to both the AppsFlyer and the Adjust referrer receivers. Only the
 * first broadcast this class sees while the process lives is forwarded, because the static flag is
 * never reset.
 */
package com.ixsatix.olsdk.v3.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.adjust.sdk.AdjustReferrerReceiver;
import com.appsflyer.MultipleInstallBroadcastReceiver;

public class TGStatsReceiver extends BroadcastReceiver
{
    private static boolean isReceived = false;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(!isReceived)
        {
            isReceived = true;
            Log.i("AppsFlyer_1.12", "new MultipleInstallBroadcastReceiver().onReceive(context, intent);");
            new MultipleInstallBroadcastReceiver().onReceive(context, intent);
            new AdjustReferrerReceiver().onReceive(context, intent);
        }
    }
}
