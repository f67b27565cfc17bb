// Stand-in for Umeng share's error; the stand-in's services never fail.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
