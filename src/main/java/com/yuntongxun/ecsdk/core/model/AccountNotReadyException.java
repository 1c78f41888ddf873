/*
 * Unchecked exception that the account storage throws when no account is set or the account's
 * database fails to open.
 */
package com.yuntongxun.ecsdk.core.model;

/**
 * 检测到账号还没有准备好时抛出的异常
 */
public class AccountNotReadyException extends RuntimeException {
   
	private static final long serialVersionUID = 1L;

    private final int type;

	/**
	 * 账号还没有准备好
	 */
	public AccountNotReadyException() {
		super();
        type = 1;
		
	}


    public AccountNotReadyException(int type) {
        this.type = 0;
    }
}
