/*
 * The replacement server's data, in memory: tables of rows, each row a map of the field names
 * that the app's models read. Part of the backend replacement (test scope).
 */
package com.velderel.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {

	public static class Row extends LinkedHashMap<String, Object> {
		private static final long serialVersionUID = 1L;

		public String str(String key) {
			Object v = get(key);
			return v == null ? null : v.toString();
		}

		public Row with(String key, Object value) {
			put(key, value);
			return this;
		}
	}

	public static class Table {
		private final List<Row> mRows = new ArrayList<Row>();
		private int mNextId = 1;

		/** Stores the row under a new id and answers it. */
		public synchronized Row insert(Row row) {
			row.put("id", String.valueOf(mNextId++));
			mRows.add(row);
			return row;
		}

		public synchronized Row find(String id) {
			for (Row r : mRows) {
				if (r.str("id").equals(id)) return r;
			}
			return null;
		}

		/** The first row that matches, or null. */
		public synchronized Row first(Predicate<Row> test) {
			for (Row r : mRows) {
				if (test.test(r)) return r;
			}
			return null;
		}

		/** The matching rows, newest first. */
		public synchronized List<Row> where(Predicate<Row> test) {
			List<Row> out = new ArrayList<Row>();
			for (Row r : mRows) {
				if (test.test(r)) out.add(r);
			}
			Collections.reverse(out);
			return out;
		}

		public synchronized void remove(Row row) {
			mRows.remove(row);
		}
	}

	private final Map<String, Table> mTables = new LinkedHashMap<String, Table>();

	public synchronized Table table(String name) {
		Table t = mTables.get(name);
		if (t == null) {
			t = new Table();
			mTables.put(name, t);
		}
		return t;
	}

	/** The user that the request's token names; refuses when there is none or uid names another. */
	public Row auth(ZhisheServer.Req req) {
		final String token = req.param("token");
		Row user = token == null ? null : table("user").first(u -> token.equals(u.str("token")));
		if (user == null) throw new ZhisheServer.Refusal(ZhisheServer.ERROR, "你还没有登录，请先登录！");
		String uid = req.param("uid");
		if (uid != null && !uid.equals(user.str("id")))
			throw new ZhisheServer.Refusal(ZhisheServer.ERROR, "用户信息不符");
		return user;
	}

	/** One page of a list: pageNumber from 1, pageSize; no size (or 0) means the whole list. */
	public static <T> List<T> page(List<T> all, ZhisheServer.Req req) {
		String size = req.param("pageSize");
		int pageSize = size == null ? 0 : Integer.parseInt(size);
		if (pageSize <= 0) return all;
		String number = req.param("pageNumber");
		int pageNumber = number == null ? 1 : Math.max(1, Integer.parseInt(number));
		int from = Math.min(all.size(), (pageNumber - 1) * pageSize);
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + pageSize)));
	}

	/** Now, in Unix seconds, as the app's TimeUtil reads server times. */
	public static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
}
