package flux.blue.screen.filter.kts.model;

import java.util.List;

/**
 * A group of related apps (package names); the recommendation code shows at most one of a group.
 */
public class RelateApp {
    private List<String> apps;

    public List<String> getApps() {
        return apps;
    }
}
