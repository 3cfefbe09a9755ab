/*
 * Shows a list of rental contacts, each a city, name and phone number with a call button.
 * onViewReady requests the list; the success callback stores it in contacts and initLoading
 * inflates one row per entry into the container.
 */
package com.lorvatia.net.linlibang.app.ui.activity.linlirentalsale;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.LinliRentalsaleApi;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.model.RentalsaleContact;
import com.lorvatia.net.linlibang.app.ui.base.AppBaseActivity;
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class LinliRentalsaleContactActivity extends AppBaseActivity {

    public TopBarView topBarView;
    public LinearLayout llayoutContact;
    public ImageView imgHeader;


    /**
     * Reassigned for every inflated row, so after a load these hold the last row's views.
     */
    public TextView txtCity;
    public TextView txtContactName;
    public TextView txtContactNum;
    public ImageButton ibCall;

    /**
     * Starts empty so initLoading can run its size check before any response has arrived.
     */
    public List<RentalsaleContact> contacts = new ArrayList<>(3);

    @Override
    public int getLayoutId() {
        return R.layout.act_linli_rentalsale_contact;
    }

    @Override
    public void assignViews() {
        topBarView = (TopBarView) findViewById(R.id.top_bar_view);
        llayoutContact = (LinearLayout) findViewById(R.id.llayout_contact);
        imgHeader = (ImageView) findViewById(R.id.img_header);
        // Applied right after the header view is found, before onViewReady loads data.
        ac.configHeight(imgHeader);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        topBarView.config("房屋出租/出售", true);
        LinliRentalsaleApi.getContactInfo(resultCallback(URLs.RENTALSALE_CONTACT, true));
    }

    @Override
    public void onSuccessCallBack(Object result, boolean fromCache, String url) {
        contacts =(List<RentalsaleContact>) result;
        initLoading();
    }

    private void initLoading() {
        // An empty result returns before removeAllViews, so rows from an earlier load stay on
        // screen.
        if (contacts.size()==0) return;
        llayoutContact.removeAllViews();
        for (int i = 0; i < contacts.size(); i++) {
            View view = View.inflate(activity, R.layout.linli_rentalsale_contact_item, null);
            txtCity = (TextView) view.findViewById(R.id.txt_city);
            txtContactName = (TextView) view.findViewById(R.id.txt_contact_name);
            txtContactNum = (TextView) view.findViewById(R.id.txt_contact_num);
            // The index is captured per row so each button calls its own contact; the list is read
            // at click time, not when the row is built.
            final int position=i;
            ibCall = (ImageButton) view.findViewById(R.id.ib_call);
            ibCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowHelper.showCallPhoneDialog(activity,contacts.get(position).getPhone());
                }
            });
            // A colon is appended to the city, so "X" shows as "X:".
            txtCity.setText(contacts.get(i).getCity()+":");
            txtContactName.setText(contacts.get(i).getName());
            txtContactNum.setText(contacts.get(i).getPhone());
            llayoutContact.addView(view);
        }
    }
}
