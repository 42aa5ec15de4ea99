/*
 * Keeps a per-thread stack of engine names, where the last pushed is the executing engine and the
 * first is the root, plus an independent nesting counter. The clear method empties the list and
 * drops the thread's instance so that the next getInstance builds a fresh one.
 */
package com.seldevia.bpm.engine.runtime;

import java.util.LinkedList;
import java.util.List;

public class ExecutingEngineStack {
	private List<String> engines;

	private int counter = 0;

	/**
	 * Each thread lazily gets its own stack on its first get call.
	 */
	private static final ThreadLocal<ExecutingEngineStack> INSTANCE =
			new ThreadLocal<ExecutingEngineStack>() {
		@Override
		protected ExecutingEngineStack initialValue() {
			return new ExecutingEngineStack();
		}
	};


	private ExecutingEngineStack(){
		engines = new LinkedList<>();
	}

	public static ExecutingEngineStack getInstance(){
		return INSTANCE.get();
	}

	public void incrementCounter(){
		counter++;
	}

	public void decrementCounter(){
		counter--;
	}

	public int getCounter(){
		return counter;
	}

	public static String getExecutingEngineName(){
		int stackSize = getInstance().engines.size();
		if(stackSize > 0){
			return getInstance().engines.get(stackSize - 1);
		}
		// An empty stack yields null rather than throwing.
		return null;
	}

	public static String getRootEngine(){
		if(getInstance().engines.size() > 0){
			return getInstance().engines.get(0);
		}
		return null;
	}

	public void push(String engineName){
		getInstance().engines.add(engineName);
	}

	public String pop(){
		// With an empty stack this removes index -1 and throws IndexOutOfBoundsException, so each
		// pop must follow a matching push.
		return getInstance().engines.remove(getInstance().engines.size() - 1);
	}

	public void clear(){
		engines.clear();
		INSTANCE.remove();
	}
}
