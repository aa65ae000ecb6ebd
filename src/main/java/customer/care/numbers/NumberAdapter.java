/*
 * Shows one phone number per row with its name, and gives each row a dial button and a share
 * button. The share button casts the hosting activity to NumbersList, so the adapter must be built
 * with a NumbersList activity or sharing throws ClassCastException.
 */
package customer.care.numbers;

import android.app.Activity;
import android.content.Context;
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

public class NumberAdapter extends BaseAdapter
{
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;

    /**
     * Static, so all instances share it and each constructor reassigns it.
     */
    private static LayoutInflater inflater = null;

    public NumberAdapter(Activity act, ArrayList<HashMap<String, String>> dt)
    {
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

        // Reuses a recycled row when given one, and every view is rebound below, so nothing from
        // the row's previous position remains.
        if (vi == null) {
            vi = inflater.inflate(R.layout.number_row, null);
        }

        TextView txtServiceTitle = vi.findViewById(R.id.txtSTitle);
        TextView txtServiceAddr = vi.findViewById(R.id.txtAddress);
        ImageView call_image = vi.findViewById(R.id.call);
        ImageView share_image = vi.findViewById(R.id.share);

        HashMap<String, String> service = data.get(position);
        final String phone_no = service.get(AppConstants.COL_NUMBER);
        final String p_name = service.get(AppConstants.COL_NAME);

        Utils.setMyFont(txtServiceTitle, activity, 1);
        Utils.setMyFont(txtServiceAddr, activity, 1);

        // The title view shows the number and the address view shows the name.
        txtServiceTitle.setText(phone_no);
        txtServiceAddr.setText(p_name);

        call_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String temp_no = phone_no.trim();
                // Numbers with a bracketed note keep only digits and dots
                if(temp_no.indexOf(")") > 0)
                {
                    // For example, " 1800-123 (free) " is trimmed, has ')' after index 0, and
                    // becomes "1800123". Text with no ')', or with ')' only at index 0, is left as
                    // trimmed.
                    temp_no = temp_no.replaceAll("[^\\d.]", "");
                }
                temp_no = temp_no.trim();
                // ACTION_DIAL opens the dialer with the number filled in, without placing the
                // call.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", temp_no, null));
                activity.startActivity(dialIntent);
            }
        });

        share_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared text reads "carrier - name number" and uses the carrier name of the
                // NumbersList that shows this row.
                Utils.shareTextUrl(activity, ((NumbersList) activity).carrier_name + " - " + p_name + " " + phone_no);
            }
        });

        return vi;
    }
}
