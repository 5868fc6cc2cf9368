/*
 * Drives the settings window: it switches between four panes (general, appearance, licensing,
 * support) from the tab buttons or from a caller, and handles each pane's actions. initialise must
 * run first, because it stores the stage that owns every chooser dialog, wires all button
 * handlers, opens the general pane and shows the current licence. The licensing pane reads a
 * chosen licence file, validates it and saves it. The general pane writes hardware identifiers
 * with customer details to a text file, and copies chosen files into the user content folder.
 * Confirmations pass through showValidation, which shows a message on a label for five seconds.
 */
package UI_Settings;

import IO.InputProcessorSingleton;

import Properties.AppGlobals;
import Properties.AppPropertiesData;

import UI_Main.display_alerts;

import application.ProductLicense;

import com.license4j.HardwareID;
import com.license4j.License;
import com.license4j.ValidationStatus;
import com.quarch.qc.logging.QuarchLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

/**
 * Controller for the settings scene.
 *
 */
public class UI_SettingsSceneController {
	
	/**
	 * The four names are compile-time constants, which is what lets changeTab use them as switch
	 * case labels.
	 */
	private final String general = "general";
	private final String appearence = "appearence";
	private final String licensing = "licensing";
	private final String support = "support";
	
	@FXML private Button btn_generalTab, btn_appearenceTab, btn_licensingTab, btn_supportTab;
	@FXML private Pane pane_general, pane_appearence, pane_licensing, pane_support, pane_newUpgrade;
	@FXML private Button btn_SelectLicense, btn_ValidateLicense, btn_copyTest, Btn_genHardwareID, btn_save_file_chooser, btn_save_dir; 
	@FXML private TextField TF_LicenseLocation, tf_save_dir, ti_name, ti_po; // TF(s) = TextFields 
	@FXML private ChoiceBox<String> cb_license;
	@FXML private TextArea TA_license_details, TA_current_license_deets;
	@FXML private Label LB_Confirmation, LB_Instructions, lb_support1, lb_support2, lb_support3, LB_validation, LB_fileLocation, lb_show_save, required_po, required_name, required_license; 
	@FXML private ImageView IV_Quarch_icon;
	@FXML private VBox VBox_CurrentLicense;
	final FileChooser fileChooser = new FileChooser();
	
	/**
	 * Null until initialise runs; the handlers pass it as the owner of each file and directory
	 * dialog.
	 */
	Stage stage;
	List<String> licenseStuff = new ArrayList<String>();
	
	
	/**
	 * Called once by the settings window after its layout loads and before the stage is shown. The
	 * stage is stored first because the handlers wired next use it. Only the appearance tab button
	 * is hidden; its pane and handler stay, so changeTab(appearence) can still show that pane.
	 */
	@FXML
	public void initialise(Stage stage){
		this.stage = stage;
		
		//Hide the appearence tab
		btn_appearenceTab.setVisible(false);
		
		//intialise button responses 
		initListeners();
		
		//Open on the general tab
		changeTab(general);
		
		//Show current license
		showCurrentLicenseFeatures();
		
		// Only the instance's class is used here: the absolute resource path is resolved through
		// that class, and a missing image would make getResource return null and toExternalForm
		// throw.
		AppPropertiesData appProperties = new AppPropertiesData();
		IV_Quarch_icon.setImage(new Image(appProperties.getClass().getResource("/Quarch_logo.png").toExternalForm()));
	}
	
