/*
 * Form-encoded POST used by both list activities to fetch numbers by carrier_id and code_id, with
 * the reply going to a callback.
 */
package customer.care.numbers;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface LocalNumberAPI {

	@FormUrlEncoded
	@POST(AppConstants.GET_LOC_NUM)
	void getLocalNumber(@Field("carrier_id") int carrier_id, @Field("code_id") int code_id, Callback<Response> callback);

}
