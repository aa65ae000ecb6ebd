/*
 * Lists the entries for one carrier and opens LocalCodeList for a tapped entry. onCreate reads the
 * carrier id and name from the launching bundle. When a connection exists it requests the entries
 * with code id 0. Each reply entry becomes a map in numList, shown through a LocalNumberAdapter. A
 * tap forwards that map's CODE_ID and SUB_CAT_NAME with the carrier id, which LocalCodeList uses
 * as its request parameters and title.
 */
package customer.care.numbers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LocalNumberList extends Activity {

	/**
	 * Read from the bundle's COL_ID key, sent as carrier_id, and forwarded as CAT_ID to
	 * LocalCodeList.
	 */
	private int cat_id;
	ListView ser_list; 
	private TextView rightbt;
	public static LocalNumberAdapter numAdapter;
	
	private ArrayList<HashMap<String, String>> numList;
	
	private ImageView leftbt;
	/**
	 * Set in onCreate; the callbacks and the click handler use it for toasts and to open
	 * LocalCodeList.
	 */
	public static Context c;
	public static String carrier_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	     requestWindowFeature(Window.FEATURE_NO_TITLE);
	     setContentView(R.layout.local_number_list);
	        
	     c=this;
	        
	     numList = new ArrayList<HashMap<String, String>>();
	     
	     
	     Intent it = getIntent();
	     
	     // The bundle is used without a check, so a launch without it throws here.
	     Bundle bundle = it.getBundleExtra(Intent.EXTRA_INTENT);
	     cat_id = bundle.getInt(AppConstants.COL_ID);
	     carrier_name = bundle.getString(AppConstants.COL_NAME);
	     
	     rightbt = findViewById(R.id.rightbt);
	     
	     rightbt.setText(carrier_name);
	     
	     leftbt = findViewById(R.id.leftbt);
	     leftbt.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				
				Bundle bundle = new Bundle();
				bundle.putInt(AppConstants.PAS_FAQ,1);
				Utils.goToPage(getApplicationContext(), Faq.class, bundle);
			}
		});

	     ser_list = findViewById(R.id.service_list);
	     // position indexes numList directly, the same list given to the adapter. CODE_ID must
	     // parse as an integer, or the tap throws.
	     ser_list
			.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					Bundle bundle = new Bundle();
					bundle.putInt(AppConstants.CAT_ID,cat_id);
					bundle.putInt(AppConstants.CODE_ID,Integer.parseInt(numList.
							get(position).get(AppConstants.CODE_ID)));
					bundle.putString(AppConstants.SUB_CAT_NAME,numList.
							get(position).get(AppConstants.SUB_CAT_NAME));
					Utils.goToPage(c, LocalCodeList.class, bundle);
					
					
				}
			});
	     // With no connection nothing is requested, and the list stays empty.
	     if (Utils.checkInternetConnection(c)) {
				getNumber();
			} else {
				Utils.showLToast(
						c,
						getResources().getString(
								R.string.no_connection));
			}
	        
	        if (AppConstants.ON_FIREBASE) {
	 			Utils.trackUserVisit("1", LocalNumberList.c, "LocalNumberList");
	 		}
	}

		@Override
		protected void onPostResume() {
			super.onPostResume();

	}
		
		private void getNumber(){
			
			RestAdapter restAdapter = new RestAdapter.Builder()
					.setEndpoint(AppConstants.APP_URL_NEW).build();
			
			LocalNumberAPI service = restAdapter.create(LocalNumberAPI.class);
			
			// Code id 0 is sent here, unlike LocalCodeList, which sends the tapped entry's code
			// id.
			service.getLocalNumber(
					cat_id,
					0,
					new Callback<Response>() {

						@Override
						public void failure(RetrofitError error) {

							Utils.showLToast(c,
									getString(R.string.err_some));
						}

						@Override
						public void success(Response response,
								Response response2) {
							
							String data="",returnString;
							JSONObject json;
							BufferedReader buffer;
							try {
								
								buffer = new BufferedReader(
										new InputStreamReader(response
												.getBody().in()));
								// Only the first line of the reply body is parsed, so the whole
								// JSON reply must be on one line.
								returnString = buffer.readLine();
							} catch (IOException e) {
								e.printStackTrace();
								returnString = "";
							}
							try {
								json = new JSONObject(returnString == null ? "" : returnString);
								int status = Integer.parseInt(json.getString(AppConstants.TAG_STATUS));
								
								// Any status other than 1 leaves the list untouched and shows the
								// server message only when it is present.
								if(status == 1){
									data = json.getString(AppConstants.DATA);
									try {
										JSONArray jsonArray = new JSONArray(data);

										for (int i = 0; i < jsonArray.length(); i++) {

											JSONObject jsonObj = jsonArray
													.getJSONObject(i);
											
											HashMap<String, String> contacts = new HashMap<String, String>();
											
											contacts.put(AppConstants.COL_ID, jsonObj.getString(AppConstants.COL_ID));
											contacts.put(AppConstants.COL_CARRIER_ID, jsonObj.getString(AppConstants.COL_CARRIER_ID));
											contacts.put(AppConstants.CATEGORY_NAME, jsonObj.getString(AppConstants.CATEGORY_NAME));
											contacts.put(AppConstants.CODE_ID, jsonObj.getString(AppConstants.CODE_ID));
											contacts.put(AppConstants.COL_CARRIER_ID, jsonObj.getString(AppConstants.COL_CARRIER_ID));
											// onItemClick forwards CODE_ID and SUB_CAT_NAME from
											// these maps. If an entry lacks any key, a
											// JSONException ends the loop at that entry.
											contacts.put(AppConstants.SUB_CAT_NAME, jsonObj.getString(AppConstants.SUB_CAT_NAME));
											contacts.put(AppConstants.LABEL, jsonObj.getString(AppConstants.LABEL));
											
											numList.add(contacts);
										}
									} catch (JSONException e) {
										// Entries from the malformed one onward are dropped
										// without a toast; those before it are still shown.
										e.printStackTrace();
									}
									
									numAdapter = new LocalNumberAdapter(
											c, numList);
									// The first successful reply attaches the adapter. Otherwise
									// the existing adapter, built over the same numList, is only
									// told about the appended entries.
									if (ser_list.getAdapter() == null
											|| ser_list.getChildCount() == 0) {
										ser_list.setAdapter(numAdapter);
									} else {
										ser_list.deferNotifyDataSetChanged();
									}
								}
								else{
									if (json.has(AppConstants.TAG_MESSAGE)) {
										Utils.showLToast(
											c,
											json.getString(AppConstants.TAG_MESSAGE).trim());
									}
								}

							} catch (JSONException e) {
								Utils.showLToast(c, getString(R.string.err_some));
							} 
						}
					});
		
		}

}
