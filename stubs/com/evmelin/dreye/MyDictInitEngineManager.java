package com.evmelin.dreye;

/**
 * Stand-in for the learning device's dictionary engine, which this project does not hold. Its
 * start-up is a step of SafeCode's device check, so here it always refuses with -1.
 */
public class MyDictInitEngineManager {
	public int MyDictInitEngine(String dictPath, int type, int flags) {
		return -1;
	}
}
