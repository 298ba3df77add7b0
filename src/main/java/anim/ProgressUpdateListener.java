package anim;

import android.animation.ValueAnimator;

import com.torteren.manage.master.connect.ConnectActivity;

/**
 * Puts the connect animator's value into the progress and asks the handler to show it.
 */
public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ConnectActivity activity;

    public ProgressUpdateListener(ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.progressPercent = (Integer) animation.getAnimatedValue();
        activity.handler.sendEmptyMessage(40);
    }
}
