// Stand-in for the talentframework command result (the framework is not served anywhere).
package com.talentframework.commandcenter;

public class CommandResult {

	public enum ResultType {
		Success, Failed
	}

	private final ResultType resultType;
	private final Object returnObject;
	private final Throwable exception;

	CommandResult(Object returnObject) {
		this.resultType = ResultType.Success;
		this.returnObject = returnObject;
		this.exception = null;
	}

	CommandResult(Throwable exception) {
		this.resultType = ResultType.Failed;
		this.returnObject = null;
		this.exception = exception;
	}

	public ResultType getResultType() {
		return resultType;
	}

	/** The method's return value on Success; null on Failed. */
	public Object getReturnObject() {
		return returnObject;
	}

	/** Why the command failed (a TalentException from the module, as a rule); null on Success. */
	public Throwable getException() {
		return exception;
	}
}
