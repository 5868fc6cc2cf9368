/*
 * Turns test description files into command strings for the Python side. Each file is split at the
 * first closing headerInfo tag: the text up to it is parsed into an xmlHeaderTemplate, and the
 * text after it is the test body, which may be encrypted. add_test_to_list scans a content folder
 * beside the running code and registers each header once in
 * InputProcessorSingleton.fileDescriptions, recording whether a key is held. The generate_ methods
 * reuse a registered header with the same file name, build a RequestTemplate holding a
 * RequestFunction, and serialize it into a CmdStruct through parsedXML.request_to_string.
 */
package application;

import IO.InputProcessorSingleton;
import IO.file_operations;
import IO.test_cover;
import IO.xmlHeaderTemplate;
import IO.xmlParser;

import Properties.AppGlobals;

import UI_Main.enum_test_start;

import Wrappers.CmdStruct;

import com.license4j.License;
import com.quarch.qc.logging.QuarchLogger;

import melsario.RequestFunction;
import melsario.RequestTemplate;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.regex.Pattern;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

public class test_controller {
	
	/**
	 * Four score counters, each starting at 1; as JavaFX properties they can be bound to or
	 * observed.
	 */
	public static IntegerProperty failPoints = new SimpleIntegerProperty(1);
	public static IntegerProperty passPoints = new SimpleIntegerProperty(1);
	public static IntegerProperty errorPoints = new SimpleIntegerProperty(1);
	public static IntegerProperty warningPoints = new SimpleIntegerProperty(1);
	
	/**
	 * Returns false only when the header or body cannot be read. A file whose name is already
	 * registered still returns true, but nothing is added, because check_if_header_exists_in_list
	 * returns true only for new names.
	 */
	public boolean unmarshalMXMLHeader(File file, boolean run_test){
		xmlHeaderTemplate test_header = header_from_file(file);
		if(test_header == null){
			//problem with reading the file
			QuarchLogger.logMessage(Level.WARNING, "Problem with parsing header from file : " + file.getName());
			return false;
		}
		String rest_of_test = test_from_file(file);
		if(rest_of_test == null){
			//problem with reading the file
			QuarchLogger.logMessage(Level.WARNING, "Problem reading encrypted test from file : " + file.getName());
			return false;
		}
		//check for duplicates
		if(check_if_header_exists_in_list(test_header)){
			//check if header is license compatible
			add_test_file_to_list(InputProcessorSingleton.getInstance().validLicenses,rest_of_test,test_header);
		}

		return true;
	}
	
	/**
	 * Builds the init_test command carrying the test body. Reusing the registered header means its
	 * license IDs drive decryption. Returns null when the file cannot be read or decryption
	 * throws.
	 */
	public CmdStruct generate_test_init_cmd(File file) {
		
		xmlHeaderTemplate test_header = header_from_file(file);
		if(test_header == null){
			return null;
		}
		
		test_header = get_test_held_in_mem(test_header);
			
		String rest_of_test = test_from_file(file);
		if(rest_of_test == null){
			return null;
		}
		
		return decrypt_and_add_to_send_cmd(file,test_header,rest_of_test);

	}
	
	/**
	 * Unlike generate_test_init_cmd, this reads only the header and sends no test body; start_mode
	 * picks the function call through create_cmd.
	 */
	public CmdStruct generate_test_cmds(File file, enum_test_start start_mode) {
		xmlHeaderTemplate test_header = header_from_file(file);
		if(test_header == null){
			return null;
		}
		
		test_header = get_test_held_in_mem(test_header);
		
		CmdStruct newTestStruct = new CmdStruct();
		
		create_cmd(test_header,newTestStruct,start_mode);
		
		return newTestStruct;

	}
	
	/**
	 * The shutdown request has no test fields, so it needs no file.
	 */
	public CmdStruct generate_shutdown_cmd() {
		CmdStruct newTestStruct = new CmdStruct();
		
		create_shutdown_cmd(newTestStruct);
		
		return newTestStruct;

	}
	
	/**
	 * The disconnect request is built like the shutdown request, with only the function call set.
	 */
	public CmdStruct generate_disconnect_cmd() {
		CmdStruct newTestStruct = new CmdStruct();
		
		create_disconnect_cmd(newTestStruct);
		
		return newTestStruct;

	}
	
