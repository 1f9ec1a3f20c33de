/*
 * Reads each phone row from the device contacts provider and turns it into a MemberEntity with a
 * display name and phone, skipping rows that have no number.
 */
package com.lanvanor.energyring.net;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.lanvanor.energyring.entities.MemberEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取手机通讯录
 */
public class GetPhoneContact {

    /**
     * One entry per phone number; a contact without a name is listed under its number. Never null.
     */
    public static List<MemberEntity> queryContact(Context context) {
        List<MemberEntity> list = new ArrayList<>();
        // Needs the READ_CONTACTS permission granted, or the query throws a SecurityException
        // rather than returning null; the projection order fixes the column indexes 0 and 1 read
        // below.
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
        if (cursor == null)
            return list;
        while (cursor.moveToNext()) {
            String name = cursor.getString(0);
            String phone = cursor.getString(1);
            // Rows whose number is null or empty are skipped, so they never reach the name
            // fallback below.
            if (TextUtils.isEmpty(phone))
                continue;
            MemberEntity member = new MemberEntity();
            member.setUser_name(TextUtils.isEmpty(name) ? phone : name);
            member.setPhone(phone);
            list.add(member);
        }
        cursor.close();
        return list;
    }
}
