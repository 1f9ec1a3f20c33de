package com.lanvanor.energyring.adapters;

import android.content.Context;

import com.lanvanor.energyring.entities.StudyCourseSignUpStep2TableEntity;

import java.util.List;

/**
 * Rows of the old-student form; same rows as the course sign-up form.
 */
public class ApplyForOldStudentAdapter extends StudyCourseSignUpStep2Adapter {
    public ApplyForOldStudentAdapter(Context context, List<StudyCourseSignUpStep2TableEntity> data) {
        super(context, data);
    }
}
