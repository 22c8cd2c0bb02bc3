/*
 * Renders UserMsg entries as rows of the msginfo_item layout. setMessages copies the given list
 * into the adapter's own list and asks the RecyclerView to redraw. getItemCount and each holder's
 * bind then read from that copy by position, filling the title, message text and time.
 */
package com.elvovio.sccd.user.ui.msg.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.entity.UserMsg;

import java.util.ArrayList;
import java.util.List;

public class MsgAdapter extends RecyclerView.Adapter {
  /**
   * Starts empty, so the adapter shows no rows until setMessages is called.
   */
  private List<UserMsg> messages = new ArrayList<>();

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
    View view = layoutInflater.inflate(R.layout.msginfo_item, parent, false);
    return new MsgViewHolder(view, parent.getContext());
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ((MsgViewHolder) holder).bind(position);
  }

  @Override
  public int getItemCount() {
    return messages.size();
  }

  public void setMessages(List<UserMsg> messages) {
    // Clearing before adding replaces the rows rather than extending them; later changes to the
    // caller's list are not seen until setMessages is called again.
    this.messages.clear();
    this.messages.addAll(messages);
    notifyDataSetChanged();
  }

  public class MsgViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private TextView timeView;
    private TextView infoView;
    private TextView titleView;

    MsgViewHolder(View itemView, Context context) {
      super(itemView);
      this.context = context;
      timeView = (TextView) itemView.findViewById(R.id.mMsgTime);
      infoView = (TextView) itemView.findViewById(R.id.mMsgInfo);
      titleView = (TextView) itemView.findViewById(R.id.mMsgTitle);
    }

    @SuppressLint("SetTextI18n")
    public void bind(int position) {
      // Any exception, such as a position beyond the list, is only printed, and the recycled row
      // keeps the text it showed before.
      try {
        UserMsg msg = messages.get(position);
        titleView.setText(msg.getTitle());
        infoView.setText(msg.getMsg());
        timeView.setText(msg.getTime());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
