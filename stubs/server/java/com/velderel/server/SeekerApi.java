/*
 * Part of the replacement server (test scope). The job seeker's side: own resumes, applications by stage, notifications, collected jobs.
 */
package com.velderel.server;

class SeekerApi {
	static void register(ZhisheServer server) {
	}
}
