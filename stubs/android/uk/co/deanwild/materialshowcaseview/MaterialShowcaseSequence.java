// Stand-in for the showcase (guided tour) library, which no package registry serves.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A guided tour: its steps are shown one after another, each with a text and a dismiss button.
 * A tour with an id is shown once; MaterialShowcaseView.resetAll shows it again.
 */
public class MaterialShowcaseSequence {
    static final String PREFS = "material_showcaseview_prefs";
    private final Activity activity;
    private final String id;
    private final ShowCaseFinishListener listener;
    private final List<Object[]> steps = new ArrayList<>();
    private ShowcaseConfig config = new ShowcaseConfig();

    public MaterialShowcaseSequence(Activity activity, String id) {
        this(activity, id, null);
    }

    protected MaterialShowcaseSequence(Activity activity, String id, ShowCaseFinishListener listener) {
        this.activity = activity;
        this.id = id;
        this.listener = listener;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(View target, String content, String dismissText) {
        return addSequenceItem(target, content, dismissText, null);
    }

    protected MaterialShowcaseSequence addSequenceItem(View target, String content, String dismissText, Drawable icon) {
        steps.add(new Object[]{target, content, dismissText, icon});
        return this;
    }

    /** Starts the tour after the configured delay, unless it has been shown before. */
    public void start() {
        if (activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(id, false)) {
            if (listener != null) {
                listener.onShowcaseFinished(false, id);
            }
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                showStep(0);
            }
        }, config.delay);
    }

    private void showStep(final int index) {
        if (index >= steps.size() || activity.isFinishing()) {
            // The library saves progress after each dismissed step so a tour resumes there; this
            // stub marks the tour shown only here, at its end.
            activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(id, true).apply();
            if (listener != null) {
                listener.onShowcaseFinished(true, id);
            }
            return;
        }
        Object[] step = steps.get(index);
        // The library draws an overlay highlighting the target view; this stub shows a plain
        // dialog and ignores the target.
        new AlertDialog.Builder(activity).setMessage((String) step[1]).setIcon((Drawable) step[3])
                .setPositiveButton((String) step[2], null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        showStep(index + 1);
                    }
                }).show();
    }
}
