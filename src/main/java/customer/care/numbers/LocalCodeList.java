/*
 * Lists the numbers for one carrier and code and lets the user report a wrong one. onCreate stores
 * the activity in the static c, reads the ids, and calls getNumber only when a connection exists;
 * getNumber fills numList and attaches a LocalCodeAdapter. A row's report icon calls the static
 * CreateAlertDialogWithRadioButtonGroup, which records the chosen reason in the static comment and
 * then calls reportNumber to post it with the row's id. Because the dialog and report code are
 * static, they use whichever LocalCodeList last ran onCreate.
 */
package customer.care.numbers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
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

/**
 * Shows the numbers for one carrier and code, fetched from the server, and lets the user report
 * one. The launching intent must carry a bundle under EXTRA_INTENT with CAT_ID, CODE_ID and
 * SUB_CAT_NAME.
 */
public class LocalCodeList extends Activity {

	/**
	 * Read from the launching bundle and sent unchanged as carrier_id and code_id by getNumber.
	 */
	private int cat_id,code_id;
	ListView ser_list; 
	private TextView rightbt;
	public static LocalCodeAdapter numAdapter;
	
	private ArrayList<HashMap<String, String>> numList;
	
	private ImageView leftbt;
	/**
	 * Set in onCreate, then used by the static dialog and report methods and by the server
	 * callbacks for dialogs and toasts.
	 */
	public static Context c;
	public static String sub_cat_name;
	/**
	 * Holds the reason to send; the dialog writes it and reportNumber reads it when it builds the
	 * request.
	 */
	private static String comment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	     requestWindowFeature(Window.FEATURE_NO_TITLE);
	     setContentView(R.layout.local_number_list);
	        
	     // Must be set before getNumber runs or any row is tapped, since their static callees read
	     // c.
	     c=this;
	        
	     numList = new ArrayList<HashMap<String, String>>();
	     
	     
	     Intent it = getIntent();
	     
	     Bundle bundle = it.getBundleExtra(Intent.EXTRA_INTENT);
	     cat_id = bundle.getInt(AppConstants.CAT_ID);
	     code_id = bundle.getInt(AppConstants.CODE_ID);
	     sub_cat_name = bundle.getString(AppConstants.SUB_CAT_NAME);
	     rightbt = findViewById(R.id.rightbt);

	     
	     rightbt.setText(sub_cat_name);
	     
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
	     // Without a connection no request is made, so the list stays empty until the activity is
	     // created again.
	     if (Utils.checkInternetConnection(c)) {
				getNumber();
			} else {
				Utils.showLToast(
						c,
						getResources().getString(
								R.string.no_connection));
			}
	        
