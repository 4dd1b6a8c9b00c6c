/*
 * Chat screen with one peer, taken from the "userId" extra. The list shows the conversation
 * obtained from EMChatManager, and the send button posts the trimmed text to that peer.
 */
package com.velderel.zhishe.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.common.view.BaseActivity;
import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.zhishewang.R;

/**
 * 在线客服：与 userId 的会话（经 LoginInfo.loginHX 登录的聊天服务）
 */
public class ChatActivity extends BaseActivity {
	@ViewInject(R.id.lv_chat)
	ListView lvChat;
	@ViewInject(R.id.et_chat_message)
	EditText etChatMessage;

	private String mUserId;// 会话对方
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// Runs after setContentView, so the annotated fields can be found in the layout, and
		// before anything uses them.
		ViewUtils.inject(this);
		setTitle("在线客服");
		mUserId = getIntent().getStringExtra("userId");
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				EMChatManager.getInstance().getConversation(mUserId));
		lvChat.setAdapter(mAdapter);
	}

	@OnClick({ R.id.tv_chat_send })
	public void myClick(View v) {
		switch (v.getId()) {
		case R.id.tv_chat_send:
			sendMessage();
			break;
		}
	}

	/** 发送消息，空消息不发送；服务端不回复 */
	private void sendMessage() {
		String text = etChatMessage.getText().toString().trim();
		// Whitespace-only input is not sent and is left in the field.
		if (text.equals("")) {
			return;
		}
		EMChatManager.getInstance().sendMessage(mUserId, text);
		// Redraws from the list the adapter was built on; the field is cleared only after the send
		// call returns.
		mAdapter.notifyDataSetChanged();
		etChatMessage.setText("");
	}
}
