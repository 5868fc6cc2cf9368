/*
 * Runs on its own thread to start mDNS service discovery. It creates a JmDNS instance, waits in
 * 250 ms steps until AppGlobals.guiActive is true, then registers a SampleListener for the
 * "_http._tcp.local." service type and returns.
 */
package application;

import Properties.AppGlobals;

import com.quarch.qc.logging.QuarchLogger;

import java.io.IOException;
import java.net.SocketException;
import java.util.logging.Level;

import javax.jmdns.JmDNS;

public class mDNS_Service implements Runnable {
	
	
	
	private static volatile boolean running = true;
	
	private static final int pollDelay = 30000;
	
	public void terminate(){
		running = false;
	}

	public boolean isRunning() { 
	    return running;
	}
	
	@Override
	public void run() {
		
			JmDNS jmdns;
	       
	        //Open a new JmDNS instance
	        try
			{
		        jmdns = JmDNS.create("255.255.255.255");
		        
		        //wait for the GUI, then add a new service listener
		        while(!AppGlobals.guiActive)
		        	Thread.sleep(250);
		        jmdns.addServiceListener("_http._tcp.local.", new SampleListener());
			}
			catch (SocketException e)
			{
				// Each of these failures is logged as SEVERE and the run ends with no listener
				// registered; nothing retries.
				QuarchLogger.logMessage(Level.SEVERE, "MDNS Socket Exception : " + e.toString());
				e.printStackTrace();
			}
			catch (IOException e)
			{
				QuarchLogger.logMessage(Level.SEVERE, "MDNS IO Exception : " + e.toString());
				e.printStackTrace();
			}
	        catch (InterruptedException e)
			{
	        	QuarchLogger.logMessage(Level.SEVERE, "MDNS Interrupted Exception : " + e.toString());
				e.printStackTrace();
			}
	
	}

	
}
