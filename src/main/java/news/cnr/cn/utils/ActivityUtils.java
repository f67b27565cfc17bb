/*
 * Helpers for moving between screens: they start an activity by its class, optionally with a slide
 * animation, and swap a fragment into a container in a single transaction.
 */
package news.cnr.cn.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import news.cnr.cn.R;

public class ActivityUtils {
    public static void start(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    /**
     * The new screen slides in from the right while this one slides out to the left.
     */
    public static void startLeftOutRightIn(Activity activity, Class<?> cls) {
        start(activity, cls);
        // overridePendingTransition has to follow startActivity to apply to that transition; the
        // enter animation is given first and the exit animation second.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public static void replaceFragment(FragmentActivity activity, int containerId, Fragment fragment, String tag,
                                       boolean addToBackStack, boolean allowStateLoss) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // commitAllowingStateLoss lets the replace run after the activity has saved its state,
        // where commit would throw IllegalStateException; the change can then be lost on restore.
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }
}
