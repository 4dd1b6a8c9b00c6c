/*
 * Stand-in for the chat service (Huanxin/EaseMob) that LoginInfo.loginHX logs in to and the
 * customer-service chat screen sends through. It keeps the login and the sent messages and
 * answers nothing: no service runs behind it here.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager sInstance = new EMChatManager();

	private String mCurrentUser;
	private final Map<String, List<String>> mConversations = new LinkedHashMap<String, List<String>>();

	public static EMChatManager getInstance() {
		return sInstance;
	}

	/**
	 * Sets the user at once and ignores the password; EaseMob checks both with its server.
	 */
	public synchronized void login(String userName, String password) {
		mCurrentUser = userName;
	}

	/** The user logged in, or null. */
	public synchronized String getCurrentUser() {
		return mCurrentUser;
	}

	public synchronized void sendMessage(String to, String text) {
		getConversation(to).add(text);
	}

	/** The messages sent to this user, oldest first. */
	public synchronized List<String> getConversation(String user) {
		List<String> messages = mConversations.get(user);
		if (messages == null) {
			messages = new ArrayList<String>();
			mConversations.put(user, messages);
		}
		return messages;
	}
}
