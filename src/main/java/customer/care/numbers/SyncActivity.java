/*
 * Replaces the local carrier and code tables with data fetched from the server, then returns to
 * MainActivity. onCreate checks connectivity and either calls update or shows a toast and leaves
 * at once. update sends a Retrofit POST through SyncAPI. On success, the first line of the body is
 * parsed as a JSON array of carriers, each with a nested array of codes, and written to
 * TABLE_MNC_CARRIERS and TABLE_MNC_CODES. The success, parse-error and failure branches each end
 * by starting MainActivity.
 */
package customer.care.numbers;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SyncActivity extends AppCompatActivity {
    DBFunction mydb;
    private RelativeLayout progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sync);
        progressBar = findViewById(R.id.progressBar);
        if(Utils.checkInternetConnection(getApplicationContext()))
            update();
        else{
            Utils.showLToast(getApplicationContext(),getResources().getString(R.string.no_connection));
            Utils.goToPage(getApplicationContext(),MainActivity.class,null);
        }
    }

    private void update() {
        // Setting REST Adapter
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(AppConstants.APP_URL).build();
        // Linking REST Endpoint via Interface
        SyncAPI api = adapter.create(SyncAPI.class);
        // Fetching data Asynchronously
        api.getUpdates(new retrofit.Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                BufferedReader bufferedReader;
                String output = "";
                try {
                    // Only the first line is read, so the whole JSON array must arrive on one
                    // line; anything after the first newline is ignored.
                    bufferedReader = new BufferedReader(new InputStreamReader(response.getBody().in()));
                    output = bufferedReader.readLine();
            } catch (IOException e) {
                e.printStackTrace();
            }
                try {
                    // If reading failed or the body was empty, output is "" or null, and JSONArray
                    // throws JSONException on "". That reaches the toast branch below.
                    JSONArray jsonArray = new JSONArray(output == null ? "" : output);
                    mydb = new DBFunction(SyncActivity.this);
                    mydb.open();
                    // Both tables are emptied once the array itself has parsed and before any row
                    // is inserted. A JSONException later in the loop leaves only the rows inserted
                    // up to that point.
                    mydb.clearDatabyTable(AppConstants.TABLE_MNC_CARRIERS);
                    mydb.clearDatabyTable(AppConstants.TABLE_MNC_CODES);
                    for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // getString throws JSONException when a key is missing, which jumps to
                            // the toast branch; JSON numbers come back in their string form.
                            String Id = jsonObject.getString(AppConstants.COL_ID);
                            String Name = jsonObject.getString(AppConstants.COL_NAME);
                            String Img = jsonObject.getString(AppConstants.COL_IMAGE);
                            String Cat = jsonObject.getString(AppConstants.COL_CATEGORY);

                            // The values go into shared static lists on AppConstants, and
                            // insertCarriers is then called with no arguments.
                            AppConstants.CarriersId.add(Id);
                            AppConstants.CarriersName.add(Name);
                            AppConstants.CarriersImg.add(Img);
                            AppConstants.CarriersCat.add(Cat);
                            mydb.insertCarriers();

                        // getJSONArray throws if a carrier has no codes key, so every carrier
                        // needs one; an empty array simply skips the inner loop.
                        JSONArray jsonArrayc = jsonObject.getJSONArray(AppConstants.CODES);
                        if(jsonArrayc.length() >  0) {
                            for (int j = 0; j < jsonArrayc.length(); j++) {
                                JSONObject jsonObjectc = jsonArrayc.getJSONObject(j);

                                // Each code carries its own carrier id, read from the JSON rather
                                // than taken from the enclosing carrier's Id.
                                String CarrierId = jsonObjectc.getString(AppConstants.COL_CARRIER_ID);
                                String CodeId = jsonObjectc.getString(AppConstants.COL_ID);
                                String CodeName = jsonObjectc.getString(AppConstants.COL_NAME);
                                String CodeNumber = jsonObjectc.getString(AppConstants.COL_NUMBER);

                                AppConstants.CodeCarriersId.add(CarrierId);
                                AppConstants.CodeId.add(CodeId);
                                AppConstants.CodeName.add(CodeName);
                                AppConstants.CodeNumber.add(CodeNumber);
                                mydb.insertCodes();

                            }
                        }
                    }
                    // Reached only when every carrier and every code parsed.
                    mydb.close();
                    Utils.goToPage(getApplicationContext(),MainActivity.class,null);
                } catch (JSONException e) {
                    Utils.showLToast(getApplicationContext(),getResources().getString(R.string.no_connection));
                    Utils.goToPage(getApplicationContext(),MainActivity.class,null);
                }
                // Runs after either outcome of the try, once the jump to MainActivity has been
                // requested.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.showLToast(getApplicationContext(),getResources().getString(R.string.no_connection));
                progressBar.setVisibility(View.GONE);
                Utils.goToPage(getApplicationContext(),MainActivity.class,null);
            }
        });
    }
}
