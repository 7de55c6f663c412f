/*
 * Holds a profile's name and its description text as two public strings, both set by the
 * constructor.
 */
package flux.blue.screen.filter.Classes;

public class Profile {
    public String profile;
    public String description;

    public Profile(String profile, String description) {
        this.profile = profile;
        this.description = description;
    }
}
