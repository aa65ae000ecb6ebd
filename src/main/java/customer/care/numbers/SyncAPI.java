/*
 * Retrofit interface that POSTs to URL_CARRIERDATA and hands back the raw response.
 */
package customer.care.numbers;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.POST;

public interface SyncAPI {
    @POST(AppConstants.URL_CARRIERDATA)
    void getUpdates(Callback<Response> callback);
}
