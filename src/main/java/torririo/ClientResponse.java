package torririo;

import IO.InputProcessorSingleton;
import IO.connectionTargetType;
import IO.test_cover;
import IO.test_status;
import IO.xmlCustomVariables;

import Properties.AppGlobals;
import Properties.AppVersion;

import FenraVio.UI_CustomVariablesScene;

import UI_Main.display_alerts;
import UI_Main.enum_test_start;

import UI_Settings.customTestSelectionWrapper;

import Wrappers.CmdStruct;
import Wrappers.LogObject_Base;

import application.test_controller;

import com.quarch.qc.logging.QuarchLogger;

import melsario.RequestDrive;
import melsario.RequestModule;
import melsario.RequestReportFunction;
import melsario.RequestTemplate;
import melsario.ResponseAll;

import java.io.IOException;
import java.util.logging.Level;

import javafx.application.Platform;

import report_generation.content_obj;
import report_generation.func_add_table;
import report_generation.func_add_text;
import report_generation.function_add_chart;
import report_generation.function_type;
import report_generation.report_generator;
import report_generation.report_group;

import test_output.TopLevelFileIO;

public class ClientResponse {
	
	private boolean using_quarchpy = false; 

	public ResponseAll handle_request(CmdStruct rObj) {

	
		cut_out_request(rObj); //Cuts out the request outside of <Request> </Request>
		
		ResponseAll response_obj = new ResponseAll();
		//Parse received request into an Object
		final RequestTemplate request_obj = InputProcessorSingleton.getInstance().parsedXML.parse_request(rObj.command);
		
		// Most handlers return null when no reply is needed. An unknown request type returns the
		// empty ResponseAll created above.
		switch(request_obj.getRequest_type_enum() ) {
		
			case GUI:{ //handle gui command
				 response_obj = handle_gui_request(request_obj);
				 break;
			}
		
			case Function:{
				 response_obj = handle_function_request( request_obj);
				 break;
			}
			
			case Poll:{
				 response_obj = handle_poll_request( request_obj);
				 break;
			}
			
			case Variable:{
				 response_obj = handle_variable_request( request_obj);
				 break;
			}
			
			case Report_function:{
				 response_obj = handle_report_function(request_obj); //Send report function to report_function_handler to add it to report functions list to be ran when test is finished
				 break;
			}
			
			case Status:{
				
				 response_obj = handle_status_request(request_obj);
				 break;
			}
			
			case LOG:{ //handle log point result
				
				 response_obj = handle_log_request(request_obj);
				 break;
			}
			
			
			default:{ //Unknown section
				break;
			}
		
		}
		
		return response_obj;
	}
    
	
	private void cut_out_request(CmdStruct rObj) {
		//Extract request from command
		int sub_string_start = rObj.command.indexOf("<Request>");
        // The command must contain "<Request>". If it is missing, indexOf returns -1 and substring
        // throws StringIndexOutOfBoundsException.
        rObj.command = rObj.command.substring(sub_string_start);	
	}