	/**
	 * Walks the licences held by the input processor singleton. The text area is cleared on every
	 * pass, and each licence whose status is LICENSE_VALID then replaces its whole contents, so
	 * the area holds one licence's details at most. Missing fields read n/a, N/A or No Expiration
	 * instead of null.
	 */
	private void showCurrentLicenseFeatures() {
		for(License license : InputProcessorSingleton.getInstance().validLicenses){
			
			//Clear Text area
			TA_current_license_deets.clear();
			
	    	if (license.getValidationStatus() != ValidationStatus.LICENSE_VALID) {
	    		continue;       
	    	}
	    	
	    	String fullName = ((license.getLicenseText().getUserFullName() != null) ? license.getLicenseText().getUserFullName() : "n/a");
	    	String productName = ((license.getLicenseText().getLicenseProductName() != null) ? license.getLicenseText().getLicenseProductName() : "n/a");
	    	String emailAddress = ((license.getLicenseText().getUserEMail() != null) ? license.getLicenseText().getUserEMail() : "n/a");
	    	String userRegisteredTo = ((license.getLicenseText().getUserRegisteredTo() != null) ? license.getLicenseText().getUserRegisteredTo() : "n/a");
	    	String userCompany = ((license.getLicenseText().getUserCompany() != null) ? license.getLicenseText().getUserCompany() : "n/a");
	    	// A company equal to this fixed test value, ignoring case, is shown as n/a, as if no
	    	// company were set.
	    	userCompany = ((userCompany.equalsIgnoreCase("License4j test")) ? "n/a" : userCompany);
	    	
	    	String expirationDate = ((license.getLicenseText().getLicenseExpireDate() != null) ? license.getLicenseText().getLicenseExpireDate().toString() : "No Expiration");
	    	String HardwareID = ((license.getLicenseText().getLicenseHardwareID() != null ) ? license.getLicenseText().getLicenseHardwareID().toString() : "N/A");
	    	
	    	//Append each set of data received from the current license 
	    	StringBuilder details = new StringBuilder();	    	
	    	details.append("Full name: " + fullName);
	    	details.append("\n\nProduct name: " + productName);
	    	details.append("\n\nEmail Address: " + emailAddress);
	    	details.append("\n\nRegistered to: " + userRegisteredTo);
	    	details.append("\n\nCompany: " + userCompany);
	    	details.append("\n\nExpiration date: " + expirationDate);
	    	details.append("\n\nHardware ID : " + HardwareID);
	    	
	    	//Set the Text Feeld to the appended details
	    	TA_current_license_deets.textProperty().set(details.toString());
	    				
		}
	}

