// Stand-in for the showcase (guided tour) library, which no package registry serves.
package uk.co.deanwild.materialshowcaseview;

/** How a tour is shown: the delay before its first step. */
public class ShowcaseConfig {
    long delay;

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
