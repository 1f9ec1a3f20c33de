/*
 * Inflates the account_manager_fragment_1 layout and stores its title text, phone-number field,
 * change-phone button and change-password text in fields. No listener is attached and no field is
 * read after binding, so any behaviour for these widgets has to be added once bindViews has run.
 */
package com.weldavik.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvanor.energyring.R;

/**
 * 账号管理Fragment_1
 */

public class AccountManagerFragment_1 extends Fragment {

    private TextView mTitleText;
    private EditText mPhoneEdit;
    private Button mChangePhoneButton;
    private TextView mChangePasswordText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached to the container here because the fragment manager adds the
        // returned view itself.
        View v = inflater.inflate(R.layout.account_manager_fragment_1,container,false);
        bindViews(v);
        return v;
    }

    /**
     * Needs the freshly inflated root. Each cast assumes the layout id refers to that widget type,
     * and a mismatch fails with a ClassCastException when the view is created.
     */
    private void bindViews(View v) {
        mTitleText = (TextView) v.findViewById(R.id.title_text);
        mPhoneEdit = (EditText) v.findViewById(R.id.phone_number_edit);
        mChangePhoneButton = (Button) v.findViewById(R.id.change_phone_btn);
        mChangePasswordText = (TextView) v.findViewById(R.id.change_password_text);
    }

}