	/**
	 * Besides wiring handlers, this sets the fixed texts and the default save directory, hides the
	 * three required-field markers, and fills the licence choice box with a single option that is
	 * also preselected.
	 */
	private void initListeners() {
		
		
		LB_Instructions.setText("To browse license options, visit our website : www.vendor.example\n"
				+ "To request an upgrade, contact your local reseller.");
		
		tf_save_dir.setText(AppGlobals.homeDIR);
		lb_support1.setText("Vendor Website : www.vendor.example");
		lb_support2.setText("Support email  : Support@vendor.example");
		lb_support3.setText("Documentation  : www.vendor.example ");
		
		required_license.setVisible(false);
		required_name.setVisible(false);
		required_po.setVisible(false);

		cb_license.setItems(FXCollections.observableArrayList("Gold_1yr"));
		cb_license.setValue("Gold_1yr");
		
		btn_appearenceTab.setOnAction(new EventHandler<ActionEvent>() {			
			@Override public void handle(ActionEvent e) {
				changeTab(appearence);
			}
		});
		
		btn_generalTab.setOnAction(new EventHandler<ActionEvent>() {			
			@Override public void handle(ActionEvent e) {
				changeTab(general);
			}
		});
		
		btn_licensingTab.setOnAction(new EventHandler<ActionEvent>() {			
			@Override public void handle(ActionEvent e) {
				changeTab(licensing);
			}
		});
		
		btn_supportTab.setOnAction(new EventHandler<ActionEvent>() {			
			@Override public void handle(ActionEvent e) {
				changeTab(support);
			}
		});	
		
		//Choose license file and location
		btn_SelectLicense.setOnAction(new EventHandler<ActionEvent>() {			
			@Override public void handle(ActionEvent e) {
								
				File file = fileChooser.showOpenDialog(stage);

				// A cancelled dialog returns null and leaves the current path in the field as it
				// was.
				if (file != null) {
					TF_LicenseLocation.setText(file.getAbsolutePath());
				}
			}
		});
		
		//Choose directory to save hardware file
		btn_save_file_chooser.setOnAction(new EventHandler<ActionEvent>() {			
			@Override public void handle(ActionEvent e) {
								
				DirectoryChooser directoryChooser = new DirectoryChooser();
				File selectedDirectory = directoryChooser.showDialog(stage);

				// A cancelled dialog resets the field to the home directory; it does not keep an
				// earlier choice.
				if (selectedDirectory == null) {
					tf_save_dir.setText(AppGlobals.homeDIR);
				} else {
					tf_save_dir.setText(selectedDirectory.getAbsolutePath());
				}
			}
		});
		
		//Save the given directory
		btn_save_dir.setOnAction(new EventHandler<ActionEvent>() {			
			@Override public void handle(ActionEvent e) {
																				
				// Only a fully empty field falls back to the home directory, and whitespace is
				// kept as typed. The hardware ID writer reads AppGlobals.Save_directory and not
				// the text field, so a chosen or typed directory takes effect only after this
				// button is pressed.
				AppGlobals.Save_directory = tf_save_dir.getText().isEmpty() ? AppGlobals.homeDIR : tf_save_dir.getText();
				
				showValidation(lb_show_save, "Saved directory");
								
			}
		});
				
		//Generate hardware file and save into the directory
		Btn_genHardwareID.setOnAction(new EventHandler<ActionEvent>() {			
			@Override public void handle(ActionEvent e) {
								
				
				//Check if the PO Number or Name are empty - if yes show error and dont proceed 
				if( ti_name.getText().isEmpty() || ti_po.getText().isEmpty())
				{
					required_name.setVisible(true);
					required_po.setVisible(true);
					return;
				}
			
				//Generate HWID file
				StringBuilder hw_id = new StringBuilder();
				hw_id.append("Customer name : " + ti_name.getText());
				hw_id.append("\nPO Number : " + ti_po.getText());
				hw_id.append("\n");
				// The four identifiers come from the licensing library's HardwareID helpers and
				// are queried again when the file is written below.
				hw_id.append("\nEthernet ID : " + HardwareID.getHardwareIDFromEthernetAddress());
				hw_id.append("\nHDD ID : " + HardwareID.getHardwareIDFromHDDSerial());
				hw_id.append("\nHostName ID : " + HardwareID.getHardwareIDFromHostName());
				hw_id.append("\nVolume ID : " + HardwareID.getHardwareIDFromVolumeSerialNumber());
				
				//Add text to the textField
				TA_license_details.setText(hw_id.toString());
				
				QuarchLogger.logMessage(Level.CONFIG, "HW ID Generated");
				QuarchLogger.logMessage(Level.CONFIG, "HW id: " +  hw_id.toString() );
				
				PrintWriter writer = null;
				try {
					// The file name is fixed within the saved directory, so each generation
					// overwrites the last one. This PrintWriter constructor creates or truncates
					// the file, and throws FileNotFoundException if it cannot be opened for
					// writing.
					writer = new PrintWriter(AppGlobals.Save_directory + System.getProperty("file.separator") + "QuarchHardwareID.txt", "UTF-8");
				
				
					//Write Customer details to file
					writer.println("Customer name : " + ti_name.getText());
					writer.println("PO Number : " + ti_po.getText());

					//Write HWID to file
					writer.println("Ethernet ID : " + HardwareID.getHardwareIDFromEthernetAddress());
					writer.println("HDD ID : " + HardwareID.getHardwareIDFromHDDSerial());
					writer.println("HostName ID : " + HardwareID.getHardwareIDFromHostName());
					writer.println("Volume ID : " + HardwareID.getHardwareIDFromVolumeSerialNumber());
					
					//Properties of the file activity
					showValidation(LB_fileLocation, "Saved to " + AppGlobals.Save_directory + System.getProperty("file.separator") + "QuarchHardwareID.txt");
				} catch (FileNotFoundException | UnsupportedEncodingException e1) {
					// On failure no confirmation is shown, and the finally block still runs.
					e1.printStackTrace();
					return;

				} finally {
					// The writer stays null when the constructor threw, so there is nothing to
					// close.
					if (writer != null) {
						writer.close();
					}
				}
								
			}
		});
		
		//Validate and attempt to save license file
		btn_ValidateLicense.setOnAction(new EventHandler<ActionEvent>() {			
			@Override public void handle(ActionEvent e) {
				
				//Perform license checks on logic 
				validate();
			}


		});
		
		//Copies a file from location given to the current users program data folder to allow for any cool scripts to become usable 
		btn_copyTest.setOnMouseClicked(evt -> {
		    FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("TEXT files (*.txt)", "*.des");
		    //Show Extension filters
		    fileChooser.getExtensionFilters().add(extFilter);
		    
		    File fileToCopy = fileChooser.showOpenDialog(stage);
		    // The chooser is shared with the licence button, so the test filter goes again.
		    fileChooser.getExtensionFilters().remove(extFilter);
		    if (fileToCopy == null) {
		        return;
		    }
		    Path path = Paths.get(fileToCopy.getAbsolutePath());

		    //Set the path 
		    String name = fileToCopy.getAbsolutePath().substring(fileToCopy.getAbsolutePath().lastIndexOf(System.getProperty("file.separator")), fileToCopy.getAbsolutePath().length());
		    // The name computed above keeps its leading separator, because substring starts at the
		    // last separator's index: /data/x.des gives /x.des. The copy goes into the content
		    // folder under the user directory.
		    String destination = AppGlobals.userDIR + System.getProperty("file.separator") + "content"+ System.getProperty("file.separator")  + name;
		    File destFile = new File(destination);
		    Path destPath = Paths.get(destFile.getAbsolutePath());
		    try {
		        // REPLACE_EXISTING overwrites a file of the same name, where Files.copy would
		        // otherwise throw FileAlreadyExistsException. The content folder must already
		        // exist, because Files.copy creates no parent directories.
		        Files.copy(path, destPath, StandardCopyOption.REPLACE_EXISTING);
		        
		        //Display confirmation alert and that a restart is required
		        Platform.runLater(new Runnable() {
					@Override public void run() {
						Alert alert = new Alert(Alert.AlertType.INFORMATION);
						alert.setTitle("Success");
						alert.setHeaderText("File was added correctly");
						alert.setContentText("To see the new test, please restart the program");
						alert.showAndWait();
			        }
				});
		        
		        // Set only after a successful copy. The catch below only prints the stack trace,
		        // so a failed copy shows the user nothing.
		        AppGlobals.restartRequired.set(true);
		    } catch (IOException e) {
		        e.printStackTrace();
		    }
		});

		
	}
	