	 private ResponseAll handle_report_function(RequestTemplate request_obj) {
		 RequestReportFunction report = request_obj.getReport_function();
		 
		 function_type report_function_type = function_type.valueOf(report.getFunction_type());
		 
		 content_obj content =  new content_obj();
		 
		 
		 // Table and chart functions are attached to the first report group with the same name. A
		 // new group is created when none matches, so group names act as keys.
		 switch(report_function_type) {
		 case TABLE:
			
			 //Create a table object from decomposed xml object
			 if(report.getTable_nested() != null) {
				 content.table = report.getTable_nested();
			 }
			 else {
				 content.table = report.getTable_unnested();
			 }
			 
			 content.list_table = report.getList_table2();
			 
			 
			 content.table_name= report.getTable_name();
			 content.group = report.getGroup();
			 
			 func_add_table add_table = new func_add_table(content);
			 
			 boolean found = false;
			 
			 //find report group that it corresponds to, if none exist make on of it
			 for(report_group group : InputProcessorSingleton.getInstance().current_test.getReport_groups() ) {
				 if(group.group.equals(content.group)) {
					 group.item_to_execute.add(add_table);
					 found = true;
					 break;
				 }
			 }
			 
			 if(!found) {
				report_group group = new report_group(add_table,report.getGroup());
				InputProcessorSingleton.getInstance().current_test.add_report_group(group);
			 }
			 
			 break;
		 case TEXT:
			 //TODO instantiate a new text object, add token if its custom string added if pre determined then just look at the string object
			 new func_add_text(null);
			 
			 break;
		 case CHART:

			 
			 
			 content.list_table = report.getList_table2();
			 
			 content.group = report.getGroup();
			 content.xaxis_name = report.getXaxis_name();
			 content.yaxis_name = report.getYaxis_name();
			 content.type = report.getType();
			 content.series_names = report.getSeries_names();
			 content.dataset_labels = report.getDataset_labels();
			 function_add_chart add_chart = new function_add_chart(content);
			 
			 boolean chartfound = false;
			 
			 //find report group that it corresponds to, if none exist make on of it
			 for(report_group group : InputProcessorSingleton.getInstance().current_test.getReport_groups() ) {
				 if(group.group.equals(content.group)) {
					 group.item_to_execute.add(add_chart);
					 chartfound = true;
					 break;
				 }
			 }
			 
			 if(!chartfound) {
				report_group group = new report_group(add_chart,report.getGroup());
				InputProcessorSingleton.getInstance().current_test.add_report_group(group);
			 }
			 
			 break;
		 default:
			 break;
		 
		 }

		// Report functions only queue work to run when the test finishes, so there is never a
		// reply.
		return null;
	}
	
	 
	private ResponseAll handle_variable_request(final RequestTemplate request_obj) {
		// The list is cleared before the UI opens, so the reply holds only what the user confirms
		// for this request.
		InputProcessorSingleton.current_test.current_test_cVariables.clear(); //remove held custom variables from last time as a new set is being added
		
		
		
		// The scene is built and shown on the JavaFX thread while this thread polls for it. This
		// method blocks, so calling it on the JavaFX application thread would keep the runLater
		// body from ever running.
		Platform.runLater(new Runnable() {

			@Override
			public void run() {
				//Display the custom variables scene where its updated
				if(InputProcessorSingleton.custom_variables_Scene == null) {//TODO might delete this later once its working then we can have multiple per gui
					
					
					InputProcessorSingleton.custom_variables_Scene = new UI_CustomVariablesScene(request_obj.getCustomVariables() );
				}
				InputProcessorSingleton.custom_variables_Scene.showModal();
			}});
		
		
		
		
			while(InputProcessorSingleton.custom_variables_Scene == null) {
				try {
					Thread.sleep(250);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		
		    // is_running is set only once the scene exists. The wait below ends when the scene
		    // clears the flag, and only then are the edited variables copied back.
		    InputProcessorSingleton.custom_variables_Scene.is_running = true;//reset the loop to active
		    while ( InputProcessorSingleton.custom_variables_Scene.get_is_running()) {
		    	try {
					Thread.sleep(250);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		    }
		    
		    
			//send back current custom variables edited in the ui and send them back to python
		    ResponseAll newResponse = new ResponseAll();
		    reply_custom_vars(newResponse);
		    
		    
		    
		    // Clearing the scene makes the next variable request build a new scene from its own
		    // variables instead of reusing this one.
		    InputProcessorSingleton.custom_variables_Scene = null;
		return newResponse;
	}
	
	
	private ResponseAll reply_custom_vars(ResponseAll newResponse) {
		
		//Add all custom variables to the newResponse to be sent out
		for(xmlCustomVariables item : InputProcessorSingleton.current_test.current_test_cVariables) {
			newResponse.add_custom_variable(item);
		}
		
		return newResponse;
	}


	private ResponseAll handle_log_request(RequestTemplate request_obj) {
		
		QuarchLogger.logMessage(Level.FINER, "XML Object received");
		LogObject_Base newObject = InputProcessorSingleton.getInstance().parsedXML.assignObject(request_obj.getLog_object(),true);

	
		
		//If is_log_point tag exists as a result increase test points instantiated by 1 and change test point progress bar, points must be added using result
		if(newObject.get_is_log_point() ) {
			InputProcessorSingleton.current_test.increment_current_test_point_num();
			
			// The numerator is cast first, so 3 of 12 points gives 0.25 and not integer 0. With
			// zero test points set, the double division gives Infinity or NaN instead of throwing.
			double current_progress = (double)InputProcessorSingleton.current_test.getCurrent_test_point_number()/(InputProcessorSingleton.current_test.getNumber_of_test_points());
		
			
			InputProcessorSingleton.getInstance().testCompleteProgress.set(current_progress);
		}
		
		InputProcessorSingleton.getInstance().LogObjects.add(newObject);
		
		InputProcessorSingleton.getInstance().visibleObjects.add(newObject);
		QuarchLogger.logMessage(Level.FINER, "# of Log : "+InputProcessorSingleton.getInstance().LogObjects.size());
		QuarchLogger.logMessage(Level.FINE, "Added LogObject to list");
		
		
		
		
		//Update last python update time to prevent timeouts
		InputProcessorSingleton.getInstance().lastPythonUpdateTime = System.currentTimeMillis();
		
		return null;
		
	}


	private ResponseAll handle_status_request(RequestTemplate request_obj) {

		//Set progress bar point value
		if(!request_obj.getStatus().getCompletionValue().isEmpty() ) {
			// The value must parse as a double, for example "0.5". Anything else throws
			// NumberFormatException out of this handler.
			InputProcessorSingleton.getInstance().testCompleteProgress.set(Double.valueOf(request_obj.getStatus().getCompletionValue().toLowerCase() ));
		}
		
		
		
		//update number of test points positions for test percentage calculations
		if(!request_obj.getStatus().getNum_of_test_points().isEmpty() ) {
			int test_points = Integer.parseInt(request_obj.getStatus().getNum_of_test_points() );
			InputProcessorSingleton.current_test.setNumber_of_test_points(test_points);
			// A new point total restarts the count, so progress is measured against the new total
			// from zero.
			InputProcessorSingleton.current_test.setCurrent_test_point_number(0);
		}
		
		
		//For multitest module testing multiply the number of points by the number of positions instead of this being overridden again
		if(!request_obj.getStatus().getadd_test_points().isEmpty() ) {
			int test_points = Integer.parseInt(request_obj.getStatus().getadd_test_points() );
			test_points = test_points * (InputProcessorSingleton.current_test.getNumber_of_test_points());
			InputProcessorSingleton.current_test.setNumber_of_test_points(test_points);
			
		}
		
		
		//TODO handle case where test is stopped and progress timer would dissapear
		//Count down the specified time and update the progress bar
		if(!request_obj.getStatus().getSubprocess_timer().isEmpty() ) {
			int countdown = Integer.parseInt(request_obj.getStatus().getSubprocess_timer() );
			InputProcessorSingleton.getInstance().countdown_progress_bar_update(countdown);
			
		}
		
		
		
		return null;
	}


	private ResponseAll handle_poll_request(RequestTemplate request_obj) {
		//Check poll type and add later when there are multiple of them
		switch(request_obj.getPoll().getPoll_type().toLowerCase() ) {
		case "drive_state":
		
			
			//On poll update last python update get current system time
			InputProcessorSingleton.getInstance().lastPythonUpdateTime = System.currentTimeMillis();
			
			
			
				return null;
		
		default: {
			//Unknown poll type TODO might log not known poll type
			//Stop the test as its an unknown poll type
			ResponseAll newResponse = new ResponseAll();
			
			//return stop request
			newResponse.setRequest_stop(true);
			return newResponse;
				
		}
		
		}
	} 

	
	
	private ResponseAll handle_function_request(RequestTemplate request_obj) {
		ResponseAll newResponse;
		//Function request switch statement
		switch(request_obj.getFunction().getFunction_call().toLowerCase() ) {
		
			case "clear":{ //Handle function call from server to clear the gui any log messages received
			
				
				QuarchLogger.logMessage(Level.FINER, "Clear Screen");
				InputProcessorSingleton.getInstance().clearLists();
				return null;
			}
			
			
			//Indicate only that test was stopped
			case "stop_test":{
				
				//Stop the test so we can't continue to another point
				InputProcessorSingleton.getInstance().selectionActive = null;
				
				 //only stop the test if test_cover is active to avoid dialog box appearing from old tests that just cancelled their windows. ie after pressing x and select ok
				if(InputProcessorSingleton.current_test != null) {
					
					InputProcessorSingleton.current_test.setStatus(test_status.STOPPED_USER);
					
					
					
					
					Platform.runLater(new Runnable() {

						@Override
						public void run() {
							
							//Stopped due to internal error
							display_alerts.displayAlertMessages(request_obj.getFunction().getFunction_value().replace(":", "\r\n"),"Test Stopped", "Test cannot be continued.");
						}});
				}
				
			
				return null;
				
			}
			
			//Case used  to stop the <timeout> sequence
			case "stop_timeout":{
				
				if(AppGlobals.recieveResponseTimeout != null) {
					
					//Set the timeout very high instead of using killing the thread. Saves bother of condition where we try to kill the thread while its sleeping and it complains
					AppGlobals.pythonAliveTimeout = Integer.MAX_VALUE;  
				}
				
				
				return null;
			}
			case "start_timeout":{
				
				// The last update time is set before any timeout thread starts, so a new thread
				// does not see the 0 that resetTestVariables left and time out at once.
				InputProcessorSingleton.getInstance().lastPythonUpdateTime = System.currentTimeMillis();
				if(AppGlobals.recieveResponseTimeout == null) {
					InputProcessorSingleton.getInstance().startPythonTimeoutThread(); //Only started once
				}
				
				if(AppGlobals.recieveResponseTimeout != null) {

					if(AppGlobals.recieveResponseTimeout.isRunning() == false) {
						InputProcessorSingleton.getInstance().startPythonTimeoutThread(); //Restart if no longer running
					}
					
					AppGlobals.pythonAliveTimeout = 20000; //Reset the value to its defult if the Thread is already started
					
					//Set last update time so we don't instantly start the timeout and cause a timeout error
					InputProcessorSingleton.getInstance().lastPythonUpdateTime = System.currentTimeMillis();
				}
				
				
				return null;
				
				
			}
			
			
			
			case "start_program":{
				//Call into python and send request to start the quarch program
				
				
				InputProcessorSingleton.getInstance().startQPS(request_obj.getFunction().getFunction_value());
				
			
				return null;
			}
			
			case "check_program":{ //Send response on if QUARCWerks is installed or not
				//Try to find QUARCWerk value
				
				if(InputProcessorSingleton.getInstance().attempt_find_qps_qpy()) {
					//install successful
					newResponse = new ResponseAll();
					newResponse.setQpy_installed(true);
					return newResponse;
				}else {
					//install unsuccessful
					newResponse = new ResponseAll();
					newResponse.setQpy_installed(false);
					return newResponse;
				}
			}
			
			
			
			case "finished_test":{
				//END test
				//QUARCWerks send this command on termination of regular exit
				InputProcessorSingleton.current_test.setTest_warnings(test_controller.warningPoints.get());
				InputProcessorSingleton.current_test.setTest_errors(test_controller.errorPoints.get());
				InputProcessorSingleton.current_test.setTests_failed(test_controller.failPoints.get());
				InputProcessorSingleton.current_test.setTests_passed(test_controller.passPoints.get());
				
				
				// A user stop keeps STOPPED_USER. Otherwise only zero failures and zero errors
				// give PASS, and warnings alone do not cause FAIL.
				if(InputProcessorSingleton.current_test.getStatus() != test_status.STOPPED_USER) {
					
					//If test was not stopped
					
					if(test_controller.failPoints.get() == 0 && test_controller.errorPoints.get() == 0) {
						//If failed points or error points == 0 then it was a pass
						InputProcessorSingleton.current_test.setStatus(test_status.PASS);
					}else {
						//If test failed or had errors set this to fail
						InputProcessorSingleton.current_test.setStatus(test_status.FAIL);
					}
				}
				
				
				
				//update progress bar and end the communication here similar to user closing down py
				InputProcessorSingleton.getInstance().testCompleteProgress.set(1.0);
				
				
				// In INIT mode with a working test cover, the progress set to 1.0 above is reset
				// to 0 and the mode moves to START for the next run.
				if(AppGlobals.start_mode == enum_test_start.INIT){
					//if launched from init the target port might behave differently due to multi systems
					//in this case we need to reset some of the runtime system states
					
					if(test_cover.test_working) {
						InputProcessorSingleton.current_test.setNumber_of_test_points(0);
						InputProcessorSingleton.current_test.setCurrent_test_point_number(0);
						InputProcessorSingleton.getInstance().testCompleteProgress.set(0.0);
						AppGlobals.start_mode = enum_test_start.START;
					}
					
				}
				
				//Intentionally terminate connection here
				//send way of preventing prompting stopped confirmation when stopped intentionally
				//stop timeout thread
				if(AppGlobals.recieveResponseTimeout != null) {
					AppGlobals.recieveResponseTimeout.terminate();
					// correctEndOfTest is set only when a timeout thread exists. It marks this end
					// as intended.
					InputProcessorSingleton.getInstance().correctEndOfTest.set(true); //signal done
					
				}
				
				
				//Terminate main loop
				AppGlobals.test_running.set(false);
				
				return null;
			}
			
			case "server_version":{
				//Python version check request return
				
				
				if(InputProcessorSingleton.getInstance().userRequestedStop) {
					//Case where recovery failed probably due to connection error, test warning dialog will still appear indicating that recovery was unsuccessful
					InputProcessorSingleton.getInstance().userRequestedStop = false;
				}
				
				
				//if the version is below the minimum send a fail message and request the test to terminate
				//TODO has a corner case if resurected but then stopped
				if(!validQuarchPy(request_obj.getFunction().getFunction_value() ) ){
					
					
					//Version is not at correct level
					//trigger a recovery state that is shutdown slower
					InputProcessorSingleton.getInstance().userStopCurrentTests(false, true); //User is not forcing termination
					
					
					// This must stay after the validQuarchPy call above, because that call is what
					// sets using_quarchpy when the value has no colon. The flag is never cleared
					// in this class, so it stays set for later requests on this instance.
					if(using_quarchpy) { //no version given, signal message to get upgraded to qcs and only for when using quarchpy
											//display in new thread
										Platform.runLater(new Runnable() {
											@Override
											public void run() {
												display_alerts.displayAlertMessages("Please upgrade QuarchPy to 2.1.0 or higher and download the QuarchQCS package.\n" + 
														"( pip install quarchQCS )\n", "QuarchQCS Version", "Connection attempted from deprecated QCS server.\n");
											}});
					}else { //QUARQCS not correct version display alert as normal
										//display in new thread
										Platform.runLater(new Runnable() {
											@Override
											public void run() {
												display_alerts.displayAlertMessages("Please upgrade quarchqcs to " + AppGlobals.minQuarchQcs + " or above", "QuarchQCS Version", "QuarchQCS version is not compatible with this QCS release");
											}
										});
					}
					
					
					
					
					newResponse = new ResponseAll();
					newResponse.setQpy_version_valid(false);
					return newResponse;
				}
				
				
				
				
				newResponse = new ResponseAll();
				
				//If version is correct return also the response to let it know all is correct and recovery will happen
				newResponse.setQpy_version_valid(true);
				
				
				
				//Send QCS version
				newResponse.setQcs_version_response(AppVersion.appVersion);
				return newResponse;
			}
			
		
		//Default case
		default:{
			//return stop the test if command is unknown
			
			
			ResponseAll responseAll = new ResponseAll();
			
			//return stop request
			responseAll.setRequest_stop(true);
			return responseAll;
	
		}
		
		}	
	}

	/*
	 * Validates a given host version string to test if it is at least the minimum QuarchQCS version
	 * 
	 * @param String request
	 * @return boolean
	 */
	
	public boolean validQuarchPy(String request){
		
		try {
			
			
			//extract actual version number
			String[] items = request.split(":");
			
			request = items[1];
		}catch(Exception e) {
			
			//Host is using quarchpy
			using_quarchpy = true; //In the case of quarchpy
			
			return false;
		}
		
		
		
		//If not version has been included then don't crash
		if(request.trim().isEmpty()) {
			return false;
		}
		
		
		
		
		// With no known minimum, every host version is treated as invalid.
		if(AppGlobals.minQuarchQcs.isEmpty() ) {
			return false; //default to invalid is minimum is unknown
		}
		
		// An exact match, ignoring case, is accepted before any numeric parsing.
		if((request.equalsIgnoreCase(AppGlobals.minQuarchQcs)) ){
			
			return true; //Version is the valid min
	    
		}else
		{
			//Compare the received version against the minimum version part by part
			try {
				
				
				String[] minQP = null;
				
				if(AppGlobals.minQuarchQcs.contains(".")) {
					minQP = AppGlobals.minQuarchQcs.split("\\.");
				}else {
					//ensure that its the minimum value reffering to a specific number of any kind
					minQP = new String[] {AppGlobals.minQuarchQcs};
				}
				
				String[] HostQP = null;
				
				if(request.contains(".")) {
					HostQP = request.trim().split("\\.");
				}else {
					HostQP = new String[] {request};
				}
			
			
				for (int i = 0;i < minQP.length; i++) {
					
					//Test if it the latest indice it must then be >= to the latest request index
					if(i == minQP.length-1) {
						if (Integer.parseInt(HostQP[i]) >=  Integer.parseInt(minQP[i])) { //ensure the host is higher or equal to the minimum
							return true; //Last item so now fine
						}else {
							return false;
						}
					}else if (i == HostQP.length-1) {
						if (Integer.parseInt(HostQP[i]) <=  Integer.parseInt(minQP[i])) { //last host item must be higher than the minimum
							return false;
						}else {
							return true;
						}
					}		
					
					//Test if item is more than minimum (valid)
					if (Integer.parseInt(HostQP[i]) > Integer.parseInt(minQP[i])) {
						return true;
					}
					//Test if item is less than minimum (invalid)
					else if(Integer.parseInt(HostQP[i]) < Integer.parseInt(minQP[i])) {
						return false;
					}
					
					//if not > or < then it must be == (continue comparison)
				}
				
			}catch(Exception e) {
				e.printStackTrace();
				return false;
			}
			
			
			
			return true; //default to correct quarchpy
		}
	    
		
		
	}
	
	
	
	private ResponseAll handle_gui_request(RequestTemplate request_obj) {
		
		//GUI Command switch
		switch(request_obj.getGui().getWindowMode().toLowerCase()) {
		
		case "py" :{ //multi choice selection for python modules
			
			InputProcessorSingleton.getInstance().conType = connectionTargetType.PYTHONMODULE;
			
			for(RequestModule item : request_obj.getGui().getQuarch_modules() ) {
				//Instanciate a selection list wrapper for it
				InputProcessorSingleton.getInstance().selectionList.add(new customTestSelectionWrapper(item) );
			
			}
			
			
			//Continue as QPS module selection
			return gui_choice_selection(request_obj);
		}
		
		case "qps":{ //multi choice selection for qps modules
			//instantiate the conntection type
			InputProcessorSingleton.getInstance().conType = connectionTargetType.QPSMODULE;
			
			//Parse a custom item for each module
			
			for(RequestModule item : request_obj.getGui().getQuarch_modules() ) {
				//Instantiate a selection list wrapper for it
				InputProcessorSingleton.getInstance().selectionList.add(new customTestSelectionWrapper(item) );
			
			}
			
			//Continue as QPS module selection
			return this.gui_choice_selection(request_obj);
		}
		
		case "drive":{//multi choice selection for drive selection
			//instantiate the conntection type
			InputProcessorSingleton.getInstance().conType = connectionTargetType.DRIVE;
			
			for(RequestDrive item : request_obj.getGui().getFound_drives() ) {
				//Instantiate a selection list wrapper for it
				InputProcessorSingleton.getInstance().selectionList.add(new customTestSelectionWrapper(item) );
			
			}
			
			return this.gui_choice_selection(request_obj);
		}
		
		case "system_devices":{ //used to update gui window with connected quarch products and drives
				
			//----UPDATE Detected system devices window
			
			InputProcessorSingleton.getInstance().system_devices.clear();
			
			
			//Pack all devices into a generic list container
			for(RequestModule item : request_obj.getGui().getQuarch_modules() ) {
				//Instantiate a selection list wrapper for it
				InputProcessorSingleton.getInstance().system_devices.add(new customTestSelectionWrapper(item) );
			
			}
			
			for(RequestDrive item : request_obj.getGui().getFound_drives() ) {
				//Instantiate a selection list wrapper for it
				InputProcessorSingleton.getInstance().system_devices.add(new customTestSelectionWrapper(item) );
			
			}
			
			
			// The rebuilt list is not pushed to the UI here. The flag marks it for the UI to pick
			// up.
			InputProcessorSingleton.getInstance().flag_update_modules_gui = true;
			
			
				
			break;
		}
		
		case "report":{
			
			
			//TODO receive list of dictionarys then iterate through them casting each object into report_generator_object-> add add them to final report
			
			InputProcessorSingleton.current_test.setTest_report((request_obj.getGui().getReport_items() ));
			 
			
			
			//If the report button was pressed run the report otherwise just dump to location normally
			if(AppGlobals.reportRequested) {
				
				execute_report();
				AppGlobals.reportRequested = false;
				
			}else {
				
				//Test was not user requested so just write out the input files only
				try {
					TopLevelFileIO.writeIndexFile();
					TopLevelFileIO.writeVariablesFile();
					
					
				} catch (IOException e) {
					// A write failure is printed only, and the handler still returns null.
					e.printStackTrace();
				}
            
			}
			
			break;
		}
		
		default:{
			
		}
		
		}
		
		return null;
	}

	
	private ResponseAll gui_choice_selection(RequestTemplate request_obj) {
		//Used when multitest selection is requested from either module or drive
		

		//Change the header of the multi module selection window
		if(!request_obj.getGui().getDescription().isEmpty()) {
			InputProcessorSingleton.getInstance().moduleSelectionHeader = request_obj.getGui().getDescription();
		}
		
		if(AppGlobals.recieveResponseTimeout != null) {
			//Indicate to the system that the external software will be the one in charge of user choice
	
			AppGlobals.pythonAliveTimeout = Integer.MAX_VALUE; //set this so the timer will not trigger while waiting whilst
		}
			
			
			//HANDLE user selected multi drive
		
			//Display a loop till user has selected a drive
		
			InputProcessorSingleton.getInstance().showNewSelectionScreen(false);
			
			
	
			// Each case that calls this method fills selectionList first. The list is cleared only
			// after a choice arrives, so the screen sees the full list.
			while(InputProcessorSingleton.getInstance().itemSelection == null) {
				try {
					Thread.sleep(250);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
			
			//clear selection list
			InputProcessorSingleton.getInstance().selectionList.clear();
			
			 //Continue code was input from user
			 QuarchLogger.logMessage(Level.FINE, "Chosen response : " + InputProcessorSingleton.getInstance().itemSelection);
				
		
			 //Send back selection response
			 ResponseAll newResponse = new ResponseAll();
						
			 newResponse.setUser_choice(InputProcessorSingleton.getInstance().itemSelection);
		
			 // Resetting to null lets the wait loop above block again on the next selection.
			 InputProcessorSingleton.getInstance().itemSelection = null;
			
			if(AppGlobals.recieveResponseTimeout != null) {
			 //Reset the timer so the timeout can continue to function normally
				AppGlobals.pythonAliveTimeout = 300000; //set to (300s = 5 Minutes max) test for now
				
				InputProcessorSingleton.getInstance().lastPythonUpdateTime = System.currentTimeMillis();
				QuarchLogger.logMessage(Level.INFO, "Started response timeout at 300 seconds");
			}
						
		
		return newResponse;
	}
	
	
	private void execute_report() {
		//peform report generation

				
		report_generator report_generator = new report_generator();
		Thread gen_report_Thread = new Thread(report_generator);
		gen_report_Thread.setName("report generator");
		gen_report_Thread.start();
		
		
		// The watcher thread lets handle_gui_request return without waiting for generation. It
		// polls every 250 ms until the generator thread ends.
		new Thread() {
			public void run() {
				
				//Waits for report generator to finish
				while(gen_report_Thread.isAlive()) {
					
					
					try {
						Thread.sleep(250);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			
				if(report_generator.was_success() == false) {
					//If failed output to the gui what failed
					
					String errorString = "";
					
					//combine string
					for(String error : report_generator.get_errors() ) {
						// Each error is prefixed with a carriage return, so the joined text starts
						// with one.
						errorString += "\r" + error;
					}
					
					
					//TODO prompt user
					display_alerts.displayAlertWarning(errorString, "Report Generator Error", "An error occured during report creation : " + errorString);
				}else {
					//Success notify user of completion
					
					//TODO prompt user or just write to gui
					display_alerts.displayAlertMessages("PDF saved to location : " + AppGlobals.Save_directory, "Report Generated", "Generated a report : " + report_generator.get_file_name());
				}
				
				
				
			}}.start();
		
		
	}
	
	
	
	
}
