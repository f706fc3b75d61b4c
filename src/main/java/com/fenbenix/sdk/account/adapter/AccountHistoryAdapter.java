/*
 * Lists remembered user names, each row with a delete control that removes the name from the
 * adapter's list and from the stored login history. The same list is given to ArrayAdapter and
 * kept here, so getItem and getCount both read it, and removals made in the click handler show
 * after notifyDataSetChanged. When a removal empties the list, the listener is told that the
 * history is cleared.
 */
package com.fenbenix.sdk.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbenix.sdk.account.R;
import com.fenbenix.sdk.account.data.user.LoginUserManager;
import com.fenbenix.sdk.account.listener.UserHistoryListener;

import java.util.List;

public class AccountHistoryAdapter extends ArrayAdapter<String> {

    private int layoutId;
    private Context context;
    private List list;
    private UserHistoryListener listener;


    public AccountHistoryAdapter(Context context, int layoutId, List<String> list, UserHistoryListener listener) {
        super(context, layoutId, list);
        this.layoutId = layoutId;
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }

        final String userName = getItem(position);
        TextView nameTv = convertView.findViewById(R.id.tv_name);
        nameTv.setText(userName);

        ImageView delete = convertView.findViewById(R.id.aas_history_delete);
        // The listener is set again on each bind, so a recycled row deletes the name it now shows.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // List.remove(Object) drops only the first equal name. For example, deleting "a"
                // from ["a","b"] leaves ["b"] with no callback; deleting "b" next empties the list
                // and calls onHistoryCleared.
                list.remove(userName);
                LoginUserManager.deleteUserFromHistory(userName);
                if (list.isEmpty() && listener != null) {
                    listener.onHistoryCleared();
                }
                notifyDataSetChanged();
            }
        });

        return convertView;

    }

    @Override
    public int getCount() {
        return this.list.size();
    }
}