	/**
	 * Changes tab from all other options to the one given.
	 * @param tab
	 */
	public void changeTab(String tab){
	
		// Exactly one pane becomes visible and its tab button takes focus. A string equal to none
		// of the constants, such as "general " with a trailing space, changes nothing, and a null
		// tab throws NullPointerException from the switch.
		switch(tab){
		case support:
			pane_support.setVisible(true);
			pane_appearence.setVisible(false);
			pane_general.setVisible(false);
			pane_licensing.setVisible(false);
			btn_supportTab.requestFocus();
			break;
		case licensing:
			pane_support.setVisible(false);
			pane_appearence.setVisible(false);
			pane_general.setVisible(false);
			pane_licensing.setVisible(true);
			btn_licensingTab.requestFocus();
			break;
		case appearence:
			pane_support.setVisible(false);
			pane_appearence.setVisible(true);
			pane_general.setVisible(false);
			pane_licensing.setVisible(false);
			btn_appearenceTab.requestFocus();
			break;
		case general:
			pane_support.setVisible(false);
			pane_appearence.setVisible(false);
			pane_general.setVisible(true);
			pane_licensing.setVisible(false);
			btn_generalTab.requestFocus();
			break;
		}
	}
	

	/**
	 * Validates and attempt to save the license file.
	 */
	private void validate() {

		// Safety check: Strict path validation
		String path = TF_LicenseLocation.getText();
		if (path == null || path.trim().isEmpty()) {
			QuarchLogger.logMessage(Level.WARNING, "Validate invoked but License Location TextField is empty.");
			return;
		}

		QuarchLogger.logMessage(Level.CONFIG, "Starting validation for path: " + path);

		// 1. File Existence Check
		File file = new File(path);    		
		if (!file.exists()) {
			QuarchLogger.logMessage(Level.WARNING, "License file not found at: " + file.getAbsolutePath());
			showAlert("File Not Found", "The file at the specified location does not exist.");
			return;
		}

		// 2. File Type Check (Must be a file, not a folder)
		if (!file.isFile()) {
			QuarchLogger.logMessage(Level.WARNING, "Path specified is not a file: " + file.getAbsolutePath());
			showAlert("Invalid File", "The path specified is a directory, not a license file.");
			return;
		}

		// 3. Permission Check (Read Access)
		if (!file.canRead()) {
			QuarchLogger.logMessage(Level.WARNING, "Read permission denied for file: " + file.getAbsolutePath());
			showAlert("Permission Error", "Application does not have permission to read this file.");
			return;
		}

		// 4. Read Content
		StringBuilder contents = new StringBuilder();
		// readLine strips line terminators, so lines are joined with nothing between them: lines
		// "AB" and "CD" become "ABCD". FileReader decodes with the platform default charset.
		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			String st;
			while ((st = br.readLine()) != null) {
				contents.append(st);
			}
		} catch (IOException e) {
			QuarchLogger.logMessage(Level.SEVERE, "IOException while reading license file: " + e.getMessage());
			e.printStackTrace();
			showAlert("Read Error", "Could not read the file contents.");
			return;
		}

