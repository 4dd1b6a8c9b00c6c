/*
 * Part of the replacement server (test scope). The employer's side: company certification, own postings, system messages.
 */
package com.velderel.server;

class CompanyApi {
	static void register(ZhisheServer server) {
	}
}