	        if (AppConstants.ON_FIREBASE) {
	 			Utils.trackUserVisit("1", LocalCodeList.c, "LocalCodeList");
	 		}
	}

		@Override
		protected void onPostResume() {
			super.onPostResume();

	}
		public static void CreateAlertDialogWithRadioButtonGroup(final int local_id) {
			final CharSequence[] Option = {"Number not in use", "Given number is incorrect", "Service name is incorrect", "Other"};
			// The first option is checked by default
			comment = Option[0].toString().trim();
			// Resetting comment above means a reason picked for an earlier row never carries over
			// when Done is pressed without a new choice.
			AlertDialog.Builder Builder = new AlertDialog.Builder(c);
			Builder.setTitle("Report Number");
			Builder.setSingleChoiceItems(Option, 0, new DialogInterface.OnClickListener() {

		    @Override
		         public void onClick(DialogInterface dialog, int which) {
			        
		    	// Each tap overwrites comment at once, so tapping index 1 and then Done sends
		    	// "Given number is incorrect".
		    	comment = Option[which].toString().trim();
			        // Index 3 closes the list dialog and asks for free text instead. Only the
			        // second dialog's Done then reports, with the typed text replacing the option.
			        // Its Cancel sends nothing.
			        if(which == 3){
			        	dialog.dismiss();
			        	
			        	AlertDialog.Builder alert = new AlertDialog.Builder(c);
			    		LayoutInflater factory = LayoutInflater.from(c);
			    		final View textEntryView = factory.inflate(R.layout.custom_dialog, null);
			    		alert.setView(textEntryView);

			    		final EditText edt = textEntryView.findViewById(R.id.edit1);
			    		
			    		alert.setTitle("Report Number");
			    		alert.setPositiveButton("Done",
			    				new DialogInterface.OnClickListener() {
			    					public void onClick(DialogInterface dialog, int whichButton) {
			    						
			    						// The typed text is sent untrimmed, and empty input is
			    						// sent as an empty comment.
			    						comment = edt.getText().toString();
			    						reportNumber(local_id);
			    					}
			    				});

			    		alert.setNegativeButton("Cancel",
			    				new DialogInterface.OnClickListener() {
			    					public void onClick(DialogInterface dialog, int whichButton) {
			    						
			    					}
			    				});
			    		alert.create().show();
			        }
			    }
			});
			// Reports with whatever comment holds when Done is pressed; closing the dialog any
			// other way sends nothing.
			Builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
		     @Override
		         public void onClick(DialogInterface dialog, int which) {
		    	dialog.dismiss();
		    	reportNumber(local_id);
		     }
			    });
			 AlertDialog Dialog = Builder.create();
			 Dialog.show();
		   }
	   
	   
	   /**
	    * Sends the report with the device ANDROID_ID, the current comment, "0" as code id and an
	    * empty email. A network failure or an unreadable reply shows the generic error. A reply
	    * message is shown as a toast for any status.
	    */
	   private static void reportNumber(int local_id){
		  
		   String device_id;
		   
		   // A new RestAdapter and service are built for every report; the request is
		   // asynchronous, so this method returns before any reply.
		   RestAdapter restAdapter = new RestAdapter.Builder()
					.setEndpoint(AppConstants.APP_URL_NEW).build();
			
			LocalNumberReportAPI service = restAdapter.create(LocalNumberReportAPI.class);
			// ANDROID_ID identifies the device to the server alongside the row's id.
			device_id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);  
			
			service.reportLocalNumber(
					device_id,
					comment,
					local_id,
					"0",
					"",
					new Callback<Response>() {

						@Override
						public void failure(RetrofitError error) {
							Utils.showLToast(c, c.getString(R.string.err_some));
						}

						@Override
						public void success(Response response,
								Response response2) {
							JSONObject json;
							String returnString;
							
							BufferedReader buffer;
							try {
								
								buffer = new BufferedReader(
										new InputStreamReader(response
												.getBody().in()));
								// Only the first line of the body is read, so the whole JSON reply
								// must be on one line.
								returnString = buffer.readLine();
							} catch (IOException e) {
								e.printStackTrace();
								// An unreadable body becomes "". JSONObject rejects it, and the
								// generic error is shown.
								returnString = "";
							}
							try {
								// readLine returns null for an empty body; mapping that to ""
								// makes JSONObject throw, and the generic error is shown.
								json = new JSONObject(returnString == null ? "" : returnString);
								int status = Integer.parseInt(json.getString(AppConstants.TAG_STATUS));
								
								// With status 1 the message key is required: without it getString
								// throws and the generic error is shown instead. Other statuses
								// show the message only when it is present.
								if(status == 1){
									
									Utils.showLToast(c,
											json.getString(AppConstants.TAG_MESSAGE).trim());
									
								}
								else{
									if (json.has(AppConstants.TAG_MESSAGE)) {
										Utils.showLToast(c,
												json.getString(AppConstants.TAG_MESSAGE).trim());
									}
								}

							} catch (JSONException e) {
								Utils.showLToast(c, c.getString(R.string.err_some));
							} 
						}
					});
		   
	   }
	   
		/**
		 * Fetches the numbers for cat_id and code_id and appends them to numList. A failed request
		 * or an unreadable reply leaves the list as it was and shows the generic error.
		 */
		private void getNumber(){
			
			RestAdapter restAdapter = new RestAdapter.Builder()
					.setEndpoint(AppConstants.APP_URL_NEW).build();
			
			LocalNumberAPI service = restAdapter.create(LocalNumberAPI.class);
			
			service.getLocalNumber(
					cat_id,
					code_id,
					new Callback<Response>() {

						@Override
						public void failure(RetrofitError error) {
							Utils.showLToast(c, c.getString(R.string.err_some));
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
								returnString = buffer.readLine();
							} catch (IOException e) {
								e.printStackTrace();
								returnString = "";
							}
							try {
								json = new JSONObject(returnString == null ? "" : returnString);
								int status = Integer.parseInt(json.getString(AppConstants.TAG_STATUS));
								
								if(status == 1){
									// getString also returns a nested array as text, so DATA
									// parses whether the server sends an array or a string holding
									// one.
									data = json.getString(AppConstants.DATA);
									try {
										JSONArray jsonArray = new JSONArray(data);

										for (int i = 0; i < jsonArray.length(); i++) {

											JSONObject jsonObj = jsonArray
													.getJSONObject(i);
											
											HashMap<String, String> contacts = new HashMap<String, String>();
											
											// These three keys are the ones LocalCodeAdapter reads
											// for each row.
											contacts.put(AppConstants.COL_ID, jsonObj.getString(AppConstants.COL_ID));
											contacts.put(AppConstants.LABEL, jsonObj.getString(AppConstants.LABEL));
											contacts.put(AppConstants.COL_NUMBER, jsonObj.getString(AppConstants.COL_NUMBER));
											
											numList.add(contacts);
										}
									} catch (JSONException e) {
										// A malformed entry stops the loop there. Entries before
										// it stay in numList and the list is still shown, with no
										// error toast.
										e.printStackTrace();
									}
									
									numAdapter = new LocalCodeAdapter(
											LocalCodeList.this, numList);
									// The first successful reply attaches the new adapter. Later
									// replies keep the existing adapter, which wraps the same
									// numList, and only signal the change.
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
								Utils.showLToast(c, c.getString(R.string.err_some));
							} 
						}
					});
		
	
	}
}
