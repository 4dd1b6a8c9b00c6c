/*
 * Part of the replacement server (test scope). Browsing: job category and job lists, resume lists, search.
 */
package com.velderel.server;

class BrowseApi {
	static void register(ZhisheServer server) {
	}
}
