/*
 * Part of the replacement server (test scope). Accounts: login, third-party login and binding, registration, password reset, avatar.
 */
package com.velderel.server;

class AccountApi {
	static void register(ZhisheServer server) {
	}
}
