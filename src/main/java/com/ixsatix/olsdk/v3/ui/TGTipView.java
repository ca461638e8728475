/*
 * Shows a greeting bar over the activity's content view and tells a listener whether it ran its
 * course or the user tapped the change button. showHelloBar adds the bar to the content view and
 * starts an animation. When the animation ends, the bar is removed on a posted Handler task, and
 * defaultDo is called unless the change button was tapped first. The static confirmFinishFlag
 * carries that tap to the end callback and is shared by every bar shown.
 */
package com.ixsatix.olsdk.v3.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ixsatix.olsdk.v3.R;
import com.ixsatix.olsdk.v3.api.TGSDK;

public class TGTipView {

    /**
     * Set false by the change button and read in onAnimationEnd to skip defaultDo; onAnimationEnd
     * resets it to true for the next bar.
     */
    static boolean confirmFinishFlag = true;


    @SuppressLint("InflateParams")
    public static void showHelloBar(Activity act, final HelloTipListener helloTipListener) {
        final ViewGroup rootView = act.findViewById(android.R.id.content);
        LayoutInflater inflater = LayoutInflater.from(act);
        final View helloView = inflater.inflate(R.layout.layout_tg_hello, null);
        TextView textView = helloView.findViewById(R.id.helloTV);
        textView.setText("Hello." + TGSDK.getInstance().getTGUserName());

        Animation animation = AnimationUtils.loadAnimation(act, R.animator.tg_ani_showhello);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dropped first so a late tap can no longer flip the flag or call changeUser.
                helloView.findViewById(R.id.changeTV).setOnClickListener(null);
                if (confirmFinishFlag && helloTipListener != null) {
                    helloTipListener.defaultDo();
                }
                confirmFinishFlag = true;
                // Removal is deferred to a posted task instead of running inside the animation
                // callback the parent is still dispatching.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        rootView.removeView(helloView);
                    }
                });

            }
        });

        helloView.startAnimation(animation);

        rootView.addView(helloView);
        helloView.setClickable(true);
        // The flag is cleared before clearAnimation, so when the animation ends this way the end
        // callback skips defaultDo.
        helloView.findViewById(R.id.changeTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmFinishFlag = false;
                helloView.clearAnimation();
                if (helloTipListener != null)
                    helloTipListener.changeUser();
            }
        });
    }


    public interface ConfirmTipListener {
        void confirm();

    }

    public interface HelloTipListener {
        void defaultDo();

        void changeUser();
    }
}
