/*
 * A full-width dialog anchored to the bottom of the screen that lists strings with single-choice
 * check marks, plus cancel and confirm buttons. setSource feeds the list the adapter reads. On
 * confirm, the checked position, if there is one, goes to the listener, and the dialog closes
 * either way. The constructor runs init before setupTopLayout because the buttons are looked up in
 * the content view that init sets.
 */
package com.lanvanor.energyring.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import cn.ellafen.library.widget.NoScrollListView;

import com.lanvanor.energyring.R;

import java.util.ArrayList;
import java.util.List;

public class StringsPickerDialog extends Dialog implements View.OnClickListener {
    private NoScrollListView stringsListView;
    private StringsPickerAdapter adapter;
    /**
     * Backing list for the adapter; it stays the same instance for the dialog's life, and
     * setSource adds to it.
     */
    private List<String> source;
    private OnItemSelectListener onItemSelectListener;

    public StringsPickerDialog(Context context) {
        // A theme id of 0 makes Dialog use the default dialog theme from the context.
        this(context, 0);
    }

    public StringsPickerDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
        setupLocation();
        setupTopLayout();
    }

    private void init() {
        source = new ArrayList<>();
        setContentView(R.layout.widget_strings_picker);
        stringsListView = findViewById(R.id.widget_strings_picker_list_view);
        adapter = new StringsPickerAdapter();
        stringsListView.setAdapter(adapter);
        // Single-choice mode lets the list track one checked position, which is read on confirm.
        stringsListView.setChoiceMode(NoScrollListView.CHOICE_MODE_SINGLE);
    }

    private void setupLocation() {
        // Pins the window to the bottom edge and stretches it to the full screen width.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    private void setupTopLayout() {
        TextView left = findViewById(R.id.widget_strings_picker_cancel);
        TextView right = findViewById(R.id.widget_strings_picker_sure);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    /**
     * Lets callers preselect a row; the position indexes into source.
     */
    public void setItemChecked(int item, boolean value) {
        stringsListView.setItemChecked(item, value);
    }

    public void setOnItemSelectedListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    /**
     * Appends to the items already present, so calling it twice shows both lists in the dialog.
     */
    public void setSource(List<String> source) {
        this.source.addAll(source);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.widget_strings_picker_cancel:
                dismiss();
                break;
            case R.id.widget_strings_picker_sure:
                // getCheckedItemPosition returns -1 when nothing is checked, so the listener hears
                // only of a real choice.
                if (onItemSelectListener != null && stringsListView.getCheckedItemPosition() > -1) {
                    onItemSelectListener.onItemSelect(stringsListView.getCheckedItemPosition());
                }
                dismiss();
                break;
        }
    }

    /**
     * Looks up the check text view once for each inflated row, styles it, and stores itself in the
     * row's tag so the row can be reused.
     */
    private static class ViewHolder {
        CheckedTextView check;

        public ViewHolder(View view) {
            check = (CheckedTextView) view.findViewById(android.R.id.text1);
            check.setGravity(Gravity.CENTER);
            check.setCheckMarkDrawable(R.drawable.list_view_item_single_choice_check_selector);
            view.setTag(this);
        }
    }

    private class StringsPickerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return source.size();
        }

        @Override
        public String getItem(int position) {
            return source.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates the platform single-choice row only when no recycled view is given; a recycled
         * row keeps its holder and text color and only gets new text.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
                holder = new ViewHolder(convertView);
                holder.check.setTextColor(getContext().getResources().getColorStateList(R.color.main_bottom_text_color_selector));
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.check.setText(getItem(position));
            return convertView;
        }
    }

    public interface OnItemSelectListener {
        void onItemSelect(int position);
    }
}
