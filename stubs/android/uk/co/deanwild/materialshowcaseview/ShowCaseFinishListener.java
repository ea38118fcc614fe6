// Stand-in for the showcase (guided tour) library, which no package registry serves.
package uk.co.deanwild.materialshowcaseview;

/** Told when a tour ends: finished is false when it had already been shown before. */
public interface ShowCaseFinishListener {
    void onShowcaseFinished(boolean finished, String id);
}
