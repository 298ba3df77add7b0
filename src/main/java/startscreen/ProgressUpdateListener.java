package startscreen;

import android.animation.ValueAnimator;

import com.torteren.manage.master.start.StartActivity;

/**
 * Puts the splash animator's value into the progress and asks the handler to show it.
 */
public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final StartActivity activity;

    public ProgressUpdateListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.progressValue = (Integer) animation.getAnimatedValue();
        activity.handler.sendEmptyMessage(0);
    }
}
