/*
 * Serves one list of daily PK project entities in two ways. A RecyclerView shows them as
 * picture-and-name tiles, and a ListView-style widget shows them as editable report rows.
 * whichType, set at construction, picks the behaviour. In selected mode the tile at the last
 * position fires OnAddClickListener; in all-projects mode tapping a tile toggles its selection, up
 * to nine; other modes show no border. Both sides read projectEntityList, but they refresh through
 * separate channels: RecyclerView notify calls for tiles, and the DataSetObservable for list rows.
 * Text typed into a row is stored in inputMap under the project's id and read back by
 * generateReportString.
 */
package com.lanvanor.energyring.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.ellafen.library.util.ImageLoaderUtil;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.entities.DailyPKProjectBaseEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PKDailyReportSelectedProjectAdapter extends RecyclerView.Adapter<PKDailyReportSelectedProjectAdapter.ViewHolder> implements ListAdapter {

    public static final int TYPE_SELECTED_PROJECT = 0;
    public static final int TYPE_SELECTED_PROJECT_RECORD = 1;
    public static final int TYPE_ALL_PROJECT = 2;

    /**
     * The caller's list is kept by reference, not copied. In selected mode the add entry is
     * inserted into it through add, so the caller's own list changes and must be mutable.
     */
    public PKDailyReportSelectedProjectAdapter(Context context, List<DailyPKProjectBaseEntity
            .DailyPKProjectEntity> projectEntityList, int whichType) {
        this.context = context;
        this.projectEntityList = projectEntityList;
        this.whichType = whichType;
        // Keyed by adapter position rather than by entity, so marks only stay correct while the
        // order of projectEntityList does not change.
        selectedProjectsPosition = new SparseBooleanArray();
        inputArray = new SparseArray<>();
        inputMap = new HashMap<>();
        if (whichType == TYPE_SELECTED_PROJECT) {
            add(new DailyPKProjectBaseEntity.DailyPKProjectEntity.AddDailyPKProjectEntity());
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * A separate observable is needed because list widgets register through the ListAdapter
     * methods below, not RecyclerView's observers. Those list widgets hear about changes only when
     * notifyData runs.
     */
    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    /**
     * 通知数据更新
     */
    public void notifyData() {
        mDataSetObservable.notifyChanged();
    }

    @Override
    public int getCount() {
        // The list side reports one entry fewer than the tiles, so the last entry (the add entry
        // once setNewResource has appended it) gets no report row.
        return getItemCount() - 1;
    }


    private static class RecordViewHolder {
        TextView action;
        EditText content;
        TextView unit;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh row and attaches a new TextWatcher, ignoring convertView.
        // Text the user typed is kept only through inputMap.
        View view = LayoutInflater.from(context).inflate(R.layout.list_view_item_pk_daily_report_record, parent, false);
        RecordViewHolder holder = new RecordViewHolder();
        holder.action = (TextView) view.findViewById(R.id.list_view_item_pk_daily_report_record_action);
        holder.unit = (TextView) view.findViewById(R.id.list_view_item_pk_daily_report_record_unit);
        holder.content = (EditText) view.findViewById(R.id.list_view_item_pk_daily_report_record_content);
        final DailyPKProjectBaseEntity.DailyPKProjectEntity current = getItem(position);
        // Only the row at position 0 gets the fixed prefix before the name. For a project named X,
        // row 0 shows prefix + "X:" and row 1 shows "X:".
        holder.action.setText((position == 0 ? "今日" : "") + current.getName() + ":");
        holder.unit.setText(current.getUnit());
        // The watcher is attached before the setText call below, so that call fires
        // afterTextChanged too. It writes the stored text back, or an empty string, into inputMap
        // for this id.
        holder.content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keyed by project id, not position, so rows with the same id share one stored
                // text.
                inputMap.put(current.getId(), s.toString());
            }
        });
        if (!TextUtils.isEmpty(inputMap.get(current.getId()))) {
            holder.content.setText(inputMap.get(current
                    .getId()));
        } else {
            holder.content.setText("");
        }
        return view;
    }

    public String generateReportString(int projectID) {
        // Returns null for a project whose row was never shown. A shown row left blank gives an
        // empty string, because the watcher above records the setText("") call.
        return inputMap.get(projectID);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        // Uses the reduced count, so a list holding a single entry counts as empty.
        return getCount() == 0;
    }

    public interface OnAddClickListener {
        void onAddClick();
    }

    private Context context;
    private List<DailyPKProjectBaseEntity.DailyPKProjectEntity> projectEntityList;
    /**
     * May be null; the add tile then does nothing on click.
     */
    private OnAddClickListener onAddClickListener;
    private int whichType;
    private SparseBooleanArray selectedProjectsPosition;
    private SparseArray<String> inputArray;
    private Map<Integer, String> inputMap;

    final class ViewHolder extends RecyclerView.ViewHolder {
        ImageView itemImage, itemImageBorder;
        TextView itemName;

        public ViewHolder(View itemView) {
            super(itemView);
            itemImage = (ImageView) itemView.findViewById(R.id.recycler_view_item_pk_daily_report_project_image);
            itemImageBorder = (ImageView) itemView.findViewById(R.id.recycler_view_item_pk_daily_report_project_image_border);
            itemName = (TextView) itemView.findViewById(R.id.recycler_view_item_pk_daily_report_project_name);
        }
    }

    @Override
    public PKDailyReportSelectedProjectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_view_item_pk_daily_report_project, parent, false));
    }

    @Override
    public void onBindViewHolder(final PKDailyReportSelectedProjectAdapter.ViewHolder holder, final int position) {
        DailyPKProjectBaseEntity.DailyPKProjectEntity current = getItem(position);
        holder.itemName.setText(current.getName());
        ImageLoader.getInstance().displayImage(current.getPicUrl(), holder.itemImage,
                ImageLoaderUtil.initImageLoaderOptions());
        // The literals 2 and 0 here and below are the values of TYPE_ALL_PROJECT and
        // TYPE_SELECTED_PROJECT. Only all-projects mode shows a border, and only on marked
        // positions.
        if (whichType == 2) {
            if (selectedProjectsPosition.get(position)) {
                holder.itemImageBorder.setVisibility(View.VISIBLE);
            } else {
                holder.itemImageBorder.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.itemImageBorder.setVisibility(View.INVISIBLE);
        }
        // The listener is cleared on every other position because a recycled holder may still
        // carry the add listener from an earlier bind.
        if (position == getItemCount() - 1 && whichType == 0) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAddClickListener != null) {
                        onAddClickListener.onAddClick();
                    }
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }
        // This runs after the block above, so in all-projects mode the toggle listener replaces
        // the cleared one.
        if (whichType == 2) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The limit only blocks new marks. With nine marked, tapping a marked tile
                    // still unmarks it, while tapping an unmarked tile shows the toast.
                    if (getSelectedProjectsCount() >= 9
                            && !selectedProjectsPosition.get(position, false)) {
                        Toast.makeText(context, "每天最多汇报9个项目!", Toast.LENGTH_SHORT).show();
                    } else {
                        selectedProjectsPosition.put(position, !selectedProjectsPosition.get
                                (position, false));
                        // Rebinds just this tile so its border matches the new state.
                        notifyItemChanged(position);
                    }
                }
            });
        }
    }

    private int getSelectedProjectsCount() {
        int selectIndex = 0;
        // Counts true values instead of using size(), because unmarking stores false rather than
        // removing the key.
        for (int index = 0; index < selectedProjectsPosition.size(); index++) {
            if (selectedProjectsPosition.valueAt(index))
                selectIndex++;
        }
        return selectIndex;
    }

    @Override
    public int getItemCount() {
        return projectEntityList.size();
    }

    @Override
    public DailyPKProjectBaseEntity.DailyPKProjectEntity getItem(int position) {
        return projectEntityList.get(position);
    }

    public void add(DailyPKProjectBaseEntity.DailyPKProjectEntity entity) {
        // contains uses equals, so an entry equal to one already present is ignored with no
        // notification.
        if (!projectEntityList.contains(entity)) {
            if (TYPE_ALL_PROJECT == whichType) {
                projectEntityList.add(entity);
                notifyItemInserted(projectEntityList.indexOf(entity));
            } else {
                // Inserting at size minus one keeps the current last entry at the end. For
                // example, with [A, Add], adding B gives [A, B, Add]; an empty list inserts at
                // index 0.
                int beforeAddPosition = getItemCount() - 1;
                projectEntityList.add(beforeAddPosition < 0 ? 0 : beforeAddPosition, entity);
                notifyItemInserted(beforeAddPosition);
            }
        }
    }

    public void setNewResource(ArrayList<DailyPKProjectBaseEntity.DailyPKProjectEntity> newResource) {
        // The list reference is swapped for the caller's list, which gains the add entry in
        // selected mode. Selection marks and inputMap entries are left as they were.
        projectEntityList = newResource;
        if (whichType == TYPE_SELECTED_PROJECT) {
            projectEntityList.add(new DailyPKProjectBaseEntity.DailyPKProjectEntity.AddDailyPKProjectEntity());
        }
        // Both channels fire, so the tiles and the list rows refresh together.
        notifyDataSetChanged();
        notifyData();
    }

    public void notifySelectedState(List<DailyPKProjectBaseEntity.DailyPKProjectEntity> selectedList) {
        // Writes a mark for every position, false as well as true, by checking membership with
        // equals, then rebinds each tile.
        for (int i = 0; i < getItemCount(); i++) {
            if (selectedList.contains(getItem(i))) {
                selectedProjectsPosition.put(i, true);
            } else {
                selectedProjectsPosition.put(i, false);
            }
            notifyItemChanged(i);
        }
    }

    public ArrayList<DailyPKProjectBaseEntity.DailyPKProjectEntity> getSelectedProjectList() {
        ArrayList<DailyPKProjectBaseEntity.DailyPKProjectEntity> list = new ArrayList<>();
        for (int selectedIndex = 0; selectedIndex < projectEntityList.size(); selectedIndex++) {
            // SparseBooleanArray.get returns false for keys never written, so only marked
            // positions are collected, in list order.
            if (selectedProjectsPosition.get(selectedIndex)) {
                list.add(getItem(selectedIndex));
            }
        }
        return list;
    }

    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        this.onAddClickListener = onAddClickListener;
    }
}
