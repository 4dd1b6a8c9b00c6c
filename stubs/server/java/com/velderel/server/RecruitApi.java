/*
 * Part of the replacement server (test scope). Recruitments, resumes, applications and collections: the data core the lists read.
 */
package com.velderel.server;

class RecruitApi {
	static void register(ZhisheServer server) {
	}
}
