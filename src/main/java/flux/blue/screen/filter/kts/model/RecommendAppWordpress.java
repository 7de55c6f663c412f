/*
 * Plain data holder for a recommendation response: a status string plus lists of recommended apps
 * and related-app groups. Setters store values with no checks, so any field can be null if the
 * parsed data omits it.
 */
package flux.blue.screen.filter.kts.model;

import java.util.List;

public class RecommendAppWordpress {
    private String status;

    private List<RecommendApp> recommendApp;

    private List<RelateApp> relateApp;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<RecommendApp> getRecommendApp() {
        return recommendApp;
    }

    public void setRecommendApp(List<RecommendApp> recommendApp) {
        this.recommendApp = recommendApp;
    }

    public List<RelateApp> getRelateApp() {
        return relateApp;
    }

    public void setRelateApp(List<RelateApp> relateApp) {
        this.relateApp = relateApp;
    }
}
