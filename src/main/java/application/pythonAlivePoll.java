package application;

import IO.InputProcessorSingleton;
import IO.pythonConnectionStatus;

import Properties.AppGlobals;

import torririo.ClientMain;
import torririo.ClientRequest;

import com.quarch.qc.logging.QuarchLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;

/**
 * Runnable whose loop sends the server an alive poll each second while a client handler exists and
 * ClientMain.validConnection is true, and counts down a failure allowance for each poll after which
 * the connection is lost.
 */
public class pythonAlivePoll implements Runnable {
	
	/**
	 * Static and shared by all instances; run() sets it back to true, so a terminated poll can be
	 * started again.
	 */
	private static volatile boolean running = true;
	
	private static final int pollDelay = 1000;
	
	private static final int fail_allowance = 1;
	
	public static boolean pollingStopped = false;
	
	private static boolean scan_for_devices = false;
	
	public static void set_scan_devices(){
		scan_for_devices = true;
	}

	public void terminate(){
		running = false;
	}

	public boolean isRunning() { 
	    return running;
	}
	
	public void force_stop(){
		Thread runningThread = AppGlobals.client_handler.get_python_alive_pollThread();
		// The interrupt only cuts the current sleep short; the loop keeps going until running is
		// false.
		runningThread.interrupt();
	}
	
	@Override
	public void run() {
		running = true;
		pollingStopped = false;
		// time stamp formatter
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		  
		// creates a date object to obtain a string according to the format
		Date date = new Date();
		
		// With an allowance of 1, the first poll after which the connection is lost takes this to 0,
		// terminates the loop and reports ReplyFail; a poll the connection survives restores it.
		int failCounter = pythonAlivePoll.fail_allowance;
		QuarchLogger.logMessage(Level.CONFIG, "Python alive poll start : " + formatter.format(date));
		
		// When there is no handler or no valid connection, the loop repeats at once without
		// sleeping.
		while (running) {
			if (AppGlobals.client_handler != null && ClientMain.validConnection) {
				// check the peer with an alive poll (a device scan when one was asked for)
				new ClientRequest().checkResponsiveness(scan_for_devices);
				scan_for_devices = false;
				failCounter = ClientMain.validConnection ? pythonAlivePoll.fail_allowance : failCounter - 1;
				// once the allowance is used up, stop polling and report the failure
				if (failCounter <= 0) {
					terminate();
					InputProcessorSingleton.getInstance().setConnStatus(pythonConnectionStatus.ReplyFail);
				}
				try {
					Thread.sleep(pollDelay);
				} catch (InterruptedException e) {
					QuarchLogger.logMessage(Level.WARNING, "Interrupted exception occured during thread sleep for python alive poll");
				}
			}
		}
		// Set only after the loop exits, so a caller can wait for it to know the poll has
		// finished.
		pollingStopped = true;
		QuarchLogger.logMessage(Level.CONFIG, "Python alive poll end : " + formatter.format(new Date()));
	}
	
}
