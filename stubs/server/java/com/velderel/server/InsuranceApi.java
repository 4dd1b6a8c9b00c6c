/*
 * Part of the replacement server (test scope). Social security and housing fund: insured details, orders, payment.
 */
package com.velderel.server;

class InsuranceApi {
	static void register(ZhisheServer server) {
	}
}
