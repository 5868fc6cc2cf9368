/*
 * Converts between XML text and the program's JAXB types: log messages, requests, local and remote
 * commands, responses and test file headers. Each method creates its own JAXBContext for one class
 * on every call, and the class has no fields, so the methods can be called in any order. Log XML
 * goes through loadXmlToLogObject into assignObject, which picks a log wrapper class from the log
 * type and can queue the message XML for the log file. When JAXB fails, marshalling methods return
 * "" and unmarshalling methods return null, reporting the error through QuarchLogger or a stack
 * trace.
 */
package IO;

import Wrappers.CmdStruct;
import Wrappers.LogComment;
import Wrappers.LogDebug;
import Wrappers.LogError;
import Wrappers.LogObject_Base;
import Wrappers.LogObject_Type;
import Wrappers.LogQuarchCommand;
import Wrappers.LogResultAdditionalInfo;
import Wrappers.LogResultStatistic;
import Wrappers.LogTestResult;
import Wrappers.LogTestReturn;
import Wrappers.LogTestSummary;
import Wrappers.LogWarning;

import com.quarch.qc.logging.QuarchLogger;

import melsario.JaxbList;
import melsario.RequestReportFunction;
import melsario.RequestTemplate;
import melsario.ResponseAll;
import melsario.inner_list;
import melsario.logTemplate;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.logging.Level;

import test_output.WriteToXmlLogFile;

public class xmlParser {
	/**
	 * Builds an example report_function request: a TABLE function named my_table whose list_table2
	 * holds three inner_list rows, col1 to col3, then 1 to 3, then 4 to 6.
	 */
	private static void marshal() {
        xmlParser parser = new xmlParser();

        RequestTemplate item = new RequestTemplate();
        item.setRequestType("report_function");
        
        RequestReportFunction report_function = new RequestReportFunction();
        report_function.setFunction_type("TABLE");
        report_function.setTable_name("my_table");
        
        inner_list inner =  new inner_list();
        inner.setStrings(Arrays.asList("col1","col2","col3"));
        inner_list inner2 =  new inner_list();
        inner2.setStrings(Arrays.asList("1","2","3"));
        inner_list inner3 =  new inner_list();
        inner3.setStrings(Arrays.asList("4","5","6"));
        JaxbList outer = new JaxbList(Arrays.asList(inner, inner2, inner3));
        report_function.setList_table2(outer);
        
        item.setReport_function(report_function);
	}

	/**
	 * Unmarshals a logTemplate from input and converts it with assignObject, passing write_to_file
	 * through; a JAXBException is logged as a WARNING with the full input and yields null.
	 */
	public LogObject_Base loadXmlToLogObject(String input, boolean write_to_file) {

		logTemplate newLogObject = new logTemplate();

		LogObject_Base retObject = new LogObject_Base();
		try {
			JAXBContext jaxbContext = JAXBContext.newInstance(logTemplate.class);

			Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

			StringReader reader = new StringReader(input);

			newLogObject = (logTemplate) jaxbUnmarshaller.unmarshal(reader);

			retObject = assignObject(newLogObject, write_to_file);

			return retObject;

		} catch (JAXBException e) {
			QuarchLogger.logMessage(Level.WARNING, "Failed to UnMarshall XML \n " + input + "\n" + e.getMessage());
			return null;
		}

	}

	/**
	 * Pretty-prints the template; on a JAXBException it logs the template's unique ID and returns
	 * "".
	 */
	public String loadLogObjectToXml(logTemplate input) {
		String output = "";
		try {

			JAXBContext jaxbContext = JAXBContext.newInstance(logTemplate.class);
			Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
			// output pretty printed
			jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

			StringWriter sw = new StringWriter();
		
			jaxbMarshaller.marshal(input, sw);
			output = sw.toString();

		} catch (JAXBException e) {
			QuarchLogger.logMessage(Level.WARNING,
					"Could not marshall request template to string! : " + input.getUniqueID());
		}

		return output;
	}
	
