/*
 * Carries one command through a send-and-reply cycle: the text sent, optional multi-line and byte
 * forms, replies collected in a list or streamed to a queue, and flags about the exchange. A fair
 * single-permit semaphore lets a caller hold the struct exclusively between lockCmdStruc and
 * unlockCmdStruc.
 */
package Wrappers;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Semaphore;

public class CmdStruct {

  /**
   * Fair with one permit, so waiting threads get the lock in arrival order. Each lock needs
   * exactly one unlock; an extra unlock adds a second permit.
   */
  private final Semaphore cmdStrucLock = new Semaphore(1, true);

  public String command; // Command to send
  public List<String> longCommand;
  public List<String> response; // Response to command
  public BlockingQueue<String> liveResponseStrs = null; //Assign to stream responses back
  public String backEndDeviceHandler;
  public byte[] bArray;
  public ByteBuffer bBuffer = null;
  public int action;


  public csvTypes csvType=null;
  public String originalCmd;
  public enum csvTypes{
    LOCAL, //if the csv file is located locally
    REMOTE //if the csv file is located remotely
  }

  
  public boolean defaultDeviceIsValid = true; // Initially assume that the device is valid

  public boolean required_response=true; //Typically response required
  public boolean correct_write=false; 
 
  public CmdStruct() {init("");}
  public CmdStruct(String command) {
    init(command);
  }
  /**
   * init runs first because it creates the response list that this constructor adds to.
   */
  public CmdStruct(String command, String response) {
    init(command);
    this.response.add(response);
  }

  private void init(String command) {
    this.command = command;
    this.longCommand = new ArrayList<String>();
    this.response = new ArrayList<String>();
    this.bArray = null;
    this.backEndDeviceHandler = null;
    this.action = -1;
  }
  
  /**
   * Replies go to the queue when one is assigned, otherwise to the list. put waits while a bounded
   * queue is full. An interrupt prints a trace and drops that reply.
   */
  public void addReplyStr(String s) {
	  if (this.liveResponseStrs != null) {
		  try {
			this.liveResponseStrs.put(s);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	  } else {
		  this.response.add(s);
	  }
  }
  
  /**
   * Keeps the previous command in originalCmd. A second replace overwrites it with the first
   * replacement, so only one level is kept.
   */
  public void replaceCommand(String newCmd) {
    originalCmd=command;
    command=newCmd;
  }
  public void lockCmdStruc() {
    // Waits for the permit even if the thread is interrupted.
    this.cmdStrucLock.acquireUninterruptibly();
  }
  public void unlockCmdStruc() {
    this.cmdStrucLock.release();
  }

}
