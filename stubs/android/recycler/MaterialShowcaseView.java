// Stand-in for the showcase library's second package, which no package registry serves.
package recycler;

public class MaterialShowcaseView extends uk.co.deanwild.materialshowcaseview.MaterialShowcaseView {
}
