// Stand-in for the showcase library's second package (a copy whose steps point at a place in a
// list), which no package registry serves.
package recycler;

public class ShowcaseConfig extends uk.co.deanwild.materialshowcaseview.ShowcaseConfig {
}
