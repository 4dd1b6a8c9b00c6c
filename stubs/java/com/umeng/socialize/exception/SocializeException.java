/*
 * Stand-in for the Umeng social SDK's error type, handed to UMAuthListener.onError. The sign-in
 * stand-in never raises it.
 */
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
	private static final long serialVersionUID = 1L;
}
