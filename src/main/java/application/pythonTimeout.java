/*
 * Acts as a dead-man timer for the Python connection. start_deadman_timer sets
 * AppGlobals.pythonAliveTimeout to 30000 ms and checks every 250 ms until no Python update has
 * been recorded for that long, or until terminate clears running. If it ends by timeout while
 * still running, it posts a failed "End" result and sets the status to Timeout. restart_timer
 * reruns the same blocking loop on the caller's thread.
 */
package application;

import IO.InputProcessorSingleton;
import IO.pythonConnectionStatus;

import Properties.AppGlobals;

import Wrappers.LogTestResult;

import java.util.HashMap;
import java.util.Map;

public class pythonTimeout implements Runnable {
	
	private static volatile boolean running = true;
	
	public void terminate(){
		running = false;
	}
	
	public void restart_timer(){
		start_deadman_timer();
	}

	public boolean isRunning() { 
	    return running;
	}
	
	@Override
	public void run() {
		start_deadman_timer();
	}

	private void start_deadman_timer() {
		running = true;
		// set to a value on the safe side
		AppGlobals.pythonAliveTimeout = 30000L;
		// Example: a last update at 1000 ms checked at 31000 ms gives 30000, which is not below
		// the timeout, so the loop exits.
		while(System.currentTimeMillis() - InputProcessorSingleton.getInstance().lastPythonUpdateTime < AppGlobals.pythonAliveTimeout && running){
			try {
				Thread.sleep(250);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// only call the timeout if running is still true
		if(running){
			Map<String,String> failTest  = new HashMap<String,String>();
			LogTestResult serverTimeoutLog = new LogTestResult("End", "", "result", "Connection to Python Timed Out", null, failTest, "false");
			InputProcessorSingleton.getInstance().visibleObjects.add(serverTimeoutLog);
			InputProcessorSingleton.getInstance().setConnStatus(pythonConnectionStatus.Timeout);
		}
	}
}
