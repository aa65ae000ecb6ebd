/*
 * Form-encoded POST that reportNumber uses to send the device id, reason, number id, a code id
 * string and an email, with the reply going to a callback.
 */
package customer.care.numbers;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface LocalNumberReportAPI {

	@FormUrlEncoded
	@POST(AppConstants.REPORT_LOC_NUM)
	void reportLocalNumber(@Field("device_id") String device_id, @Field("comment") String comment,
			@Field("local_number_id") int local_id,@Field("code_id") String code_id,
			@Field("email") String email, Callback<Response> callback);

}
