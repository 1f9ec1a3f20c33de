/*
 * Inflates account_manager_fragment_1, the same layout AccountManagerFragment_1 uses, and returns
 * it without binding any of its widgets or attaching it to the container.
 */
package com.weldavik.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvanor.energyring.R;

public class AccountManagerFragment_4 extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.account_manager_fragment_1,container,false);
        return v;
    }
}
