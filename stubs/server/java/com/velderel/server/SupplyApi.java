/*
 * Part of the replacement server (test scope). Labour supply and demand posts and their collections.
 */
package com.velderel.server;

class SupplyApi {
	static void register(ZhisheServer server) {
	}
}