	/**
	 * The loop does not break, so it returns the last registered header with a matching name, or
	 * the argument unchanged when none matches. Objects.equals lets two null names match.
	 */
	private xmlHeaderTemplate get_test_held_in_mem(xmlHeaderTemplate test_header){
		//check for duplicates
		for(xmlHeaderTemplate iTemplate : InputProcessorSingleton.getInstance().fileDescriptions){
						
			if(Objects.equals(iTemplate.getFileName(), test_header.getFileName())){
				//test already in memory so use that instead
				test_header = iTemplate;
			}
		}
		
		return test_header;
	}
	
	/**
	 * readFileToStringBuilder drops line breaks, and an empty result yields null. Without the tag,
	 * indexOf gives -1, so the substring starts at -1 + 13 = 12 and only the first 12 characters
	 * are dropped.
	 */
	private String test_from_file(File file){
		
		String file_content = readFileToStringBuilder(file);
		//def of stringBuilder error from file.
		if(file_content.length() == 0){
			return null;
		}
		//keep everything after the end of the header
		int end_of_header_string = file_content.indexOf("</headerInfo>");
		String rest_of_test = file_content.substring(end_of_header_string + "</headerInfo>".length());
		return rest_of_test;
	}
	
	/**
	 * The header is read through file_operations.read_file_to_str, not the reader used for the
	 * body. The parser gets the text up to and including the first closing tag. If the tag is
	 * missing, the end index is -1 + 13 = 12, so just 12 characters are parsed.
	 */
	private xmlHeaderTemplate header_from_file(File file){
		
		String my_headerString = file_operations.read_file_to_str(file);
		//def of stringBuilder error from file.
		if(my_headerString.length() == 0){
			return null;
		}
		//cut out the header string and parse it
		int end_of_header_stringBuilder = my_headerString.indexOf("</headerInfo>");
		String header = my_headerString.substring(0,end_of_header_stringBuilder + "</headerInfo>".length());
		xmlHeaderTemplate test_header = xmlParser.unmarshaltopHeader(file, header);
		return test_header;
	}
	
	/**
	 * On a name match this copies the registered header's license IDs onto the new header and
	 * returns false, so true means "not yet registered".
	 */
	private boolean check_if_header_exists_in_list(xmlHeaderTemplate test_header){
		boolean add_item = true;
		//check for duplicates
		for(xmlHeaderTemplate iTemplate : InputProcessorSingleton.getInstance().fileDescriptions){
			
			if(Objects.equals(iTemplate.getFileName(), test_header.getFileName())){
				//file already exists so do not add to active list and use the one we already have, just set the same end licenses
				add_item = false;
				test_header.setValidLicenseID(iTemplate.getValidLicenseID());
				break;
			}
		}
		return add_item;
	}
	
	/**
	 * Encrypted bodies are decrypted with the first matching license (see return_e_test). For
	 * unencrypted tests the e_test argument is replaced by a fresh read of the file, keeping only
	 * what follows the header. Any exception from decryption yields null.
	 */
	public CmdStruct decrypt_and_add_to_send_cmd(File file, xmlHeaderTemplate test_header, String e_test){
		//decrypt bottom section
		if(test_header.isDecryptReq()){
			try {
				e_test = return_e_test(test_header, InputProcessorSingleton.getInstance().validLicenses, e_test);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			//re-read the unencrypted file
			e_test = file_operations.read_file_to_str(file);
			//now remove the header info start and beyond.
			e_test = e_test.substring(e_test.indexOf("</headerInfo>") + "</headerInfo>".length());
		}
				
		//create a command to send the test file
		CmdStruct newTestStruct = new CmdStruct();
		add_pickled_test(e_test, test_header, newTestStruct);
		
		return newTestStruct;
		
	}
	
	/**
	 * Lines are joined without separators. Any open or read failure leaves an empty string, which
	 * test_from_file treats as unreadable.
	 */
	public String readFileToStringBuilder(File file){
		StringBuilder allLines = new StringBuilder();
		
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			String line = br.readLine();
			
			while (line != null) {
				allLines.append(line);
				line = br.readLine();
			}
						
	        br.close();
			   
			} catch (FileNotFoundException e){
				QuarchLogger.logMessage(Level.WARNING, "Could not find file " + file.getPath() + ", name: " + file.getName() );
				allLines.setLength(0);
			}
			catch(IOException e) {
				e.printStackTrace();
				allLines.setLength(0);
			}
		
		return allLines.toString();
	}
	
