/*
 * Saves study-course sign-up forms as rows and rebuilds them from a cursor. The form holds the
 * student's contact details, the parents' names and phone numbers, and the course path and head
 * count. Both overrides use the same column names, and the inherited database API calls them to
 * write and read rows.
 */
package com.lanvanor.energyring.database.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.lanvanor.energyring.database.StudyCourseSignUpInfoDatabaseAPI;
import com.lanvanor.energyring.entities.StudyCourseSignUpPostBaseEntity;

import java.util.ArrayList;
import java.util.List;

public class StudyCourseSignUpInfoModel extends StudyCourseSignUpInfoDatabaseAPI {
    @Override
    protected ContentValues toContentValues(StudyCourseSignUpPostBaseEntity item) {
        // Every form field is written under a column named after its getter, with u_id as the only
        // field read back as an integer.
        ContentValues values = new ContentValues();
        values.put("u_id", item.getU_id());
        values.put("people", item.getPeople());
        values.put("coursePath", item.getCoursePath());
        values.put("stuName", item.getStuName());
        values.put("stuSex", item.getStuSex());
        values.put("stuBirth", item.getStuBirth());
        values.put("stuPhone", item.getStuPhone());
        values.put("stuEmail", item.getStuEmail());
        values.put("stuCity", item.getStuCity());
        values.put("stuAddress", item.getStuAddress());
        values.put("stuGrade", item.getStuGrade());
        values.put("stuFatherName", item.getStuFatherName());
        values.put("stuFatherPhone", item.getStuFatherPhone());
        values.put("stuMotherName", item.getStuMotherName());
        values.put("stuMotherPhone", item.getStuMotherPhone());
        return values;
    }

    @Override
    protected List<StudyCourseSignUpPostBaseEntity> parseResult(Cursor cursor) {
        List<StudyCourseSignUpPostBaseEntity> list = new ArrayList<>();
        // moveToNext walks the rows from before the first one, so a cursor with no rows returns an
        // empty list.
        while (cursor.moveToNext()){
            StudyCourseSignUpPostBaseEntity item = new StudyCourseSignUpPostBaseEntity();
            item.setU_id(cursor.getInt(cursor.getColumnIndex("u_id")));
            // people is stored and read as a string, not a number, so any count parsing is left to
            // whoever uses the entity.
            item.setPeople(cursor.getString(cursor.getColumnIndex("people")));
            item.setCoursePath(cursor.getString(cursor.getColumnIndex("coursePath")));
            item.setStuName(cursor.getString(cursor.getColumnIndex("stuName")));
            item.setStuSex(cursor.getString(cursor.getColumnIndex("stuSex")));
            item.setStuBirth(cursor.getString(cursor.getColumnIndex("stuBirth")));
            item.setStuPhone(cursor.getString(cursor.getColumnIndex("stuPhone")));
            item.setStuEmail(cursor.getString(cursor.getColumnIndex("stuEmail")));
            item.setStuCity(cursor.getString(cursor.getColumnIndex("stuCity")));
            item.setStuAddress(cursor.getString(cursor.getColumnIndex("stuAddress")));
            item.setStuGrade(cursor.getString(cursor.getColumnIndex("stuGrade")));
            item.setStuFatherName(cursor.getString(cursor.getColumnIndex("stuFatherName")));
            item.setStuFatherPhone(cursor.getString(cursor.getColumnIndex("stuFatherPhone")));
            item.setStuMotherName(cursor.getString(cursor.getColumnIndex("stuMotherName")));
            item.setStuMotherPhone(cursor.getString(cursor.getColumnIndex("stuMotherPhone")));
            list.add(item);
        }
        // The list is returned without closing the cursor.
        return list;
    }

}
