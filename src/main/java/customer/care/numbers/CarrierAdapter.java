/*
 * Binds a list of string maps to rows of carrier names for a ListView. The row count is the list
 * size, and each row shows one map's COL_NAME value in the app font. A row view is inflated only
 * when the list has no recycled view to hand back.
 */
package customer.care.numbers;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the carriers of one category by name. MainActivity reads the tapped row from its own list,
 * so getItem returns the position only.
 */
public class CarrierAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * The field is static, so every new adapter replaces the inflater that all instances share.
     */
    private static LayoutInflater inflater = null;

    public CarrierAdapter(Activity act, ArrayList<HashMap<String, String>> dt) {
        this.activity = act;
        this.data = dt;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (vi == null) {
            // The row is inflated without a parent; the ListView attaches the returned view
            // itself.
            vi = inflater.inflate(R.layout.carrier_row, null);
        }
        TextView txtName = vi.findViewById(R.id.txtSTitle);
        // The font is applied on every bind because a recycled row may come from any position.
        Utils.setMyFont(txtName, activity, 1);
        // A map without COL_NAME yields null, which the TextView shows as empty text.
        txtName.setText(data.get(position).get(AppConstants.COL_NAME));
        return vi;
    }
}
