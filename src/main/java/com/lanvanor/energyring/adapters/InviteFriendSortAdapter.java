/*
 * Shows phone contacts sorted by letter, with a letter header on the first row of each group and a
 * button labelled by the contact's relation state. Each bind strips spaces from the contact's
 * phone and looks it up in the relation list. State 2 shows the followed label, 3 the follow
 * label, and anything else, including 1 for no match, shows the invite label. Button taps pass the
 * position and state to a registered listener. updateListView swaps the contact list; the relation
 * list is fixed at construction.
 */
package com.lanvanor.energyring.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lanvanor.energyring.R;
import com.lanvanor.energyring.entities.CommunicationRelationListBaseEntity;
import com.lanvanor.energyring.entities.MemberEntity;

import java.util.List;
import java.util.Locale;

public class InviteFriendSortAdapter extends BaseAdapter implements SectionIndexer{
    private List<MemberEntity> list = null;
    private List<CommunicationRelationListBaseEntity.CommunicationRelationEntity> crList = null;
    private Context context;
    private SparseBooleanArray mCheckedTable;

    public InviteFriendSortAdapter(Context mContext, List<MemberEntity> mList,List<CommunicationRelationListBaseEntity.CommunicationRelationEntity> crList) {
        this.context = mContext;
        this.list = mList;
        this.crList = crList;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public MemberEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        final MemberEntity currentTarget = list.get(position);
        // The state is computed before the view lookup and captured by the click listener, so a
        // tap reports the state shown on this row. Spaces are removed because phones are compared
        // by exact string equality.
        final int type = getCommunicationRelation(currentTarget.getPhone().replace(" ",""));
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.list_view_item_invity_friend_chat_people, viewGroup, false);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.contact_name);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.tvType = (TextView) view.findViewById(R.id.contact_name_type);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The header shows only on the first row of its group. Example: sort letters "B", "B", "C"
        // give sections 66, 66 and 67. getPositionForSection(66) returns 0 and
        // getPositionForSection(67) returns 2, so rows 0 and 2 show headers and row 1 hides its
        // header.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(currentTarget.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.tvTitle.setText(currentTarget.getUser_name());

        viewHolder.tvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onMyInviteFriendItemListener!=null){
                    onMyInviteFriendItemListener.onInviteFriendItemClick(position, type);
                }
            }
        });

        switch (type){
            case 2:
                viewHolder.tvType.setText("√ 已关注");
                break;
            case 3:
                viewHolder.tvType.setText("+ 关注");
                break;
            default:
                viewHolder.tvType.setText("邀请");
                break;
        }

        return view;

    }

    static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        TextView tvType;

        ImageView contact_head;
    }

    /**
     * Returns the state of the first crList entry whose phone equals the given phone, or 1 when
     * none does. The scan is linear and runs once per bound row.
     */
    private int getCommunicationRelation(String phone){
        for (int i=0 ;i<crList.size();i++){
            // An empty phone never matches, so a contact without a number falls back to state 1.
            if(!phone.isEmpty() && phone.equals(crList.get(i).getPhone())){
                return crList.get(i).getCommState();
            }
        }
        return 1;
    }

    /**
     * Replaces the list reference rather than its contents, then refreshes. The relation list is
     * not changed here.
     */
    public void updateListView(List<MemberEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Compares each row's upper-cased first sort character with the section code and returns
        // the first matching row, or -1 if none matches. The scan is linear and runs once per
        // bound row through getView.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase(Locale.CHINA).charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the first sort character's char code; for example, 'A' gives 65. An empty
        // sort string makes charAt throw.
        return getItem(position).getSortLetters().charAt(0);
    }

    public SparseBooleanArray getCheckedTable() {
        return mCheckedTable;
    }

    /**
     * This listener is optional; the button does nothing while it is null.
     */
    public OnMyInviteFriendItemClick onMyInviteFriendItemListener;

    public void setOnMyInviteFriendItemListener(OnMyInviteFriendItemClick onMyInviteFriendItemListener) {
        this.onMyInviteFriendItemListener = onMyInviteFriendItemListener;
    }

    public interface OnMyInviteFriendItemClick {
        void onInviteFriendItemClick(int position,int type);
    }
}
