package x9;

import android.animation.ValueAnimator;

import com.torteren.manage.master.connect.AnalyzeActivity;

/**
 * Puts the analyze animator's value into the progress and asks the handler to show it.
 */
public final class AnalyzeProgressListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnalyzeActivity activity;

    public AnalyzeProgressListener(AnalyzeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.progressValue = (Integer) animation.getAnimatedValue();
        activity.uiHandler.sendEmptyMessage(40);
    }
}
