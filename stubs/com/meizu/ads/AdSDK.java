/* Stand-in for the ad network's SDK, which no registry serves: no ads are fetched, plain placeholders show. */
package com.meizu.ads;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class AdSDK {

    public interface InitCallback {
        void onSuccess();

        void onError(int code, String msg);
    }

    public static void init(Context context, String appId) {
        Log.i("AdSDK", "init " + appId);
    }

    public static void init(Context context, String appId, InitCallback callback) {
        init(context, appId);
        if (TextUtils.isEmpty(appId)) {
            callback.onError(1, "no app id");
        } else {
            callback.onSuccess();
        }
    }

    /** An ad's placeholder: one solid colour with the word 广告 on it. */
    public static TextView placeholder(Context context, int color) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextSize(32);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(150);
        return view;
    }
}
