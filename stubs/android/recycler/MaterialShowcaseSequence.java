// Stand-in for the showcase library's second package, which no package registry serves: its
// steps point at a place in a list (a point, a box and a gesture picture) and its end is reported.
package recycler;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

import uk.co.deanwild.materialshowcaseview.ShowCaseFinishListener;

public class MaterialShowcaseSequence extends uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence {

    public MaterialShowcaseSequence(Activity activity, String id, ShowCaseFinishListener listener) {
        super(activity, id, listener);
    }

    /** A step on the list: the gesture picture is shown with the text (a dialog does not place itself, so point, box and shape go unused). */
    public MaterialShowcaseSequence addSequenceItem(View target, String content, String dismissText,
                                                    Point point, int[] box, int shape, Drawable gesture) {
        addSequenceItem(target, content, dismissText, gesture);
        return this;
    }
}
