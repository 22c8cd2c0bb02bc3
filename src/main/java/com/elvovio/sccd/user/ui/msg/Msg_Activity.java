/*
 * Lists UserMsg entries. initData reads them from MsgUtils and hands a non-empty list to a
 * MsgAdapter on the RecyclerView. When there are none it shows the empty-state layout instead, and
 * in both cases it then calls MsgUtils.clearMsgNumber().
 */
package com.elvovio.sccd.user.ui.msg;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.base.BaseActivity;
import com.elvovio.sccd.user.entity.UserMsg;
import com.elvovio.sccd.user.ui.msg.adapter.MsgAdapter;
import com.elvovio.sccd.user.utils.MsgUtils;

import java.util.List;

public class Msg_Activity extends BaseActivity {
  @BindView(R.id.mMsgRe)
  RecyclerView mMsgRe;
  @BindView(R.id.ll_empty_msg)
  LinearLayout llEmptyMsg;

  @Override
  public void initPresenter() {

  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_msg;
  }

  @Override
  public void initData() {
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    List<UserMsg> list = MsgUtils.getMsgList();
    mMsgRe.setLayoutManager(linearLayoutManager);
    if (list.size() > 0) {
      mMsgRe.setLayoutManager(linearLayoutManager);
      MsgAdapter msgAdapter = new MsgAdapter();
      mMsgRe.setAdapter(msgAdapter);
      msgAdapter.setMessages(list);
    } else {
      // With zero messages no adapter is attached, so the RecyclerView stays blank and only
      // llEmptyMsg becomes visible.
      llEmptyMsg.setVisibility(View.VISIBLE);
    }
    // Runs on both branches, after the list has been shown or found empty.
    MsgUtils.clearMsgNumber();
  }

  public void onBackClick(View view) {
    finish();
  }
}
