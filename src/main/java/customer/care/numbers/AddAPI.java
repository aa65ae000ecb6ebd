/*
 * Declares the one form-encoded POST that submits a new number with its category and sub-category
 * names and ids, label, submitter name and email; Retrofit implements it and reports the raw
 * response through the callback.
 */
package customer.care.numbers;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface AddAPI {
    @FormUrlEncoded
    @POST(AppConstants.URL_ADD)
    void insertNumber(
            @Field("category_name") String catname,
            @Field("category") Integer main_cat,
            @Field("sub_category_name") String subcatname,
            @Field("sub_category") Integer sub_cat,
            @Field("label") String label,
            @Field("number") String number,
            @Field("added_by") String name,
            @Field("email") String email,
            Callback<Response> callback
    );
}