	/**
	 * The function value carries the whole test body, and directory, name and number come from the
	 * header. test_cover.test_working is set before the request is serialized.
	 */
	private void add_pickled_test(String bottomSection, xmlHeaderTemplate test_header, CmdStruct newTestStruct){
		RequestTemplate newRequest = new RequestTemplate();
		RequestFunction new_function = new RequestFunction();
		new_function.setFunction_dir(AppGlobals.userDIR);
		new_function.setTest_name(test_header.getTestName());
		new_function.setTest_number(test_header.getQtl_number());
		new_function.setFunction_call("init_test");
		new_function.setFunction_value(bottomSection);
		//mark that a test is being worked on
		test_cover.test_working = true;

		newRequest.setFunction(new_function);
		newTestStruct.command = InputProcessorSingleton.getInstance().parsedXML.request_to_string(newRequest);
	}
	
	/**
	 * The mode checks are separate ifs. A start_mode that matches none of the five leaves the
	 * function call unset in the serialized request.
	 */
	private void create_cmd(xmlHeaderTemplate test_header, CmdStruct newTestStruct, enum_test_start start_mode){
		RequestTemplate newRequest = new RequestTemplate();
		RequestFunction new_function = new RequestFunction();
		new_function.setFunction_dir(AppGlobals.userDIR);
		new_function.setTest_name(test_header.getTestName());
		new_function.setTest_number(test_header.getQtl_number());
		if(start_mode == enum_test_start.DOCUMENT)
			new_function.setFunction_call("document_mode");
		if(start_mode == enum_test_start.START)
			new_function.setFunction_call("start_test");		
		if(start_mode == enum_test_start.CUSTOM_VARS)
			new_function.setFunction_call("custom_variables");
		if(start_mode == enum_test_start.GEN_REPORT)
			new_function.setFunction_call("gen_report");
		if(start_mode == enum_test_start.SHUTDOWN)
			new_function.setFunction_call("shutdown");
		

		newRequest.setFunction(new_function);
		newTestStruct.command = InputProcessorSingleton.getInstance().parsedXML.request_to_string(newRequest);
	}
	
	/**
	 * Only the function call is set here, with no directory, test name or number, unlike
	 * create_cmd.
	 */
	private void create_shutdown_cmd(CmdStruct newTestStruct){
		RequestTemplate newRequest = new RequestTemplate();
		RequestFunction new_function = new RequestFunction();

		new_function.setFunction_call("shutdown");
		newRequest.setFunction(new_function);
		newTestStruct.command = InputProcessorSingleton.getInstance().parsedXML.request_to_string(newRequest);
	}
	
	private void create_disconnect_cmd(CmdStruct newTestStruct){
		RequestTemplate newRequest = new RequestTemplate();
		RequestFunction new_function = new RequestFunction();

		new_function.setFunction_call("disconnect");

		newRequest.setFunction(new_function);
		newTestStruct.command = InputProcessorSingleton.getInstance().parsedXML.request_to_string(newRequest);
	}
	
	/**
	 * Walks the licenses in order and, for each, the header's license IDs. The first license whose
	 * string equals an ID and carries a signed "password" feature decrypts with that value;
	 * otherwise a "groupListing" feature is used. A matching license with neither feature is
	 * passed over, and null comes back when nothing decrypts.
	 */
	public String return_e_test(xmlHeaderTemplate test_header, ArrayList<License> validLicenses, String rest_of_test) throws Exception{
		String ret_string = null;
		for(License validLicense : validLicenses){
			for(String item : test_header.getValidLicenseID()){
				String licenseString = validLicense.getLicenseString();
				if(validLicense.getLicenseString().equals(item)){
					if(validLicense.getLicenseText().getCustomSignedFeature("password") != null){
						//decrypt with specific password given
						String password = validLicense.getLicenseText().getCustomSignedFeature("password");
						ret_string = EncryptionClass.decrpytAll(rest_of_test,validLicense.getLicenseText().getCustomSignedFeature("password"));
						return ret_string;
					} else
					if(validLicense.getLicenseText().getCustomSignedFeature("groupListing") != null){
						//decrypt with generic group password given
						String groupPass = validLicense.getLicenseText().getCustomSignedFeature("groupListing");
						ret_string = EncryptionClass.decrpytAll(rest_of_test,validLicense.getLicenseText().getCustomSignedFeature("groupListing"));
						return ret_string;
					}
				}
			}
		}
		return ret_string;
	}
	
