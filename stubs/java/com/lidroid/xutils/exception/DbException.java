// Stand-in for xUtils 2's DbException: what DbUtils throws when the database refuses an operation.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
	public DbException(Throwable cause) {
		super(cause);
	}
}
