/*
 * Shows a form for proposing a new number and posts it to the server. Choosing a main category
 * maps its label back to an integer id through AppConstants.getAll and getKey. A nonzero id starts
 * loadData, which reads the matching rows of the local carriers table into the second spinner,
 * whose listener stores sub_catId and sub_category_name. The add button runs validate, which also
 * stores the label and number, and then insertNumber sends all stored values. Server status 1
 * swaps the form for the success panel.
 */
package customer.care.numbers;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddActivity extends AppCompatActivity {

    /**
     * progressBar covers background work, content holds the form, and sucess_content is the panel
     * shown after a successful add.
     */
    private RelativeLayout progressBar,content,sucess_content;
    private TextView sucess_text;
    Spinner main_cat, sub_category;

    /**
     * Set only by the sub-category spinner listener and sent as-is as the sub-category name.
     */
    private String sub_category_name;

    /**
     * Rows behind the sub-category spinner, replaced whole by each loadData run; index 0 is the
     * placeholder, and spinner position i maps to entry i.
     */
    public ArrayList<HashMap<String, String>> listhash;

    /**
     * Created anew in getCategoryId before every load.
     */
    DBFunction mydb;
    /**
     * sub_catId "0" means no sub-category is chosen and validate rejects it; it must hold an
     * integer string, because validate and insertNumber both parse it.
     */
    private String category_name, num, numLabel, sub_catId = "0";
    /**
     * 0 means no category; getKey returns 0 when the selected label matches no getAll value.
     */
    private int category_id;

    private EditText number_name, number,added_by,email;
    private LinearLayout btnAdd;
    private ImageView leftbt;

    /**
     * elapsedRealtime in milliseconds of the last request actually sent, used to drop repeated
     * taps.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.add);

        progressBar = findViewById(R.id.progressBar);
        content = findViewById(R.id.content);
        sucess_content = findViewById(R.id.sucess_content);
        sucess_text = findViewById(R.id.sucess_text);
        Utils.setMyFont(sucess_text, this, 1);

        main_cat = findViewById(R.id.main_cat);
        // Position 0 is selected before the listener is attached; if that entry's label is not a
        // getAll value, getKey yields 0 and no sub-category load starts.
        main_cat.setSelection(0,false);
        main_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                category_name = main_cat.getSelectedItem().toString();
                // Reverse lookup by display text: the spinner label must equal a getAll string
                // exactly, e.g. the label stored under key 4 gives category_id 4, while an
                // unmatched label gives 0.
                category_id = AppConstants.getKey(AppConstants.getAll(AddActivity.this), category_name);
                // An unmatched entry keeps the old sub-category list and sub_catId, but validate
                // still fails because category_id is now 0.
                if(category_id>0) {
                    getCategoryId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sub_category = findViewById(R.id.sub_category);

        number_name = findViewById(R.id.number_name);
        Utils.setMyFont(number_name, this, 1);
        number = findViewById(R.id.number);
        Utils.setMyFont(number, this, 1);
        added_by = findViewById(R.id.added_by);
        Utils.setMyFont(added_by, this, 1);
        email = findViewById(R.id.email);
        Utils.setMyFont(email, this, 1);
        btnAdd = findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isInternetOn(getApplicationContext())) {
                    // Drops taps within 1000 ms of the last sent request, e.g. a tap at 5400 ms
                    // after one sent at 4800 ms returns here; failed validations never update
                    // lastClickTime, so they don't block a retry.
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return;
                    }
                    if (validate()) {
                        if (Utils.isInternetOn(getApplicationContext())) {
                            // Stamped before sending, so taps during the request fall inside the
                            // 1000 ms window.
                            lastClickTime = SystemClock.elapsedRealtime();
                            insertNumber();
                        }
                    }
                } else {
                    Utils.showLToast(getApplicationContext(), getResources().getString(R.string.no_connection));
                }
            }
        });

        leftbt = findViewById(R.id.leftbt);
        leftbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.goToPage(getApplicationContext(), Faq.class, null);
            }
        });
    }

    //Checking the form before sending the number
    private boolean validate() {
        // Stores the trimmed label and number in fields that insertNumber sends, so validate must
        // run before each insert.
        numLabel = number_name.getText().toString().trim();
        num = number.getText().toString().trim();

        // Checks run in form order and stop at the first failure, so only one error toast shows at
        // a time.
        if (category_id==0) {
            Utils.showLToast(getApplicationContext(),getResources().getString(R.string.err_main_cat));
            return false;
        } else if (Integer.parseInt(sub_catId)==0) {
            Utils.showLToast(getApplicationContext(),getResources().getString(R.string.err_sub_cat));
            return false;
        } else if (numLabel.equals("")) {
            Utils.showLToast(getApplicationContext(),getResources().getString(R.string.err_label));
            return false;
        } else if (num.equals("")) {
            Utils.showLToast(getApplicationContext(),getResources().getString(R.string.err_number));
            return false;
        } else if (added_by.getText().toString().trim().equals("")) {
            Utils.showLToast(getApplicationContext(),getResources().getString(R.string.err_added_by));
            return false;
        } else if (email.getText().toString().trim().equals("")) {
            Utils.showLToast(getApplicationContext(),getResources().getString(R.string.err_email));
            return false;
        } else if (!Utils.isEmailValid(email.getText().toString().trim())) {
            Utils.showSToast(getApplicationContext(),getResources().getString(R.string.err_email));
            return false;
        }
        return true;
    }

    /**
     * Builds a new RestAdapter on each call; the request is asynchronous and the callback decides
     * what the user sees.
     */
    private void insertNumber() {
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(AppConstants.APP_URL)
                .build();

        AddAPI api = adapter.create(AddAPI.class);
        // Argument order follows AddAPI.insertNumber: each name is sent next to its id, and
        // sub_catId is parsed back to an Integer.
        api.insertNumber(
                category_name,
                category_id,
                sub_category_name,
                Integer.parseInt(sub_catId),
                numLabel,
                num,
                added_by.getText().toString().trim(),
                email.getText().toString().trim(),
                new retrofit.Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        // Reads only the first line of the body, so the JSON must arrive on one
                        // line. If reading fails, output stays "" and JSONObject throws, which
                        // shows the generic error.
                        BufferedReader reader = null;
                        String output="";
                        try {
                            reader = new BufferedReader(new InputStreamReader(response.getBody().in()));
                            output=reader.readLine();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(output == null ? "" : output);
                            // getString returns a numeric status as text too, so {"status":1} and
                            // {"status":"1"} both show the success panel; any other value leaves
                            // the form in place for correction.
                            if (Integer.parseInt(jsonObject.getString(AppConstants.TAG_STATUS)) == 1) {
                                content.setVisibility(View.GONE);
                                sucess_content.setVisibility(View.VISIBLE);
                            } else {
                                // Without a message field no toast is shown.
                                if (jsonObject.has(AppConstants.TAG_MESSAGE)){
                                    Utils.showLToast(getApplicationContext(), jsonObject.getString(AppConstants.TAG_MESSAGE).trim());
                                }
                            }
                        } catch (JSONException e) {
                            Utils.showLToast(getApplicationContext(), getResources().getString(R.string.err_some));
                        }
                        // Hidden on the success path and the JSON-error path alike, and again in
                        // failure.
                        progressBar.setVisibility(View.GONE);
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        // Retrofit calls failure for network errors and for non-2xx HTTP
                        // responses, both shown as one generic message.
                        Utils.showLToast(getApplicationContext(), getResources().getString(R.string.err_some));
                        progressBar.setVisibility(View.GONE);
                    }
                }
        );
    }

    /**
     * Loads the sub-category list for the current category_id; loadData reads that field when its
     * background step runs.
     */
    private void getCategoryId() {
        mydb = new DBFunction(this);
        new loadData().execute();
    }

    /**
     * Rebuilds the list off the main thread; it becomes listhash with its spinner adapter. Entry 0
     * is always a placeholder with id "0".
     */
    private class loadData extends AsyncTask<Void, Void, Void> {
        /**
         * Filled on the worker thread and handed over only in onPostExecute, so listhash is never
         * seen half-built.
         */
        private final ArrayList<HashMap<String, String>> rows = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {
            HashMap<String, String> map = new HashMap<>();
            map.put(AppConstants.COL_ID, "0");
            map.put(AppConstants.COL_NAME, "Select Sub Category");
            map.put(AppConstants.COL_STATUS, "0");
            rows.add(map);

            mydb.open();
            // Builds the filter as text, e.g. category_id 3 gives category_id = '3' between
            // spaces, which getAllRecords places after WHERE.
            String where = " " + AppConstants.COL_CATEGORY + " = '" + category_id + "' ";
            Cursor cursor = mydb.getAllRecords(AppConstants.TABLE_MNC_CARRIERS, where, AppConstants.COL_NAME, "ASC");
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // adds nothing and only the placeholder remains.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                HashMap<String, String> map2 = new HashMap<>();
                map2.put(AppConstants.COL_ID, cursor.getString(cursor
                        .getColumnIndex(AppConstants.COL_ID)));
                map2.put(AppConstants.COL_NAME, cursor.getString(cursor
                        .getColumnIndex(AppConstants.COL_NAME)));
                map2.put(AppConstants.COL_STATUS, cursor.getString(cursor
                        .getColumnIndex(AppConstants.COL_STATUS)));
                cursor.moveToNext();
                rows.add(map2);
            }
            cursor.close();
            // Closes the helper once the cursor is done with it.
            mydb.close();
            return null;
        }

        @Override
        protected void onCancelled() {
            progressBar.setVisibility(View.GONE);
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void r1) {
            progressBar.setVisibility(View.GONE);
            listhash = rows;
            //Sub Category
            final String cat[] = new String[listhash.size()];
            // Names are copied in list order, so spinner position i and listhash index i describe
            // the same row.
            for (int i = 0; i < listhash.size(); i++) {
                cat[i] = listhash.get(i).get(AppConstants.COL_NAME);
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddActivity.this,
                    android.R.layout.simple_spinner_item, cat);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sub_category.setAdapter(adapter);
            sub_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    sub_category_name = sub_category.getSelectedItem().toString();
                    // For an ArrayAdapter getItemIdAtPosition returns the position itself, so this
                    // reads listhash at the selected index; choosing the placeholder sets
                    // sub_catId back to "0".
                    sub_catId = listhash.get((int) sub_category.getItemIdAtPosition(position)).get(AppConstants.COL_ID);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }


}