	/**
	 * Any exception yields null after a stack trace; for example, a null message makes the
	 * StringReader constructor throw a NullPointerException, which the second catch handles.
	 */
	public RequestTemplate parse_request(String message)
	{
		RequestTemplate retObject = new RequestTemplate();
		
		try
		{
		
			JAXBContext jaxbContext = JAXBContext.newInstance(RequestTemplate.class);
			Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
			
			StringReader reader = new StringReader(message);
			
			retObject = (RequestTemplate) jaxbUnmarshaller.unmarshal(reader);
			
			return retObject;
		
		}
		catch (JAXBException e) 
		{
			e.printStackTrace();
		}
		catch(Exception err)
		{
			err.printStackTrace();
		}
		
		return null;
		
		
	}

	
	/**
	 * Returns formatted XML, or "" after logging the request type if marshalling fails.
	 */
	public String request_to_string(RequestTemplate request_obj)
	{
		String output = "";
		try {

			JAXBContext jaxbContext = JAXBContext.newInstance(RequestTemplate.class);
			Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
			// output pretty printed
			jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

			StringWriter sw = new StringWriter();
		
			jaxbMarshaller.marshal(request_obj, sw);
			output = sw.toString();

		} catch (JAXBException e) {
			QuarchLogger.logMessage(Level.WARNING,
					"Could not marshall request template to string! : " + request_obj.getRequestType());
		}

		return output;

	}
	/**
	 * Builds the typed log object for item's log type, compared after upper-casing, so "error" and
	 * "Error" both give a LogError. With write_to_file set, every item is first queued as UNKNOWN.
	 * ERROR, TESTRESULT and RESULT_STATISTIC items are then queued a second time under their own
	 * type, so those appear twice in the write queue.
	 */
	public LogObject_Base assignObject(logTemplate item, boolean write_to_file) {
		LogObject_Base retObject = null;

		if (write_to_file)
			WriteToXmlLogFile.addToWriteQueue(loadLogObjectToXml(item), LogObject_Type.UNKNOWN);

		switch (item.getLogTypeString().toUpperCase()) {
		case "COMMENT":
			retObject = new LogComment(item.getUniqueID(), item.getTimestamp(), item.getLogTypeString(),
					item.getText(), item.getMessageSource(), item.getLogDetails());

			break;

		case "WARNING":

			retObject = new LogWarning(item.getUniqueID(), item.getTimestamp(), item.getLogTypeString(), item.getText(),
					item.getMessageSource(), item.getLogDetails());
			break;

		case "ERROR":
			retObject = new LogError(item.getUniqueID(), item.getTimestamp(), item.getLogTypeString(), item.getText(),
					item.getMessageSource(), item.getLogDetails());

			if (write_to_file)
				WriteToXmlLogFile.addToWriteQueue(loadLogObjectToXml(item), LogObject_Type.ERROR);
			break;

		case "TESTRESULTINFO":
			retObject = new LogResultAdditionalInfo(item.getUniqueID(), item.getTimestamp(), item.getLogTypeString(),
					item.getText(), item.getMessageSource(), item.getLogDetails());

			break;

		case "TESTRESULT":
			retObject = new LogTestResult(item.getUniqueID(), item.getTimestamp(), item.getLogTypeString(),
					item.getText(), item.getMessageSource(), item.getLogDetails(), item.getTest_result());
			// Group, sub-group and check point ID are copied only when non-empty, so an empty
			// value in the XML leaves the object's own value unchanged.
			if (!item.getLog_group().isEmpty())
				((LogTestResult) retObject).setLog_group(item.getLog_group());
			if (!item.getLog_sub_group().isEmpty())
				((LogTestResult) retObject).setLog_sub_group(item.getLog_sub_group());
			if (!item.getCheck_point_id().isEmpty())
				((LogTestResult) retObject).setCheck_point_id(item.getCheck_point_id());
			
			if (write_to_file)
				WriteToXmlLogFile.addToWriteQueue(loadLogObjectToXml(item), LogObject_Type.TESTRESULT);
			break;

		case "DEBUG":
			retObject = new LogDebug(item.getUniqueID(), item.getTimestamp(), item.getLogTypeString(), item.getText(),
					item.getMessageSource(), item.getLogDetails());
			break;

		case "TESTSUMMARY":
			retObject = new LogTestSummary(item.getUniqueID(), item.getTimestamp(), item.getLogTypeString(),
					item.getText(), item.getMessageSource(), item.getLogDetails());
			break;

		case "QUARCHCOMMAND":
			retObject = new LogQuarchCommand(item.getUniqueID(), item.getTimestamp(), item.getLogTypeString(),
					item.getText(), item.getMessageSource(), item.getLogDetails());
			break;

		case "RESULT_STATISTIC":
			retObject = new LogResultStatistic(item.getUniqueID(), item.getTimestamp(), item.getLogTypeString(),
					item.getText(), item.getMessageSource(), item.getLogDetails());
			if (!item.getLog_group().isEmpty())
				((LogResultStatistic) retObject).setLog_group(item.getLog_group());
			if (!item.getLog_sub_group().isEmpty())
				((LogResultStatistic) retObject).setLog_sub_group(item.getLog_sub_group());
			// This is the only branch that copies the item's category onto the log object.
			if (!item.getCategory().isEmpty())
				retObject.setCategory(item.getCategory());

			if (write_to_file)
				WriteToXmlLogFile.addToWriteQueue(loadLogObjectToXml(item), LogObject_Type.RESULT_STATISTIC);

			break;
			
		case "TESTRETURN":
			retObject = new LogTestReturn(item.getUniqueID(), item.getTimestamp(), item.getLogTypeString(),
					item.getText(), item.getMessageSource(), item.getLogDetails());
			break;

		// Any other type string, including an empty one, becomes a plain LogObject_Base and is
		// queued only under UNKNOWN.
		default:
			retObject = new LogObject_Base(item.getUniqueID(), item.getTimestamp(), item.getLogTypeString(),
					item.getText(), item.getMessageSource(), item.getLogDetails());
		}

		return retObject;

	}

