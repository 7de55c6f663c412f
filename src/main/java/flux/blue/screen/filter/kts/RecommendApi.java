package flux.blue.screen.filter.kts;

import d.b.f;
import d.b.o;

import flux.blue.screen.filter.kts.model.RecommendAppWordpress;

public interface RecommendApi {

    /**
     * The path is resolved against the base URL given in RecommendService.
     */
    @f(a = "kts/portfolio")
    d.b_2<RecommendAppWordpress> getPortfolio();

    /**
     * Sends email, subject and message under the field names email, title and content.
     */
    @d.b.e
    @o(a = "kts/send_feedback")
    d.b_2<Object> sendFeedback(@d.b.c_2(a = "email") String email,
                               @d.b.c_2(a = "title") String subject,
                               @d.b.c_2(a = "content") String msg);
}
