// Stand-in for the talentframework command (the framework is not served anywhere).
package com.talentframework.commandcenter;

import java.util.ArrayList;
import java.util.List;

/** A call of a registered module's method by name, with its arguments and result listeners. */
public class Command {

	public interface OnCommandResultListener {
		void onCommandResult(CommandResult result);
	}

	final String module;
	final String method;
	final Object[] args;
	final List<OnCommandResultListener> listeners = new ArrayList<OnCommandResultListener>();

	public Command(String module, String method, Object... args) {
		this.module = module;
		this.method = method;
		this.args = args;
	}

	public void addOnCommandResultListener(OnCommandResultListener listener) {
		listeners.add(listener);
	}
}
