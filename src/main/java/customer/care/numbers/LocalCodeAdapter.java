/*
 * Binds each number map to a number_row view showing the number and its label, with two buttons.
 * The dial icon opens the dialer with the row's number. The report icon passes the row's integer
 * id to LocalCodeList's static report dialog, which reads LocalCodeList.c, so a LocalCodeList must
 * have run onCreate first.
 */
package customer.care.numbers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class LocalCodeAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Static, so each new adapter replaces the inflater for every instance with one from its own
	 * activity.
	 */
	private static LayoutInflater inflater = null;

	public LocalCodeAdapter(Activity a,
							ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		// Returns the position itself, not the row's map.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		// Recycled rows are reused as they are; every text and both listeners are set again below,
		// so a reused row never keeps an earlier row's number or id.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.number_row, null);

		}
		TextView title = vi.findViewById(R.id.txtSTitle);
		TextView address = vi.findViewById(R.id.txtAddress);
		ImageView picture = vi.findViewById(R.id.call);
		
		ImageView share = vi.findViewById(R.id.share);
		ImageView report = vi.findViewById(R.id.report);
		
		share.setVisibility(View.GONE);
		report.setVisibility(View.VISIBLE);
		HashMap<String, String> contact = data.get(position);
			final String phone_no =  contact.get(AppConstants.COL_NUMBER);
			String name =  contact.get(AppConstants.LABEL);
			// COL_ID must hold a plain integer string, or parseInt throws while the row is bound.
			final int local_id =  Integer.parseInt(contact.get(AppConstants.COL_ID));
			Utils.setMyFont(title, activity, 1);
			Utils.setMyFont(address, activity, 1);
			title.setText(phone_no);
			address.setText(name);	
			

		picture.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				String number = phone_no.trim();
				// Numbers written with parentheses keep only digits and dots
				if(number.indexOf( ")" )>0){
					// For example "(012) 345-678" becomes "012345678"; a ")" at index 0 does not
					// trigger this.
					number = number.replaceAll("[^\\d.]", "");
				}
				// ACTION_DIAL only fills in the dialer; the user still has to start the call.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.fromParts("tel", number.trim(), null));
				activity.startActivity(intent);
			}
			});
			
			report.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LocalCodeList.CreateAlertDialogWithRadioButtonGroup(local_id);

				}
			});

		return vi;
	}
}
