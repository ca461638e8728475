// Stand-in for the talentframework command center (the framework is not served anywhere).
package com.talentframework.commandcenter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs commands against the modules registered under their interface's simple name: the public
 * method of the command's name whose parameter count matches is called with its arguments.
 */
public class CommandCenter {

	private static final CommandCenter instance = new CommandCenter();

	private final Map<String, Object> modules = new ConcurrentHashMap<String, Object>();
	private final ExecutorService worker = Executors.newCachedThreadPool();

	public static CommandCenter getInstance() {
		return instance;
	}

	/** Registers each module under the simple name of each interface it implements. */
	public void registerModule(Object... modules) {
		for (Object module : modules) {
			for (Class<?> type : module.getClass().getInterfaces()) {
				this.modules.put(type.getSimpleName(), module);
			}
		}
	}

	/** Runs the command on the calling thread, tells its listeners and returns the result. */
	public CommandResult executeCommandSync(Command cmd) {
		CommandResult result = run(cmd);
		for (Command.OnCommandResultListener listener : cmd.listeners) {
			listener.onCommandResult(result);
		}
		return result;
	}

	/** Runs the command on a worker thread, which also tells its listeners. */
	public void sendCommandAsync(final Command cmd) {
		worker.execute(new Runnable() {
			public void run() {
				executeCommandSync(cmd);
			}
		});
	}

	private CommandResult run(Command cmd) {
		Object module = modules.get(cmd.module);
		if (module == null) {
			return new CommandResult(new IllegalStateException("No module " + cmd.module));
		}
		for (Method method : module.getClass().getMethods()) {
			if (method.getName().equals(cmd.method) && method.getParameterTypes().length == cmd.args.length) {
				try {
					return new CommandResult(method.invoke(module, cmd.args));
				} catch (InvocationTargetException e) {
					return new CommandResult(e.getCause());
				} catch (Exception e) {
					return new CommandResult(e);
				}
			}
		}
		return new CommandResult(new NoSuchMethodException(cmd.module + "." + cmd.method));
	}
}