	/**
	 * Removes every "\n" from the command text before parsing, so "<a>\n<b/>\n</a>" parses as
	 * "<a><b/></a>". Newlines inside element text are dropped too, joining those lines, while "\r"
	 * characters are kept. Returns null after a stack trace on a JAXBException.
	 */
	public csvTemplateLocal loadXmlToTestObject(CmdStruct item) {
		csvTemplateLocal retObject = new csvTemplateLocal();
			try {
				JAXBContext jaxbContext = JAXBContext.newInstance(csvTemplateLocal.class);

				Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

				StringReader reader = new StringReader(item.command.replace("\n", ""));

				retObject = (csvTemplateLocal) jaxbUnmarshaller.unmarshal(reader);
			

			} catch (JAXBException e) {
				e.printStackTrace();
				return null;
			}
		return retObject;

	}

	/**
	 * On success returns the parsed header with fileName set to the file's absolute path. On a
	 * JAXBException the still-default header is renamed "Invalid file format : " plus the file
	 * name, marked as having no key and added to the InputProcessorSingleton file descriptions.
	 * Null is then returned, so the bad file still appears in that list while the caller gets
	 * null.
	 */
	public static xmlHeaderTemplate unmarshaltopHeader(File file, String header) {
		xmlHeaderTemplate retObj = new xmlHeaderTemplate();
		try {
			JAXBContext jaxbContext = JAXBContext.newInstance(xmlHeaderTemplate.class);

			Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
			
			StringReader reader = new StringReader(header);

			retObj = (xmlHeaderTemplate) jaxbUnmarshaller.unmarshal(reader);
			retObj.setFileName(file.getAbsolutePath());
			return retObj;

		} catch (JAXBException e) {
			
			retObj.setTestName("Invalid file format : " + file.getName());
			retObj.setHasKey(false);
			InputProcessorSingleton.getInstance().fileDescriptions.add(retObj);
			QuarchLogger.logMessage(Level.SEVERE, "FILE FORMAT INVALID - " + file.getName() + " - MISSING HEADER 1");
			return null; 
		}

	}

	/**
	 * Same parse as loadXmlToTestObject but takes the text as given, with newlines kept.
	 */
	public csvTemplateLocal unmarshallXMLLocal(String input) {
		csvTemplateLocal retObject = new csvTemplateLocal();
		try {
			JAXBContext jaxbContext = JAXBContext.newInstance(csvTemplateLocal.class);

			Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

			StringReader reader = new StringReader(input);

			retObject = (csvTemplateLocal) jaxbUnmarshaller.unmarshal(reader);

			return retObject;

		} catch (JAXBException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Returns "" after a stack trace when marshalling fails.
	 */
	public String marshallXMLLocal(csvTemplateLocal input) {
		String output = "";
		try {

			JAXBContext jaxbContext = JAXBContext.newInstance(csvTemplateLocal.class);
			Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
			// output pretty printed
			jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

			StringWriter sw = new StringWriter();
		
			jaxbMarshaller.marshal(input, sw);
			output = sw.toString();

		} catch (JAXBException e) {
			e.printStackTrace();
		}

		return output;

	}

	/**
	 * The returned command's uniqueID stays null, since that property is transient.
	 */
	public csvTemplateRemote unmarshallXMLRemote(String input) {
		csvTemplateRemote retObject = new csvTemplateRemote();
		try {
			JAXBContext jaxbContext = JAXBContext.newInstance(csvTemplateRemote.class);

			Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

			StringReader reader = new StringReader(input);

			retObject = (csvTemplateRemote) jaxbUnmarshaller.unmarshal(reader);

			return retObject;

		} catch (JAXBException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Writes a RemoteCommand document without uniqueID, since that property is transient, or
	 * returns "" on failure.
	 */
	public String xmlremote_cmd_tostring(csvTemplateRemote input) {
		String output = "";
		try {

			JAXBContext jaxbContext = JAXBContext.newInstance(csvTemplateRemote.class);
			Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
			// output pretty printed
			jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

			StringWriter sw = new StringWriter();
		
			jaxbMarshaller.marshal(input, sw);
			output = sw.toString();

		} catch (JAXBException e) {
			e.printStackTrace();
		}

		return output;

	}

	/**
	 * Pretty-prints a ResponseAll, returning "" after a stack trace if JAXB fails.
	 */
	public String marshall_response(ResponseAll response_obj) {
		String output = "";
		try {

			JAXBContext jaxbContext = JAXBContext.newInstance(ResponseAll.class);
			Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
			// output pretty printed
			jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

			StringWriter sw = new StringWriter();
		
			jaxbMarshaller.marshal(response_obj, sw);
			output = sw.toString();

		} catch (JAXBException e) {
			e.printStackTrace();
		}

		return output;

	}

	/**
	 * Reverses marshall_response, returning null after a stack trace when the text does not
	 * unmarshal.
	 */
	public ResponseAll unmarshall_response(String input) {
		ResponseAll retObject = new ResponseAll();
		try {
			JAXBContext jaxbContext = JAXBContext.newInstance(ResponseAll.class);

			Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

			StringReader reader = new StringReader(input);

			retObject = (ResponseAll) jaxbUnmarshaller.unmarshal(reader);

			return retObject;

		} catch (JAXBException e) {
			e.printStackTrace();
			return null;
		}

	}
}
