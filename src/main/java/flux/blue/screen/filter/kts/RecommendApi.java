/*
 * Retrofit endpoints resolved against the base URL that RecommendService supplies; getPortfolio
 * fetches the app lists, and sendFeedback posts email, title and content as form fields.
 */
package flux.blue.screen.filter.kts;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import flux.blue.screen.filter.kts.model.RecommendAppWordpress;

public interface RecommendApi {

    @GET("kts/portfolio")
    Call<RecommendAppWordpress> getPortfolio();

    @FormUrlEncoded
    @POST("kts/send_feedback")
    Call<Object> sendFeedback(@Field("email") String email,
                              @Field("title") String subject,
                              @Field("content") String msg);
}