		QuarchLogger.logMessage(Level.CONFIG, "License text successfully read from file (" + contents.length() + " chars).");

		// 5. Validation Logic
		try {
			// Create the License Object
			ProductLicense pLicense = new ProductLicense();
			pLicense.setLicenseType("LicenseText");
			pLicense.setLicenseString(contents.toString());

			License validationResult = pLicense.validateLicense(true); 

			ValidationStatus status = validationResult.getValidationStatus();

			// 6. Handle Result
			if (status == ValidationStatus.LICENSE_VALID) {
				QuarchLogger.logMessage(Level.CONFIG, "License validation successful (Status: VALID). Attempting to save...");

				// Attempt to save to persistent storage
				boolean saveSuccess = pLicense.saveLicense(false);

				// The restart flag is raised only here, so a valid licence that fails to save
				// leaves it unset.
				if (saveSuccess) {
					QuarchLogger.logMessage(Level.CONFIG, "New license saved successfully to storage.");
					showValidation(LB_validation, "License Saved!\nAn application restart is required.");
					AppGlobals.restartRequired.set(true);
				} else {
					QuarchLogger.logMessage(Level.SEVERE, "License was valid, but failed to save to disk.");

					// Critical failure scenario
					Alert alert = new Alert(Alert.AlertType.ERROR);
					alert.setTitle("Save Error");
					alert.setHeaderText("License is valid, but could not be saved.");
					alert.setContentText("Check write permissions or disk space.\nPlease report to support@vendor.example");
					alert.showAndWait();
				}

			} else {
				// Failed Validation (Expired, Invalid Signature, etc)
				QuarchLogger.logMessage(Level.WARNING, "License Validation Failed. Status: " + status.toString());

				Alert alert = new Alert(Alert.AlertType.ERROR);
				alert.setTitle("Validation Failed");
				alert.setHeaderText("The selected license is invalid.");

				// Helpful debugging info for the user: Why did it fail?
				alert.setContentText("Reason: " + status.toString() + "\nPlease contact support@vendor.example");
				alert.showAndWait();
			}

		} catch (Exception e) {
			// Catch-all for unexpected logic failures
			QuarchLogger.logMessage(Level.SEVERE, "Unexpected error during validation process: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Helper to standardise error dialogs
	 */
	private void showAlert(String header, String content) {
		// Used by the file checks before validation; showAndWait blocks until the user closes the
		// dialog.
		Alert alert = new Alert(Alert.AlertType.ERROR);
		alert.setTitle("License Error");
		alert.setHeaderText(header);
		alert.setContentText(content);
		alert.showAndWait();
	}
	
	/**
	 * Shows a alerts to the user. Also creates new thread.
	 * @param message
	 */
	private void showValidation(Label labelName, String message) {
		
		//Show alerts for the user
		display_alerts.displayAlertMessages(message, "Hardware ID File", "Saved Hardware ID File");
		
		// Show the message on the label, then clear it after a delay
		Thread t = new Thread(new Runnable() {
			// Runs on its own thread so the five-second wait does not block the JavaFX thread.
			// Each label change is posted back with runLater, because controls may only be changed
			// on that thread.
			@Override public void run() {
				Platform.runLater(new Runnable() {
					@Override public void run() { 
						labelName.setText(message);
					}
				});
				
				// show for 5 seconds
				try {
					// An interruption ends the wait early, and the label is then cleared at once.
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				Platform.runLater(new Runnable() {
					@Override public void run() {
						labelName.setText("");
					}
				});
			}
		});
		t.start();

	}
}