	/**
	 * Unencrypted tests always count as keyed, while encrypted ones take whatever
	 * ProductLicense.checkLicenses reports. The header is added in both cases.
	 */
	private void add_test_file_to_list(ArrayList<License> validLicenses, String rest_of_test, xmlHeaderTemplate test_header){
			if(test_header.isDecryptReq() == false){
				test_header.setHasKey(true);
			} else {
				test_header.setHasKey(ProductLicense.checkLicenses(rest_of_test, test_header, validLicenses));
			}
			InputProcessorSingleton.getInstance().fileDescriptions.add(test_header);
	}
	
	//locate the tests within the known directory
	public void add_test_to_list(ProductLicense productLicense) {
		// start from the location of the running code
		File f = new File(test_controller.class.getProtectionDomain().getCodeSource().getLocation().getPath());
		
		// Example: a code source of /project/target/classes becomes /project/target here. Its last
		// component is removed below, so the tests are looked for in /project/content/. A jar at
		// /opt/app/app.jar likewise gives /opt/app/content/.
		String path = f.getPath();
		// Code source paths come URL-encoded, so encoded characters (spaces, non-ASCII letters)
		// are restored before the path is used as a file name.
		path = URLDecoder.decode(path, StandardCharsets.UTF_8);
		
		String target_classes = File.separator + "target" + File.separator + "classes";
		if (path.endsWith(target_classes))
		{
			// if we are in a eclipse run mode, we have different path, so cut off target + classes
			path = path.replace(target_classes, File.separator + "target");
		}
		

		// splits the path into an array of components
		String pattern = Pattern.quote(System.getProperty("file.separator"));
		String[] str_array = path.split(pattern);
		// rebuild the path without its last element
		List<String> list = new ArrayList<String>(Arrays.asList(str_array));
		QuarchLogger.logMessage(Level.CONFIG, "Path list : " + list);
		// Removing the last component drops the jar name or "target", so content is looked for
		// beside it.
		list.remove(list.size()-1);
		str_array = list.toArray(new String[0]);
		path= String.join(System.getProperty("file.separator"), str_array);
		String destination = path + System.getProperty("file.separator") + "content" + System.getProperty("file.separator");

		// the directory where we are looking for tests
		File folder = new File(destination);
		QuarchLogger.logMessage(Level.CONFIG, "Finding test files in : " +  destination );
		File[] listOfFiles = folder.listFiles();
		// listFiles returns null when the folder is missing or not a directory; then no tests are
		// registered.
		if (listOfFiles == null) {
			return;
		}
		
		for (File test : listOfFiles) {
			// Only regular files ending in .des are parsed. Each is wrapped on its own, so one bad
			// header is logged and the remaining files still load.
			if (test.isFile() && test.getAbsolutePath().endsWith(".des")) {

				try {
					unmarshalMXMLHeader(test, false);
				} catch(Exception e) {
					QuarchLogger.logMessage(Level.WARNING, "Problem unmarshalling header for test " + test.getName());
	        	}
				
			}
		}

	}

	// for jar probes get the files in a directory
	private List<File> getTestFiles() {
		// Collects the entry names under the content/ resource through getResourceFiles. Any entry
		// whose URL conversion throws URISyntaxException is not added to the list.
		URL url = getClass().getClassLoader().getResource("content/");
		String path = url.getPath();
		List<String> items = new ArrayList<String>();
		List<File> files = new ArrayList<File>();
		// create file name list
		try {
			items = getResourceFiles(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// resolve the resources to the directory
		for (String item : items) {
			File file = null;
			try{
				file = new File(url.toURI());
				files.add(file);
			} catch(URISyntaxException e){
				file = new File(url.getPath());
		    }
		}
		return files;
	}
	
	
	/**
	 * Returns each line read from the resource stream as one entry name. The try-with-resources
	 * closes the reader and the stream even when reading fails.
	 */
	private List<String> getResourceFiles( String path ) throws IOException {
        List<String> filenames = new ArrayList<>();

        try( 
        	InputStream in = getResourceAsStream( path );
            BufferedReader br = new BufferedReader( new InputStreamReader( in ) ) ) {
        	
            String resource;

            while( (resource = br.readLine()) != null ) {
                filenames.add( resource );
            }
        }

        return filenames;
    }
	
	/**
	 * The thread's context class loader is tried first. This class's own lookup is used only when
	 * that returns null, and it resolves a name without a leading slash against this class's
	 * package.
	 */
	private InputStream getResourceAsStream( String resource ) {
        final InputStream in 
                = getContextClassLoader().getResourceAsStream( resource );

        return in == null ? getClass().getResourceAsStream( resource ) : in;
    }

    private ClassLoader getContextClassLoader() {
        return Thread.currentThread().getContextClassLoader();
    }
    
}
