/*
 * Binds a list of string maps to two-line rows. Each row shows one entry's SUB_CAT_NAME as its
 * title and its LABEL beneath it. The row count is the list size. A local_number_row view is
 * inflated only when the ListView has no recycled row to reuse.
 */
package customer.care.numbers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the local entries of one category: each row shows the entry's sub category name and its
 * label. LocalNumberList reads the tapped entry from its own list.
 */
public class LocalNumberAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * The field is static, so each new adapter overwrites the inflater that every instance uses.
	 */
	private static LayoutInflater inflater = null;

	public LocalNumberAdapter(Context c, ArrayList<HashMap<String, String>> d) {
		context = c;
		data = d;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Testing convertView here is equivalent to testing vi, which starts as the same
		// reference.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.local_number_row, null);
		}
		TextView title = vi.findViewById(R.id.txtSTitle);
		TextView label = vi.findViewById(R.id.txtAddress);
		// The entry is looked up once and read for both fields of the row.
		HashMap<String, String> entry = data.get(position);
		// Fonts are set on each bind, because a reused row may have been bound before.
		Utils.setMyFont(title, context, 1);
		Utils.setMyFont(label, context, 1);
		title.setText(entry.get(AppConstants.SUB_CAT_NAME));
		label.setText(entry.get(AppConstants.LABEL));
		return vi;
	}
}
