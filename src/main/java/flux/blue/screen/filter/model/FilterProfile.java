/*
 * A profile: a package name used as its preferences file name, and a label.
 */
package flux.blue.screen.filter.model;

public class FilterProfile {

    public String packageName;
    public String label;

    public FilterProfile(String packageName, String label) {
        this.packageName = packageName;
        this.label = label;
    }
}
