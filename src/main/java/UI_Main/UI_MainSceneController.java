package UI_Main;

import IO.InputProcessorSingleton;
import IO.pythonConnectionStatus;
import IO.test_status;
import IO.xmlHeaderTemplate;

import Properties.AppGlobals;
import Properties.AppVersion;
import Properties.ArgumentGlobals;

import UI_Settings.UI_SettingsScene;

import Wrappers.LogObject_Base;
import Wrappers.LogObject_Type;

import application.test_controller;

import torririo.ClientMain;
import torririo.ClientRequest;

import com.quarch.qc.logging.QuarchLogger;

import java.awt.Desktop;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ListChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumn.CellDataFeatures;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableRow;
import javafx.scene.control.TreeTableView;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.HBox;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;
import javafx.util.Callback;
import javafx.util.StringConverter;

import javax.jmdns.ServiceEvent;

/*
 * Provides Main scene controller for the fxml 
 */
public class UI_MainSceneController{

	/* Used for showing what device we're currently connected to */
	static String servernameText = "Server Name : ";
	
	/* boolean for checking expanding / collapsing of tree view */
	private boolean treeExpanded = false;
	/**
	 * Set only by the gen_report wait thread and read under lock by the startup disconnect and
	 * exit threads.
	 */
	private boolean test_completed = false;
	
	/**
	 * Monitor shared by the command-line startup threads. Each waits on its own condition and is
	 * released by notifyAll from the step before it.
	 */
	static final Object lock = new Object();
	
	/* Local varible for devices */
	UI_ShowDevices show_devices = null;
	
	/* Used for swapping between results tab and test select */
	private static final String resultsTab = "ResultsTab";
	private static final String testTab = "TestTab";
	
	enum_test_start state = enum_test_start.BACKGROUND_SETTING; //On startup

	/**
	 * Cleared whenever the connection drops. Compared by test name to choose START or INIT mode
	 * when a test is ticked.
	 */
	static customListCellElementTest test_initiated = null;
	
	/* ------------------------------- INTERNAL VARIABLES ------------------------------- */
	final int maxSize = 10;
	
	/**
	 * Most recent node added as a main point. All non-main log items attach under it.
	 */
	private TreeItem<customTreeItem> lastNonDebugObj = null;
	
	/* ------------------------------- FXML ELEMENTS ------------------------------- */
	/* Hyperlinks */
	@FXML private Hyperlink hyper_ExpandCollapse;
	
	/* TREE VIEW */
	@FXML TreeTableView<customTreeItem> TreeView_Main;
	@FXML private TreeTableColumn<customTreeItem, String> idCol; // <-- ID field, Data from python generated
	@FXML private TreeTableColumn<customTreeItem, String> typeCol; // <-- String for type of log
	@FXML private TreeTableColumn<customTreeItem, String> timeCol; // <-- Time stamp from python generated
	@FXML private TreeTableColumn<customTreeItem, String> textCol; // <-- Text from python generated
	@FXML private TreeTableColumn<customTreeItem, String> additionalCol; // <-- Dictionary for additional data
	@FXML private TreeTableColumn<customTreeItem, String> sourceCol; // <-- Source of the message
	
	/* TABLE VIEW */
	@FXML TableView<customListCellElementTest> TV_Tests; //List of objects for displaying available tests
	@FXML private TableColumn<customListCellElementTest, String> Column_TestName;
	@FXML private TableColumn<customListCellElementTest, String> Column_versionNo;
	@FXML private TableColumn<customListCellElementTest, String> Column_QCS_NUM;
	@FXML private TableColumn<customListCellElementTest, Void> Column_TestUpgrade;
	@FXML private TableColumn<customListCellElementTest, CheckBox> Column_TestSelect;
	
	/* BUTTONS */
	@FXML Button btn_NewConnection; 
	@FXML private Button btn_disconnect;
	@FXML private Button btn_StartTests; 
	@FXML private Button TestsTab;
	@FXML private Button ResultsTab;
	@FXML private Button btn_init_mode;
	@FXML private Button btn_StopTests;
	@FXML private Button btn_custom_variables;
	
	/* MENU ITEMS */
	@FXML private MenuItem aboutMenuItem;
	@FXML private MenuItem quickStartMenuItem;
	@FXML private MenuItem supportMenuItem;
	@FXML private MenuItem exitMenuItem;
	@FXML private MenuItem clearScreenItem;
	@FXML private MenuItem MI_document_mode;
	@FXML private MenuItem MI_Gen_Report;
	@FXML private MenuItem mi_license;
	@FXML private MenuItem mi_settings;
	@FXML private MenuItem mi_show_devices;
	@FXML private MenuItem MI_stop_server;
	@FXML private MenuItem MI_gen_csv;
	@FXML private MenuItem MI_LoadTest;

	/* IMAGES */
	@FXML private ImageView IV_PCIcon;
	@FXML private ImageView img_start;
	@FXML private ImageView img_stop;
	
	/* FXML Lists */
	@FXML ComboBox<customDropDownElementMDNS> CB_IPAddress;
	
	/* BOXES */
	@FXML private HBox newConnectinHBOX;
	@FXML private HBox Hbox_restart;
	
	@FXML private ScrollPane MonitorPane;
	@FXML private ScrollPane TestsPane;
	@FXML private StackPane stackPane_Tabs;
	@FXML private AnchorPane anchorRight;
    
    /* Labels */
	@FXML private Label LB_testRunning; //Label for updating current test with name
	@FXML private Label LB_IPWarning; //Label for notifying user of the connection status
	@FXML private Label Lb_ConnectionTitle;
	@FXML private Label lb_connStatusBar;
	@FXML private Label LB_savedCVals;
    @FXML Label LB_ServerName;
    @FXML Label lb_passPoints;
    @FXML Label lb_failedPoints;
    @FXML Label lb_errorPoints;
    @FXML Label lb_warningPoints;
    @FXML Label lb_elapsedTime;
    @FXML Label lb_test_status;
    
    /* Progress bars */
	@FXML private ProgressBar pbar_testProgress; //Overall test progress
	@FXML private ProgressBar pbar_testProgress1; //Timed process progress
    
    /* Text Flows */
    @FXML private TextFlow TF_TestsTabDesc;
	
	@FXML private RowConstraints MainScene_GridHide;
	
	/* ------------------------------- INITIALISATION ------------------------------- */
	Stage stage; //Local stage
	
	/* ------------------------------- PUBLIC INITIALISER FUNCTIONS OR INTERFACES ------------------------------- */
	/* --------------------------------------------------------------------------------------------------------- */
	/* --------------------------------------------------------------------------------------------------------- */
	
	/**
	 * Intialise function
	 * Sets up the stage and then intitialises the main scene
	 * @param stage
	 */
	@FXML
	public void initialise(Stage stage){
		// Disconnect is hidden until the connection listener reports Connected.
		btn_disconnect.setVisible(false);
		lb_test_status.setText("");
		this.stage = stage;
		try {
			// Sets INIT mode and hides development-only columns before the listeners below are
			// attached.
			appearenceSetup();
		} catch (FileNotFoundException e) {
			QuarchLogger.logMessage(Level.SEVERE, "Could not find FXML fime for main scene");
		}
		initBoundsListeners(); //Loads the listeners for this scene
		QuarchLogger.logMessage(Level.FINER, "Finsihed initiating widget listeners");
		// The row factory must be set before log objects arrive, since tree rows take their text
		// from it.
		initTreeView(); //Inits the tree view with blank values 
		QuarchLogger.logMessage(Level.FINER, "Finsihed initiating Log Tree");
		setToolTips();
		/* Sets flag for new popups in application */
		AppGlobals.guiActive = true;
		// The test table is filled from fileDescriptions as they stand at this moment. Later
		// changes to that list are not picked up.
		setupOnLoadPopulate();
	}
	
	/**
	 * Command-line run: connect, then queue the init, start, report, disconnect and exit stages as
	 * threads. Each stage blocks on lock until its own condition holds, so the call order here
	 * does not set the run order.
	 */
	public void handleArgs() {
		ArgumentGlobals arguments = ArgumentGlobals.getInstance();
		if (arguments.getIpAddress() != "") {
			CB_IPAddress.getEditor().setText(arguments.getIpAddress());
			connectionSetup();
		}
		
		if (arguments.getTestName() != "") {
			// Tests are matched by QTL number, not by display name. Every matching test starts its
			// own set of stage threads.
			for (customListCellElementTest test: TV_Tests.getItems()) {
				if (test.getHeaderInfo().getQtl_number().equals(arguments.getTestName())) {
					TV_Tests.getSelectionModel().select(test);
					TV_Tests.requestFocus();
					initTestsOnStartup();
					startTestOnStartup(enum_test_start.START);
					gen_report_on_startup();
					disconnect_on_startup();
					exitOnStartup();
				}
			}
		}
	}
	
	/**
	 * Exits only when the report has finished and the python connection is no longer Connected.
	 * Both conditions are re-checked after every notify.
	 */
	private void exitOnStartup(){
		Thread t = new Thread (new Runnable(){
			@Override
			public void run() {
				synchronized(lock) {
					try {
						while(!test_completed || InputProcessorSingleton.getInstance().getPythonConnStatus()==pythonConnectionStatus.Connected) {
						lock.wait();
					}
						exit();
					} catch (InterruptedException e) {
						System.out.println(e);
					}
				}
			}
		});
		t.start();
	}
	
	/**
	 * Closing the stage and exiting are queued on the FX thread, so any pending UI work ahead of
	 * them runs first.
	 */
	private void exit() {
		Platform.runLater(() -> {
			AppGlobals.uiStage.close();
			System.out.println("EXIT 2");
			System.exit(0);
		});
	}
	
	private void setToolTips() {
		hyper_ExpandCollapse.setTooltip(new Tooltip("Opens / closes all tree elements")); //Adds tooltip for expand / collpase text
		/* Buttons */
		btn_NewConnection.setText("Connect to QCS Server");
		btn_NewConnection.setTooltip(new Tooltip("Attempts to connect to Python backend running on IP address specified"));
		btn_disconnect.setTooltip(new Tooltip("Closes current connection to Python backend"));
		btn_StartTests.setTooltip(new Tooltip("Start the selected test"));
		btn_custom_variables.setTooltip(new Tooltip("Change variables used in selected test"));
		btn_StopTests.setTooltip(new Tooltip("Signals Python to Stop the test at next available point"));
		CB_IPAddress.setTooltip(new Tooltip("Display all discovered python servers"));
	}
	
	private void appearenceSetup() throws FileNotFoundException{
		swapTabs(testTab);
		set_test_mode(enum_test_start.INIT);
		
		stackPane_Tabs.setStyle("-fx-background-color: #33bfe6;");
		
		/* ****** PLACEHOLDER TEMPORARY VISIBILITIES FOR DEVELOPMENT ****** */
		Column_TestSelect.setVisible(false);
		sourceCol.setVisible(false);
		MI_gen_csv.setVisible(false);
		
		
		/* ------------------------------------ SET TREE TEXT -------------------------------------------*/
		TreeView_Main.setPlaceholder(new Label("Click start tests to begin"));
		
		TreeView_Main.getStyleClass().add("myTree");

		/* TREE ITEM COLUMNS */
		idCol.editableProperty().set(false);
		idCol.setStyle("-fx-border-color: #ffffff; -fx-text-fill: #505050;");
		typeCol.editableProperty().set(false);
		typeCol.setStyle("-fx-border-color: #ffffff; -fx-text-fill: #505050;");
		timeCol.editableProperty().set(false);
		timeCol.setStyle("-fx-border-color: #ffffff; -fx-text-fill: #505050;");
		textCol.editableProperty().set(false);
		textCol.setStyle("-fx-border-color: #ffffff; -fx-text-fill: #505050;");
		additionalCol.editableProperty().set(false);
		additionalCol.setStyle("-fx-border-color: #ffffff; -fx-text-fill: #505050;");
		sourceCol.editableProperty().set(false);
		sourceCol.setStyle("-fx-border-color: #ffffff; -fx-text-fill: #505050;");
		
		/* Hide certain items while not programmed */
		mi_show_devices.setDisable(true);
		
		MI_LoadTest.setText("Test Compare (BETA)");
		
		TV_Tests.setEditable(false);
		
		/* ----------------------------------------- ADD IMAGES TO IM VIEW -------------------------------------------*/
		IV_PCIcon.setImage(new Image(this.getClass().getResource("/icons/QPy-logos_connection-status_required.png").toExternalForm()));
		img_start.setImage(new Image(this.getClass().getResource("/icons/start_img.png").toExternalForm()));
		img_stop.setImage(new Image(this.getClass().getResource("/icons/stop_img.png").toExternalForm()));
		
		LB_IPWarning.setText("Connect to a host");
		Lb_ConnectionTitle.toFront();
	}
	
	
	/**
	 * Function call for swapping from tests tab to results and vice versa
	 * @param tab : uses string static variables results tab and tests tab as these are determined by the fxml file
	 */
	final void swapTabs(String tab){
		/* Sets the results tab to show the first selected point in the log tree */
		if(tab.contains(resultsTab)){
			// Matching uses contains, so any string that includes the tab name selects that tab.
			MonitorPane.setVisible(true);
			TestsPane.setVisible(false);
			ResultsTab.setStyle ("-fx-background-color: #33bfe6;");
			TestsTab.setStyle ("-fx-background-color: #ffffff;");
		}
		else if(tab.contains(testTab)){
			MonitorPane.setVisible(false);
			TestsPane.setVisible(true);
			TestsTab.setStyle ("-fx-background-color: #33bfe6;");
			ResultsTab.setStyle ("-fx-background-color: #ffffff;");
		}
	}
	
	/**
	 * Creates the bind points for the whole of the main window
	 */
	private void setupOnLoadPopulate(){
		/* IP ADDRESSES */
		CB_IPAddress.setCellFactory(listView -> new MDNSCell<customDropDownElementMDNS>());
		// The converter keeps the last selected server name, so typing an IP after picking a
		// server still shows that server's name.
		CB_IPAddress.setConverter(new StringConverter<customDropDownElementMDNS>(){
			String currentServerName = "";
		@Override
		public customDropDownElementMDNS fromString(String string){
			/* Gets IP address, can then do processing on it if required */
			CB_IPAddress.setValue(null);
			CB_IPAddress.getEditor().clear();
			// A null string yields a null value with an empty editor.
			if(string== null){
		
			}
			else{
				CB_IPAddress.getEditor().setText(string);
				if(!currentServerName.isEmpty()) {
					LB_ServerName.setText((servernameText + currentServerName));
				}
				// Typed entries get an empty server name. Only discovered entries carry one.
				return new customDropDownElementMDNS("", string);
			}
			return null;
		}

		@Override
		public String toString(customDropDownElementMDNS serverItem){
			/* Get server name and ip to populate tool tip */
			if(serverItem== null){
				/* Automatic on form loading */
			}
			else{
				// Selecting a discovered entry puts only its IP into the editor and moves the name
				// into LB_ServerName.
				currentServerName = serverItem.getServerName();
				if(!currentServerName.isEmpty()) {
					LB_ServerName.setText((servernameText + currentServerName));
				}
				/* Return the string  */
				return serverItem.getServerIP();
			}
			/* not a select so clean */
			return "";
		}
	});
		/* Handles key presses when in IP entry field */
		CB_IPAddress.setOnKeyPressed((KeyEvent e) -> {
			if (e.getCode() == KeyCode.ENTER) {
				connectionSetup();
			}
		});
		
		// Any typed key clears the shown server name, since the typed IP may no longer match it.
		CB_IPAddress.getEditor().setOnKeyTyped((KeyEvent e) -> {
				/* Clear sever name on any key press */
				LB_ServerName.setText("");
		});

		/* TEST TABLE */
		Column_TestName.setCellValueFactory(new Callback<CellDataFeatures<customListCellElementTest, String>, ObservableValue<String>>() {
			@Override
			public ObservableValue<String> call(CellDataFeatures<customListCellElementTest, String> p) {
				// The literal text backslash-r-backslash-n in a header is removed for the table,
				// while the description panel turns it into a real line break.
				return new SimpleStringProperty(p.getValue().getHeaderInfo().getTestName().replace("\\r\\n", ""));
			}
		});
		Column_QCS_NUM.setCellValueFactory(new Callback<CellDataFeatures<customListCellElementTest, String>, ObservableValue<String>>() {
			@Override
			public ObservableValue<String> call(CellDataFeatures<customListCellElementTest, String> p) {
				return new SimpleStringProperty(p.getValue().getHeaderInfo().getQtl_number());
			}
		});
		Column_versionNo.setCellValueFactory(new Callback<CellDataFeatures<customListCellElementTest, String>, ObservableValue<String>>() {
			@Override
			public ObservableValue<String> call(CellDataFeatures<customListCellElementTest, String> p) {
				// A test header with no version number shows as version "1".
				String versionNo = p.getValue().getHeaderInfo().getTestVersionNumber().isEmpty() ? "1" : p.getValue().getHeaderInfo().getTestVersionNumber();
				return new SimpleStringProperty(versionNo);
			}
		});
		
		/* Upgrade button column, shown for tests without a licence key */
		Callback<TableColumn<customListCellElementTest, Void>, TableCell<customListCellElementTest, Void>> cellFactory = new Callback<TableColumn<customListCellElementTest, Void>, TableCell<customListCellElementTest, Void>>() {
			@Override
			public TableCell<customListCellElementTest, Void> call(final TableColumn<customListCellElementTest, Void> param) {
				final TableCell<customListCellElementTest, Void> cell = new TableCell<customListCellElementTest, Void>() {
					private final Button btn = new Button("Upgrade");
					{
						btn.setOnAction((ActionEvent evt) -> {
							if(InputProcessorSingleton.getInstance().settingsScene == null){
								InputProcessorSingleton.getInstance().settingsScene = new UI_SettingsScene();
							}
							InputProcessorSingleton.getInstance().settingsScene.showModal("licensing");
						});
					}
					@Override
					public void updateItem(Void item, boolean empty) {
						super.updateItem(item, empty);
						// Cells are reused, so the graphic must be cleared for empty rows or a
						// stale button stays visible.
						if (empty) {
							setGraphic(null);
						} else {
							customListCellElementTest data = getTableView().getItems().get(getIndex());
							// Unlicensed tests get the Upgrade button. Licensed ones show their
							// licence type as text.
							if(!data.getHeaderInfo().isHasKey()){
								setGraphic(btn);
							}
							else{
								setGraphic(new Label(data.getHeaderInfo().getLicense_type()));
							}
						}
					}
				};
				return cell;
			}
		};
		Column_TestUpgrade.setCellFactory(cellFactory);
		
		/* Select check box column, shown for tests with a licence key */
		Callback<TableColumn<customListCellElementTest, CheckBox>, TableCell<customListCellElementTest, CheckBox>> selectBtn = new Callback<TableColumn<customListCellElementTest, CheckBox>, TableCell<customListCellElementTest, CheckBox>>() {
			@Override
			public TableCell<customListCellElementTest, CheckBox> call(final TableColumn<customListCellElementTest, CheckBox> param) {
				final TableCell<customListCellElementTest, CheckBox> cell = new TableCell<customListCellElementTest, CheckBox>() {
					private final CheckBox CB = new CheckBox();
					{	
						// Consuming the event stops the click from also reaching the row.
						CB.setOnAction((ActionEvent event) -> {
							((customListCellElementTest) getTableView().getItems().get(getIndex()))
							.setOn(CB.selectedProperty().get());
							// Focus on table view
							getParent().requestFocus();
							// Event will not bubble up, ie not trigger row check
							event.consume();
						});
					}
					@Override
					public void updateItem(CheckBox item, boolean empty) {
						super.updateItem(item, empty);
						if (empty) {
							setGraphic(null);
						} else {
							customListCellElementTest data = getTableView().getItems().get(getIndex());
							// Only keyed tests get a checkbox. The checked state is reapplied from
							// the model on each reuse.
							if(!data.getHeaderInfo().isHasKey()){
								setGraphic(null);
							}
							else{
								setGraphic(CB);
								if(data.isOn()) {
									CB.setSelected(true);
								}
								else {
									CB.setSelected(false);
								}
							}
						}
					}
				};
				return cell;
			}
		};
		Column_TestSelect.setCellFactory(selectBtn);
		
		TV_Tests.setRowFactory(new UI_MainSceneTestRowFactory(this));
		
		/* Populate the table with the test names */
		List<customListCellElementTest> testCells = new ArrayList<customListCellElementTest>();
		
		for(xmlHeaderTemplate testInfo : InputProcessorSingleton.getInstance().fileDescriptions){
			customListCellElementTest newTest = new customListCellElementTest(testInfo, false);
			/*  Adds a listener to the selected events, so that only 1 items can be selected */
			newTest.onProperty().addListener((observable, oldV, newV) ->{
				// Enforces single selection: turning one test on turns every other test, matched
				// by name case-insensitively, off.
				if(newV){
					for(customListCellElementTest item: TV_Tests.getItems()){
						if(!item.getName().equalsIgnoreCase(newTest.getName())){
							item.setOn(false);
						}
					}
					// Re-selecting the test that was already initiated goes straight to START
					// mode. Any other test needs INIT first.
					if(test_initiated!=null && test_initiated.getName().equalsIgnoreCase(newTest.getName())) {
						set_test_mode(enum_test_start.START);
					}
					else {
						set_test_mode(enum_test_start.INIT);
					}
					TV_Tests.getSelectionModel().select(newTest);
					TV_Tests.requestFocus();
					// Bumping the counter fires the updateCheckboxes listener, which refreshes the
					// table so the cleared checkboxes are redrawn.
					InputProcessorSingleton.getInstance().updateCheckboxes.set(InputProcessorSingleton.getInstance().updateCheckboxes.get()+1);
				}
			});
			testCells.add(newTest);
		}
		// Tests are added only after every listener is attached, so the first selection already
		// enforces single selection.
		testCells.forEach(item->TV_Tests.getItems().add(item));
		
		// Selecting a row also turns its test on through setOn(true), which runs the
		// single-selection listener above.
		TV_Tests.getSelectionModel().selectedItemProperty().addListener((observable, oldSelection, newSelection) -> {
			if (newSelection != null) {
					/* Build the description text for the selected test */
					ArrayList<Text> textList = new ArrayList<Text>();
					String text = "\r\n\r\n-------------------------------------------------------------------------------------------------------------------------------------------------------";
					Text separater1 = new Text(text);
					Text separater2 = new Text(text);
					Text separater3 = new Text(text);
					Text separater4 = new Text(text);
					/* Test name */
					String Name = newSelection.getHeaderInfo().getTestName();
					// Escaped line breaks in header text become real CRLF breaks in the
					// description panel.
					Text textName = new Text(Name.replace("\\r\\n", "\r\n"));
					textName.setStyle("-fx-font-weight: regular");
					Text textNameTitle = new Text("Test Name: ");
					textNameTitle.setStyle("-fx-font-weight: bold");
					textList.add(textNameTitle);
					textList.add(textName);
					textList.add(separater1);
					
					/* Requirements for the test to run */
					String Reqs = newSelection.getHeaderInfo().getTestRequirements().isEmpty() ? "No Requirements" : newSelection.getHeaderInfo().getTestRequirements();
					Text textReqs = new Text(Reqs.replace("\\r\\n", "\r\n"));
					textReqs.setStyle("-fx-font-weight: regular");
					Text textReqsTitle = new Text("\r\nTest Requirements: ");
					textReqsTitle.setStyle("-fx-font-weight: bold");
					textList.add(textReqsTitle);
					textList.add(textReqs);
					textList.add(separater2);
					
					/* Description of test */
					String Desc = newSelection.getHeaderInfo().getTestDescription();
					Text textDesc = new Text(Desc.replace("\\r\\n", "\r\n"));
					textDesc.setStyle("-fx-font-weight: regular");
					Text textDescTitle = new Text("\r\nTest Description: ");
					textDescTitle.setStyle("-fx-font-weight: bold");
					textList.add(textDescTitle);
					textList.add(textDesc);
					textList.add(separater3);
					
					/* Points of test */
					String Points = newSelection.getHeaderInfo().getTestPoints().isEmpty() ? "None Specified" : newSelection.getHeaderInfo().getTestPoints();
					Text textPoints = new Text(Points.replace("\\r\\n", "\r\n"));
					textPoints.setStyle("-fx-font-weight: regular");
					Text textPointsTitle = new Text("\r\nTest Points: ");
					textPointsTitle.setStyle("-fx-font-weight: bold");
					textList.add(textPointsTitle);
					textList.add(textPoints);
					textList.add(separater4);
					
					/* Reporting of test */
					String Purpose = newSelection.getHeaderInfo().getTestReporting().isEmpty() ? "Unspecified for this test" : newSelection.getHeaderInfo().getTestReporting();
					Text textPurpose = new Text(Purpose.replace("\\r\\n", "\r\n"));
					textPurpose.setStyle("-fx-font-weight: regular");
					Text textPurposeTitle = new Text("\r\nTest Reporting: ");
					textPurposeTitle.setStyle("-fx-font-weight: bold");
					textList.add(textPurposeTitle);
					textList.add(textPurpose);
					// The panel is rebuilt whole on each selection, not appended to.
					newSelection.setOn(true);
					
					TF_TestsTabDesc.getChildren().clear();
					TF_TestsTabDesc.getChildren().addAll(textList);
			    }
		});
		
		InputProcessorSingleton.getInstance().updateCheckboxes.addListener((obs, oldIndex, newIndex)->
		Platform.runLater(new Runnable(){
			@Override
			public void run(){
				TV_Tests.refresh();
			}
		}));
		
		/* Resize the test name column to take up remaining space */
		Platform.runLater(() -> {
			// The name column takes the table width minus 350 px. For example, an 800 px table
			// gives 450 px.
			Column_TestName.prefWidthProperty().bind(TV_Tests.widthProperty().subtract(350));
		});
		
	}
	
	/**
	 * Converts an estimated time to minutes
	 * @param estimatedTime1 : time value, may contain the word "minutes"
	 * @param units : "s" for seconds, "h" for hours, otherwise minutes
	 */
	@SuppressWarnings("unused")
	private float convertToMinutes(String estimatedTime1, String units){
		// Estimated time as minutes. "5 minutes" gives 5.0, while "90" with "s" gives 1.0 because
		// of integer division, and "2" with "h" gives 120.0.
		float retVal;
		String newVal;
		// The check is case-insensitive. The remaining text is parsed as a float, and surrounding
		// spaces are accepted.
		if(estimatedTime1.toLowerCase().contains("minutes")){
			newVal = estimatedTime1.toLowerCase().replace("minutes", "");
			retVal = Float.valueOf(newVal);
		}
		else{
			if(units.toLowerCase().equals("s")){
				retVal = (Integer.valueOf(estimatedTime1)/60);
			}
			else if(units.toLowerCase().equals("h")){
				retVal = (Integer.valueOf(estimatedTime1)*60);
			}
			else{
				retVal = Float.valueOf(estimatedTime1);
			}
		}
		return retVal;
	}
	
	/**
	 * Creaets the tree root object
	 * Binds the callbacks and listeners for the log tree and binds the table to the list
	 * Monitors for object changes in list, if changed updates the tree as required
	 */
	private void initTreeView(){
		bindColumns(); //Binds the columns and the lists
	
		/* ADD ROOT NODE TO TREE AND HIDE IT */
		TreeItem<customTreeItem> node  = new TreeItem<customTreeItem>(new customTreeItem());
		// The root holds an empty item and is hidden, so every test shows as a top-level row.
		TreeView_Main.setRoot(node);
		TreeView_Main.setShowRoot(false);
		
		/* If list changes, a new objet has been added or removed, so */
		InputProcessorSingleton.getInstance().visibleObjects.addListener(new ListChangeListener<LogObject_Base>(){
			@Override
			public void onChanged(Change<? extends LogObject_Base> c) {
				// The change is replayed on the FX thread, because tree items must only be altered
				// there. The change is only valid during this call, so its items are copied first.
				final List<LogObject_Base> added = new ArrayList<LogObject_Base>(), removed = new ArrayList<LogObject_Base>();
				while(c.next()){
					added.addAll(c.getAddedSubList());
					removed.addAll(c.getRemoved());
				}
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						// When the list is empty at replay time, the whole change is skipped,
						// including any additions it held.
						final int size = InputProcessorSingleton.getInstance().visibleObjects.size();
						if(size>0){
							for(LogObject_Base item:  added){
								checkRootAndAdd(TreeView_Main.getRoot(), item);
							}
							for(LogObject_Base item:  removed){
								QuarchLogger.logMessage(Level.CONFIG, "Item was removed from table , Text - " + item.toString());
							}
						}
					}
				});	
			}
		});
	}
	
	/**
	 * Binds the columns and rows for the text views and gives them styles and controlled limits
	 */
	private void bindColumns(){
		// Row text and colour come from the log object held by each row. A null item clears the
		// row style, so reused empty rows lose their colour.
		TreeView_Main.setRowFactory(new Callback<TreeTableView<customTreeItem>, TreeTableRow<customTreeItem>>() {
		    public TreeTableRow<customTreeItem> call(TreeTableView<customTreeItem> treeTable) {
		    	final TreeTableRow<customTreeItem> row = new TreeTableRow<customTreeItem>(){
		    		@Override
		            protected void updateItem(customTreeItem item, boolean empty) {
		                super.updateItem(item, empty);
		                // Rows are reused, so a row that showed a debug item takes the mouse again.
		                setMouseTransparent(false);
		                if (item != null){
		                	
		                	idCol.setCellValueFactory(cellData -> new SimpleStringProperty(item.returnUniqueID()));
		        			idCol.editableProperty().set(false);
		        			
		                	textCol.setCellValueFactory(cellData ->  new SimpleStringProperty(item.getLogObject().getText()));
		        			typeCol.setCellValueFactory(cellData -> new SimpleStringProperty(item.getLogObject().getLogType()));
		        			
		        			if(item.getLogObject().getLogDetails() != null) {
			                	String LogDetails = ToDebugString(item.getLogObject().getLogDetails());
			                	// A non-null but empty details map shows as "n/a". A null map
			                	// shows as "N/A".
			                	String tempLogDetails = LogDetails.isEmpty()? "n/a" : LogDetails;
			                	additionalCol.setCellValueFactory(cellData -> new SimpleStringProperty(tempLogDetails));
			                	setStyle("-fx-background-color: " + item.getLogObject().getDisplayColour());
			                	// Debug rows ignore the mouse, so they cannot be selected or
			                	// toggled.
			                	if(item.getLogObject().getEnumType() == LogObject_Type.DEBUG) {
			                		this.setMouseTransparent(true);
			                	}
		        			}
		        			else {
		        				additionalCol.setCellValueFactory(cellData -> new SimpleStringProperty("N/A"));
		        			}
		                	if(item.getLogObject().getMessageSource()!=null) {
		                		sourceCol.setCellValueFactory(cellData -> new SimpleStringProperty(item.getLogObject().getMessageSource().stream()
		                				.collect(Collectors.joining())));
		                	}
		                	timeCol.setCellValueFactory(cellData -> new SimpleStringProperty(item.getLogObject().getTimestamp()));
		                }
		                else {
		                	setStyle("");
		                }
		            }
		        };
		      row.setStyle("-fx-border-color: black; -fx-border-style: solid;");
		      return row;
		    }
		});
	}
	
	/**
	 * Recursive function called to apply collapse to all of the children of item
	 * @param item : items to be collapsed
	 */
	private void collapseTreeView(TreeItem<?> item){
		// Leaves are skipped. Only nodes with children change their expanded state.
		if (item != null && !item.isLeaf() ){
		    item.setExpanded(false);
		    for(TreeItem<?> child:item.getChildren()){
		        collapseTreeView(child);
		    }
		}
	} 
	
	/**
	 * Recursive function called to apply expand to all of the children of item
	 * @param item : items to be expanded
	 */
	private void expandTreeView(TreeItem<?> item){
		if (item != null && !item.isLeaf() ){
		    item.setExpanded(true);
		    for(TreeItem<?> child:item.getChildren()){
		        expandTreeView(child);
		    }
		}
	}
	
	/**
	 * Starts timer that elapses and then schudles itself to get back on the ui
	 * Stops when the test timer running flag is cleared
	 */
	public void elapseTimer(){
		// Refreshes lb_elapsedTime about once a second until testTimerRunning is cleared. For
		// example, 3725000 ms elapsed shows as 01:02:05.
		Thread elapseTimerThread = new Thread(new Runnable(){
			@Override
			public void run(){
				while(InputProcessorSingleton.getInstance().testTimerRunning.get()==true){
					// testStartTime is set before testTimerRunning, in startSetup, so this
					// difference is valid on the first pass.
					long time = System.currentTimeMillis() - InputProcessorSingleton.getInstance().testStartTime.get();
					String elapsedTime = String.format("%02d:%02d:%02d", 
					TimeUnit.MILLISECONDS.toHours(time),
					TimeUnit.MILLISECONDS.toMinutes(time) - 
					TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time)),
					TimeUnit.MILLISECONDS.toSeconds(time) - 
					TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time)));
					Platform.runLater(() -> {
						lb_elapsedTime.setText(elapsedTime);
						});
					try {
						/* Sleeps to allow clock to count elapsed / UI updates */
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						QuarchLogger.logMessage(Level.WARNING, "Exception caught while sleeping in test elapsed time UI update thread");
					}
				}
			}		
		});
		elapseTimerThread.setName("elapseTimer");
		elapseTimerThread.start();
	}
	
	/* Defines all functions for the UI bindings*/
	/**
	 * Provides all GUI element bindings, all callback must be placed in here to update the GUI in the main thread
	 * Initialises all widget listeners
	 */
	private void initBoundsListeners(){
		/* Method for when the expand collapse all is clicked */
		hyper_ExpandCollapse.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				// Only top-level nodes and their subtrees are toggled. The hidden root itself is
				// left as it is.
				if(treeExpanded==false) {
					for(TreeItem<?> child:TreeView_Main.getRoot().getChildren()){
				        expandTreeView(child);
				    }
					treeExpanded=true;
				}
				else {
					for(TreeItem<?> child:TreeView_Main.getRoot().getChildren()){
				        collapseTreeView(child);
				    }
					treeExpanded=false;
				}
				QuarchLogger.logMessage(Level.CONFIG, "Expand / Collapse hyperText clicked");
		}});
		
		/* ------------------------------------------------------- LISTENERS FOR APP GLOBALS ------------------------------------------------------------------ */
		AppGlobals.test_running.addListener((ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) ->
		Platform.runLater(new Runnable(){
			@Override
			public void run(){
				// Only a falling edge acts. A test the server stopped before it logged anything (an
				// aborted choice, a refused start) ran nothing: it stops and needs Init again. Any
				// other end switches the controls to COMPLETE.
				if (newValue == false && InputProcessorSingleton.current_test.getStatus() == test_status.STOPPED_USER
						&& TreeView_Main.getRoot().getChildren().isEmpty()) {
					test_initiated = null;
					lb_test_status.setText("STOPPED");
					InputProcessorSingleton.getInstance().testTimerRunning.set(false);
					set_test_mode(enum_test_start.INIT);
				}
				else if (newValue == false) {
					set_test_mode(enum_test_start.COMPLETE);
				}
			}
		}));
		
		/* If a parameter changes causes a restart to be needed */
		AppGlobals.restartRequired.addListener((ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)->
		Platform.runLater(new Runnable(){
			@Override
			public void run(){
				// The bar turns red only when a restart is required, but it is shown and the init
				// button is disabled on every change.
				if(newValue){
					Hbox_restart.setBackground(new Background(new BackgroundFill(Color.RED,null,null)));
				}
				Hbox_restart.setMinHeight(25);
				Hbox_restart.setMaxHeight(25);
				Hbox_restart.setVisible(true);
				btn_init_mode.setDisable(true);
			}
		}));
		
		
		// End-of-test handling. The flag is set back to false below, so the listener fires again
		// on the next true. The server's end comes on the connection's thread: it is handled on
		// the FX thread, after the log items that came before it.
		InputProcessorSingleton.getInstance().correctEndOfTest.addListener((ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)->
		Platform.runLater(() -> {
			if(newValue){
				// This is a count. The last top-level test is at index size minus 1, and an empty
				// tree exits before anything else runs.
				int lastTreeItemIndex = TreeView_Main.getRoot().getChildren().size();
				if (lastTreeItemIndex == 0) {
					return;
				}
				// A custom-variables run is not marked passed, but the flag, timer and status
				// label are still updated.
				if(AppGlobals.start_mode != enum_test_start.CUSTOM_VARS){
					finishTests(TreeView_Main.getRoot().getChildren().get(lastTreeItemIndex-1)); //Set all tests to end in pass if not failed or error
					// A FAILED or ERROR overall test keeps its state, as a finished sibling does.
					// Every other state is turned into PASSED.
					if(TreeView_Main.getRoot().getChildren().get(lastTreeItemIndex - 1).getValue().getTreeItemType() != enum_test_results.FAILED && TreeView_Main.getRoot().getChildren().get(lastTreeItemIndex - 1).getValue().getTreeItemType() != enum_test_results.ERROR){
						setTreeObjectStatus(TreeView_Main.getRoot().getChildren().get(lastTreeItemIndex-1), enum_test_results.PASSED); //Set overall test to pass and lock the time
					}
				}
				/* Resets the completeness flag, so don't do it again */
				InputProcessorSingleton.getInstance().correctEndOfTest.set(false);
				InputProcessorSingleton.getInstance().testTimerRunning.set(false); //Sets test to false
				TreeView_Main.refresh();
				Platform.runLater(new Runnable(){

					@Override
					public void run() {
						// Zero fails, warnings and errors counts as PASSED, unless the user
						// stopped the test. Any non-zero count shows FAIL.
						if(test_controller.failPoints.get()+test_controller.warningPoints.get()+test_controller.errorPoints.get()==0){
							if(InputProcessorSingleton.current_test.getStatus()==test_status.STOPPED_USER) {
								lb_test_status.setText("STOPPED");
							}
							else {
								lb_test_status.setText("PASSED");
							}
						}
						else{
							lb_test_status.setText("FAIL");
						}
						// The status label has changed, so the startup stage threads are woken to
						// re-check it.
						synchronized(lock) {
							lock.notifyAll();
						}
				}});
				
			}
		}));
		
		/* Updates the progress bars accordingly */
		InputProcessorSingleton.getInstance().testCompleteProgress.addListener(new ChangeListener(){
		@Override
		public void changed(ObservableValue o,Object oldValue,Object newValue){
			Platform.runLater(new Runnable(){
				@Override
				public void run(){
					// Progress values arrive as Double and are applied on the FX thread.
					pbar_testProgress.setProgress((Double) newValue);
				}
			});
		}
		});
		
		InputProcessorSingleton.getInstance().timed_process_progress.addListener(new ChangeListener(){
		@Override
		public void changed(ObservableValue o,Object oldValue,Object newValue){
			Platform.runLater(new Runnable(){
				@Override
				public void run(){
					pbar_testProgress1.setProgress((Double) newValue);
				}
			});
		}
		});
		
		/* Handles the updating test string box */
		InputProcessorSingleton.getInstance().display_test_running_string.addListener((ObservableValue<? extends String> observable, String oldValue, String newValue) ->
		Platform.runLater(new Runnable(){
			@Override
			public void run(){
				LB_testRunning.setText(newValue);
			}
		}));
		
		/* If user has clicked on a menu item that leads to clearing the log tree etc */
		InputProcessorSingleton.getInstance().clearScreen.addListener((ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue)->{
			if (newValue) {
				// The server's clear comes on the connection's thread: the tree is cleared on the FX
				// thread, after the items added before the clear and before those added after it.
				Platform.runLater(() -> {
					TreeView_Main.getRoot().getChildren().clear();
					TreeView_Main.refresh();
				});
				// Reset to false so the listener fires again on the next true.
				InputProcessorSingleton.getInstance().clearScreen.set(false);
				QuarchLogger.logMessage(Level.FINE, "Removed all items from lists and results tree");
			}
			});
		
		/* Handles the list for updating the MDNS list */
		InputProcessorSingleton.getInstance().mDNSObjects.addListener(new UI_MainSceneMdnsListListener(this));
		// Adds the local entry once before any discovery results arrive.
		add_local_host_mdns();
		// Acts only on true and sets the flag back to false at the end, so each connection status
		// change is drawn exactly once.
		InputProcessorSingleton.getInstance().imageChangeReq.addListener((ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) ->{
			if(newValue) {
				Platform.runLater(new Runnable(){
					@Override
					public void run(){
						switch(InputProcessorSingleton.getInstance().getPythonConnStatus()){
							case Connecting:
								IV_PCIcon.setImage(new Image(this.getClass().getResource("/icons/QPy-logos_connection-status_pending_v2.png").toExternalForm()));	
								LB_IPWarning.setText("Attempting Connection");
								LB_IPWarning.setStyle("-fx-text-fill: #33bfe6");
								break;
							case Connected:
								IV_PCIcon.setImage(new Image(this.getClass().getResource("/icons/QPy-logos_connection-status_connected.png").toExternalForm()));
								LB_IPWarning.setText("Connected");
								LB_IPWarning.setStyle("-fx-text-fill: #6dd672");
								lb_connStatusBar.setText("Server Status: Connected");
								lb_connStatusBar.setStyle("-fx-text-fill: #6dd672");
								btn_disconnect.setVisible(true);
								btn_NewConnection.setVisible(false);
								break;
							// There is no break here, so execution continues into the disconnected
							// cases, which reset the controls and overwrite the label text.
							case Connection_Required:
								IV_PCIcon.setImage(new Image(this.getClass().getResource("/icons/QPy-logos_connection-status_required.png").toExternalForm()));
								LB_IPWarning.setText("Connect to a host");	
								LB_IPWarning.setStyle("-fx-text-fill: #000000");
								lb_connStatusBar.setText("Server Status: No Connection");
								lb_connStatusBar.setStyle("-fx-text-fill: #ff9696");
							case Disconnected:
							case Timeout:
							case ReplyFail:
								// Losing the connection forgets which test was initiated and stops
								// the elapsed timer.
								test_initiated = null;
								IV_PCIcon.setImage(new Image(this.getClass().getResource("/icons/QPy-logos_connection-status_disconnected.png").toExternalForm()));
								LB_IPWarning.setText("Disconnected!");
								LB_IPWarning.setStyle("-fx-text-fill: #ff9696");
								lb_connStatusBar.setText("Server Status: No Connection");
								lb_connStatusBar.setStyle("-fx-text-fill: #ff9696");
								btn_NewConnection.setVisible(true);
								btn_disconnect.setVisible(false);
								AppGlobals.start_mode = enum_test_start.START;
								TV_Tests.setDisable(false);
								MI_document_mode.setDisable(true);
								MI_stop_server.setDisable(false);
								btn_init_mode.setVisible(true);
								btn_StartTests.setVisible(false);
								btn_disconnect.setDisable(false);
								btn_StopTests.setVisible(false);
								btn_custom_variables.setVisible(false);
								state = enum_test_start.INIT;
								InputProcessorSingleton.getInstance().testTimerRunning.set(false);
								break;
							default:
								break;	
						}
						InputProcessorSingleton.getInstance().imageChangeReq.set(false);
						}
					});
			}
			});
		
		
		/* Link the buttons */
		btn_NewConnection.setOnMouseClicked((MouseEvent evt) -> {
			QuarchLogger.logMessage(Level.CONFIG, "Connect Button Clicked");
			connectionSetup();
		});
		btn_disconnect.setOnMouseClicked((MouseEvent evt) -> {
			QuarchLogger.logMessage(Level.CONFIG, "Disconnect Button Clicked");
			disconnect();
		});
		btn_StartTests.setOnMouseClicked((MouseEvent evt) -> {
			QuarchLogger.logMessage(Level.CONFIG, "Start tests Button Clicked");
			startTest(enum_test_start.START);
		});
		btn_custom_variables.setOnMouseClicked((MouseEvent evt) -> {
			QuarchLogger.logMessage(Level.CONFIG, "Custom Variables button Clicked");
			// Cleared first, because check_for_test_reset polls for this flag to become non-empty.
			AppGlobals.reset_test_variables = "";
			// The user can cancel when custom variables from an earlier run already exist.
			if(check_for_test_reset()==false) {
				return;
			}
			select_test_variables();
		});
		btn_init_mode.setOnMouseClicked((MouseEvent evt) -> {
			QuarchLogger.logMessage(Level.CONFIG, "Init mode button Clicked");
			initTests();
		});
		btn_StopTests.setOnMouseClicked((MouseEvent evt) -> {
			Alert alert = new Alert(AlertType.CONFIRMATION,"Do you want to stop tests?", ButtonType.OK, ButtonType.CANCEL);
			stage = (Stage)alert.getDialogPane().getScene().getWindow();
			stage.getIcons().addAll(AppGlobals.applicationIcons);
			alert.showAndWait();
			QuarchLogger.logMessage(Level.CONFIG, "Stop tests Button Clicked");
			if (alert.getResult() == ButtonType.OK) {
				QuarchLogger.logMessage(Level.CONFIG, "Confirmed stop test");
				// The status is set before stop is requested, so the end-of-test handler reports
				// STOPPED instead of PASSED.
				InputProcessorSingleton.current_test.setStatus(test_status.STOPPED_USER);
				InputProcessorSingleton.getInstance().userStopCurrentTests(true, true);
				Platform.runLater(new Runnable(){
					@Override
					public void run(){
						btn_StopTests.setDisable(true);			
					}
				});
				InputProcessorSingleton.getInstance().userStopCurrentTests(true, true);
			}
		});
		TestsTab.setOnMouseClicked((MouseEvent evt) -> {
			swapTabs(testTab);
			QuarchLogger.logMessage(Level.CONFIG, "Swapped to tests tab");
		});
		ResultsTab.setOnMouseClicked((MouseEvent evt) -> {
			QuarchLogger.logMessage(Level.CONFIG, "Swapped to results tab");
			swapTabs(resultsTab);
		});
		
		/* Menu Items */
		aboutMenuItem.setOnAction((ActionEvent evt) -> {
			QuarchLogger.logMessage(Level.CONFIG, "About menu button clicked");
			List<String> aboutText = new ArrayList<String>();
			AppVersion.getAppHeaderInfo(aboutText);
			String title = "";
			String aboutStr = "";
			// The first line of the header info becomes the dialog title. Empty lines after it are
			// dropped.
			for(String s : aboutText) {
				if(title.isEmpty()) {
					title = s;
					continue;
				}
				if(!s.isEmpty()) {
					aboutStr += s + "\r\n";
				}
			}
			Alert alert = new Alert(AlertType.INFORMATION, aboutStr);
			alert.setTitle("About");
			alert.setHeaderText(title);
			stage = (Stage)alert.getDialogPane().getScene().getWindow();
			stage.getIcons().addAll(AppGlobals.applicationIcons);
			alert.showAndWait();
		});
		
		quickStartMenuItem.setOnAction((ActionEvent evt) -> {
			QuarchLogger.logMessage(Level.CONFIG, "Quick Start button clicked");
			if (Desktop.isDesktopSupported()) {
				try {
					// The path is relative to the working directory. When no desktop support
					// exists, nothing happens.
					File myFile = new File("Quarch Compliance Suite - QuickStart.pdf");
					Desktop.getDesktop().open(myFile);
				} catch (IOException ex) {
					// no application registered for PDFs
					QuarchLogger.logMessage(Level.WARNING, "Error occured finding the quick start guide");
				}
			}
		});
		
		supportMenuItem.setOnAction((ActionEvent evt) -> {
			QuarchLogger.logMessage(Level.CONFIG, "Support menu Button Clicked");
			if(InputProcessorSingleton.getInstance().settingsScene == null){
				InputProcessorSingleton.getInstance().settingsScene = new UI_SettingsScene();
			}
			InputProcessorSingleton.getInstance().settingsScene.showModal("support");
		});
		
		/* Menu Items */
		mi_license.setOnAction((ActionEvent evt) -> {
			QuarchLogger.logMessage(Level.CONFIG, "Support menu Button Clicked");
			if(InputProcessorSingleton.getInstance().settingsScene == null){
				InputProcessorSingleton.getInstance().settingsScene = new UI_SettingsScene();
			}
			InputProcessorSingleton.getInstance().settingsScene.showModal("licensing");
		});
		
		mi_settings.setOnAction((ActionEvent evt) -> {
			QuarchLogger.logMessage(Level.CONFIG, "Support menu Button Clicked");
			if(InputProcessorSingleton.getInstance().settingsScene == null){
				InputProcessorSingleton.getInstance().settingsScene = new UI_SettingsScene();
			}
			InputProcessorSingleton.getInstance().settingsScene.showModal("general");
		});
		
		exitMenuItem.setOnAction((ActionEvent evt) -> {
			QuarchLogger.logMessage(Level.CONFIG, "Exit menu Button Clicked");
			AppGlobals.uiStage.close();
		});
		
		clearScreenItem.setOnAction((ActionEvent evt) -> {
			QuarchLogger.logMessage(Level.CONFIG, "Clear screen menu Button Clicked");
			Platform.runLater(new Runnable(){
				@Override
				public void run(){
					InputProcessorSingleton.getInstance().clearLists();
				}
			});
		});
		
		MI_document_mode.setOnAction((ActionEvent evt) -> {
			QuarchLogger.logMessage(Level.CONFIG, "Document mode menu item Clicked");
			startTest(enum_test_start.DOCUMENT);
		});
		
		MI_Gen_Report.setOnAction((ActionEvent evt) -> {
			QuarchLogger.logMessage(Level.CONFIG, "Generate report menu item Clicked");
			gen_report();
		});
		
		MI_gen_csv.setOnAction((ActionEvent evt) -> {
			QuarchLogger.logMessage(Level.CONFIG, "Generate csv menu item Clicked");
			InputProcessorSingleton.getInstance().execute_csv();
		});
		
		MI_stop_server.setOnAction((ActionEvent evt) -> {
			QuarchLogger.logMessage(Level.CONFIG, "Stop server button pressed");
			stop_server();
		});
		
		mi_show_devices.setOnAction((ActionEvent evt) -> {
			QuarchLogger.logMessage(Level.CONFIG, "Generate report menu item Clicked");
			if(show_devices!=null) {
				show_devices.stage.close();
				show_devices = null;
			}
			show_devices = new UI_ShowDevices();
		});
		
		MI_LoadTest.setOnAction(new EventHandler<ActionEvent>()
		{
			 @Override
			public void handle(ActionEvent e)
				    {
						if(InputProcessorSingleton.getInstance().testCompareScene == null){
							InputProcessorSingleton.getInstance().testCompareScene = new UI_TestCompare();
						}
						InputProcessorSingleton.getInstance().testCompareScene.showModal();
					   }
		});

		test_controller.passPoints.addListener(new ChangeListener(){
			@Override
			public void changed(ObservableValue o,Object oldValue,Object newValue){
				Platform.runLater(new Runnable(){
					@Override
					public void run(){
						// Counts are zero-padded to three digits. For example, 7 shows as "007",
						// and 1234 shows as "1234".
						lb_passPoints.setText(String.format("%03d", (Integer) newValue));
					}
				});
			}
		});
		test_controller.failPoints.addListener(new ChangeListener(){
			@Override
			public void changed(ObservableValue o,Object oldValue,Object newValue){
				Platform.runLater(new Runnable(){
					@Override
					public void run(){
						lb_failedPoints.setText(String.format("%03d", (Integer) newValue));
					}
				});
			}
		});
		test_controller.errorPoints.addListener(new ChangeListener(){
			@Override
			public void changed(ObservableValue o,Object oldValue,Object newValue){
				Platform.runLater(new Runnable(){
					@Override
					public void run(){
						lb_errorPoints.setText(String.format("%03d", (Integer) newValue));
					}
				});
			}
		});
		test_controller.warningPoints.addListener(new ChangeListener(){
			@Override
			public void changed(ObservableValue o,Object oldValue,Object newValue){
				Platform.runLater(new Runnable(){
					@Override
					public void run(){
						lb_warningPoints.setText(String.format("%03d", (Integer) newValue));
					}
				});
			}
		});
		// Set after the listeners are attached, so the labels show 000 from the start.
		test_controller.failPoints.set(0);
		test_controller.passPoints.set(0);
		test_controller.errorPoints.set(0);
		test_controller.warningPoints.set(0);
	}
	
	/**
	 * "This Computer" always points at the loopback address and is appended after each rebuild, so
	 * it stays last in the list.
	 */
	private void add_local_host_mdns() {
		customDropDownElementMDNS data = new customDropDownElementMDNS();
		data.setServerName("This Computer");
		data.setServerIP("127.0.0.1");
		CB_IPAddress.getItems().add(data);
	}
	
	private void stop_server() {
		Thread t = new Thread(new UI_MainSceneStopServerTask(this));
		t.start();
	}
	
	/**
	 * Waits until the report has finished, then pauses 5 s before disconnecting. The lock is held
	 * during the pause, so other waiting stages cannot proceed until it ends.
	 */
	@SuppressWarnings("deprecation")
	private void disconnect_on_startup(){
		Thread t = new Thread(new Runnable(){
			@Override
			public void run() {
				synchronized(lock) {
					try {	
						while(!test_completed) {
							lock.wait();
						}
						Thread.sleep(5000);
						disconnect();
					}
					catch (Exception e) {
						QuarchLogger.logMessage(Level.WARNING, e.toString());
					}
				}
			}
		});
		t.start();
	}
	
	/**
	 * Disconnects on a worker thread. The status is set to Disconnected only when the call returns
	 * without an exception.
	 */
	private void disconnect(){
		Thread t = new Thread(new UI_MainSceneDisconnectTask(this));
		t.start();
	}
	
	/* As the text box updates event on the fly, need to collect the data from the text box before working on it */
	@SuppressWarnings("deprecation")
	private void connectionSetup(){
		/* Set buttons to display disabled as UI call */
		set_test_mode(enum_test_start.INIT);
		Thread t = new Thread(new UI_MainSceneConnectTask(this));
		t.start();
	}
	
	/**
	 * Sends the init request on one thread. A second thread starts the python alive thread only
	 * after the first has ended, and only when a client handler exists.
	 */
	final void initTests() {
		startSetup(false);
		Thread t = new Thread(new UI_MainSceneInitTask(this));
		t.start();
		Thread background_wait = new Thread(new Runnable(){
			@Override
			public void run(){
			if(AppGlobals.client_handler!=null){
				/* Wait for the new thread to complete */
				while(t.isAlive()){

				}
				ClientMain.startPythonAliveThread();
			}
		}});
		background_wait.start();
	}
	
	/**
	 * Waits for the connection to reach Connected, starts init, then wakes the other stages so
	 * they re-check their conditions.
	 */
	private void initTestsOnStartup() {
		Thread t = new Thread(new Runnable(){
			@Override
			public void run() {
				synchronized(lock) {
					try {
						while(InputProcessorSingleton.getInstance().getPythonConnStatus()!=pythonConnectionStatus.Connected) {
							lock.wait();
						}
						initTests();
						lock.notifyAll();
					} catch (InterruptedException e) {
						System.out.println(e);
					}
				}
			}
		});
		t.start();
	}
	
	/**
	 * Same two-thread pattern as initTests. Completion of the report wait also marks the startup
	 * run as finished.
	 */
	@SuppressWarnings("deprecation")
	private void gen_report() {
		enum_test_start modeStart = enum_test_start.GEN_REPORT;
		Thread t = new Thread(new Runnable(){
			@Override
			public void run(){
				// A report is requested only when a connection is valid and a test is ticked.
				if(AppGlobals.client_handler!=null && ClientMain.validConnection==true){
					/* Stop if no valid test is selected */
					if(checkForSelectedTest(modeStart)==false){
						return;
					}
					ClientRequest.gen_report();
				}
			}});
		t.start();
		Thread background_wait = new Thread(new Runnable(){
			@Override
			public void run(){
			if(AppGlobals.client_handler!=null){
				/* Wait for the new thread to complete */
				while(t.isAlive()){

				}
				
				ClientMain.startPythonAliveThread();
				
				// Marks the run finished and wakes the startup disconnect and exit threads. This
				// runs only after the report request thread has ended.
				synchronized(lock) {
					try {
						test_completed = true;
						lock.notifyAll();
					}catch(Exception e) {
						
					}
				}
			}
		}});
		background_wait.start();
	}
	
	/**
	 * Waits until the status label holds something other than empty or "PREPARED". That means the
	 * started test has reached a result or stop text.
	 */
	private void gen_report_on_startup() {
		enum_test_start modeStart = enum_test_start.GEN_REPORT;
		Thread t = new Thread(new Runnable(){
			@Override
			public void run(){
				synchronized(lock) {	
					try {
						while(lb_test_status.getText().equals("")||lb_test_status.getText().equals("PREPARED")) {
							lock.wait();
						}
							gen_report();
					}
					catch (Exception e) {
						QuarchLogger.logMessage(Level.WARNING, e.toString());
					}
				}
			}
		});
		t.start();
	}
	
	@SuppressWarnings("deprecation")
	public void startTest(enum_test_start modeStart) {
		// Resets counters and starts the elapsed timer before the connection is checked.
		startSetup(true);
		Thread t = new Thread(new Runnable(){
			@Override
			public void run(){
				if(AppGlobals.client_handler!=null && ClientMain.validConnection==true){
					/* Stop if no valid test is selected */
					if(checkForSelectedTest(modeStart)==false){
						return;
					}
					// RUNNING disables the test table and start button before the request goes
					// out, so a second start cannot be issued.
					set_test_mode(enum_test_start.RUNNING);
					Platform.runLater(() -> swapTabs("ResultsTab"));
					set_test_mode(enum_test_start.RUNNING);
					if(modeStart == enum_test_start.DOCUMENT) ClientRequest.document_mode(); else ClientRequest.start_test();
				}
				else{
					set_test_mode(enum_test_start.INIT);
					InputProcessorSingleton.getInstance().setConnStatus(pythonConnectionStatus.Disconnected);
					Platform.runLater(() -> display_alerts.displayAlertMessages("Server connection not valid"));
				}
			}
		});
		/* Selects desired test */
		t.start();
	}
	
	/**
	 * Waits for the status label to read exactly "PREPARED" and for the server to end the init
	 * (finished_test clears test_running without notifying lock) before starting the test.
	 */
	public void startTestOnStartup(enum_test_start modeStart) {
		Thread t = new Thread(new Runnable(){
			@Override
			public void run(){
				synchronized(lock) {
					try {
						while(!lb_test_status.getText().equals("PREPARED") || AppGlobals.test_running.get()) {
							lock.wait(250);
						}
						startTest(modeStart);
					}
					catch (InterruptedException e) {
						System.out.println(e);
					}
				}
			}
		});
		t.start();
	}
	
	@SuppressWarnings("deprecation")
	public void select_test_variables() {
		startSetup(false);
		Thread t = new Thread(new Runnable(){
			public void run(){
				enum_test_start modeStart = enum_test_start.CUSTOM_VARS;
				if(AppGlobals.client_handler!=null && ClientMain.validConnection==true){
					/* Stop if no valid test is selected */
					if(checkForSelectedTest(modeStart)==false){
						return;
					}
					// Locks the controls while the custom variables request is in progress.
					set_test_mode(enum_test_start.BACKGROUND_SETTING);
					ClientRequest.get_custom_vars();
				}
				else{
					InputProcessorSingleton.getInstance().setConnStatus(pythonConnectionStatus.Disconnected);
					Platform.runLater(() -> display_alerts.displayAlertMessages("Server connection not valid"));
				}
			}
		});
		t.start();
	}
	
	/**
	 * Zeroes all counters and progress, and optionally starts the elapsed timer, before the test
	 * variables are reset.
	 */
	@SuppressWarnings("unchecked")
	private void startSetup(boolean start_timer) {
		test_controller.failPoints.set(0);
		test_controller.passPoints.set(0);
		test_controller.errorPoints.set(0);
		test_controller.warningPoints.set(0);
		InputProcessorSingleton.getInstance().testCompleteProgress.set(0.0);
		if(start_timer==true) {
			// The start time must be set before the running flag, because the timer thread reads
			// it as soon as the flag is true.
			InputProcessorSingleton.getInstance().testStartTime.set(System.currentTimeMillis());
			InputProcessorSingleton.getInstance().testTimerRunning.set(true);
			elapseTimer();
		}
		InputProcessorSingleton.getInstance().resetTestVariables();
	}
	
	/**
	 * Decides if the item should be added to root or nonleaf or leaf
	 * @param childNode
	 * @param item
	 */
	final void checkRootAndAdd(TreeItem<customTreeItem> childNode, LogObject_Base item){
		// An item whose text form is empty is dropped before it can alter the tree or the
		// counters.
		if (item.toString().isEmpty()) { return;}
		
		// Every top-level test node is forced open, so new results are visible as they arrive.
		for(TreeItem<customTreeItem> node : TreeView_Main.getRoot().getChildren()){
			if(!node.isExpanded()){
				node.setExpanded(true);	
			}
		}
		
		/* If the object is not a main point, add it under the last main point */
		if (item.get_is_main_point() == false) {
			// A non-main item is created here but only attached when a main point has already been
			// added. Before that it is discarded.
			TreeItem<customTreeItem> newnode = new TreeItem<customTreeItem>(new customTreeItem(item));

			/* Debug object handling, so as not to ruin the test in the ui */
			if(lastNonDebugObj != null){
				lastNonDebugObj.getChildren().add(newnode);

				/* Set that object to be running test */
				if(lastNonDebugObj.getValue().getTreeItemType() == enum_test_results.NOT_A_TEST){
					// The first result under a plain node turns that node into a running test.
					setTreeObjectStatus(lastNonDebugObj, enum_test_results.RUNNING);
				}

				// An error counts once and marks the whole ancestor chain. The return skips the
				// NOT_A_TEST colouring below.
				if(item.getEnumType() == LogObject_Type.ERROR) {
					test_controller.errorPoints.set(test_controller.errorPoints.get()+1);
					updateHeirachyFails(lastNonDebugObj, enum_test_results.ERROR);
					return;
				}
				else if(item.getEnumType() == LogObject_Type.TESTRESULT) {
					// Only the exact text "true", in any case, counts as a pass. Any other result
					// text, including empty, is a fail.
					if(item.getTest_result().equalsIgnoreCase("true")){
						test_controller.passPoints.set(test_controller.passPoints.get()+1);
					}
					else{
						test_controller.failPoints.set(test_controller.failPoints.get()+1);
						InputProcessorSingleton.current_test.setStatus(test_status.FAIL);
						updateHeirachyFails(lastNonDebugObj, enum_test_results.FAILED);
					}
				}
				else if(item.getEnumType() == LogObject_Type.WARNING) {
					test_controller.warningPoints.set(test_controller.warningPoints.get()+1);
				}
				// Result items keep their own colouring. Every other non-main item gets the plain
				// NOT_A_TEST colour.
				if(item.getEnumType() != LogObject_Type.TESTRESULT){
					setTreeObjectStatus(newnode, enum_test_results.NOT_A_TEST);
				}
			}
			return;
		}
		try{
			// Items arriving at the hidden root always go through addTreeNode, which searches the
			// existing top-level nodes for a parent.
			if(TreeView_Main.getRoot().equals(childNode)){
				addTreeNode(childNode, item);
			}
			else if(find_if_child(item.getUniqueID(), childNode.getValue().returnUniqueID()) == true){
				// Below the root, an item is only placed when its ID is a true descendant of this
				// node's ID.
				addTreeNode(childNode, item);
			}
			QuarchLogger.logMessage(Level.CONFIG, "Added item to tree");
		}
		catch(Exception e){
			QuarchLogger.logMessage(Level.WARNING, "Failed to add an object to tree");
			QuarchLogger.logMessage(Level.FINER, e.getMessage());
			QuarchLogger.logMessage(Level.FINER, "LogOBject : [ID:" + item.getUniqueID() + ", LogType:" + item.getLogType() + ", timeStamp:" + item.getTimestamp()+"]");
		}
	}
	
	/**
	 * Check if user has manually changed a test parameter but ran a new test
	 * This stops values being used for the wrong tests
	 * @return
	 */
	private boolean check_for_test_reset() {
		// Only asks when custom variables already exist. Otherwise it returns true with no dialog.
		if(!InputProcessorSingleton.current_test.current_test_cVariables.isEmpty()) {
			Alert alert = new Alert(AlertType.CONFIRMATION, "Do you wish to continue?", ButtonType.OK, ButtonType.CANCEL);
			alert.setTitle("Start new Test");
			alert.setHeaderText("Changing custom varibles will remove previous test results");
			// OK stores "true" and any other button stores "false". The caller treats only "false"
			// as cancel.
			alert.showAndWait().ifPresent(response -> {
			    if (response == ButtonType.OK) {
			    	AppGlobals.reset_test_variables = "true";
			    }
			    else {
			    	AppGlobals.reset_test_variables = "false";
			    }
			});
			while(AppGlobals.reset_test_variables.isEmpty()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
					QuarchLogger.logMessage(Level.WARNING, "Interrupted exception caught during thread sleep of wait for test reset");
				}
			}
			if(AppGlobals.reset_test_variables.contains("false")) {
				return false;
			}
			else {
				return true;
			}
		}
		return true;
	}
	
	/**
	 * Checks to see there is a valid test selected and that the software is in a correct state to start a test
	 * Warns the user if no test is selected
	 * @return
	 */
	final boolean checkForSelectedTest(enum_test_start modeStart){
		// The first ticked test wins. Single selection is kept by the onProperty listener.
		for(customListCellElementTest customElement : TV_Tests.getItems()){
			if(customElement.isOn()==true){
				/* Check if the user has a liscence for the selected test */
				if(customElement.getHeaderInfo().getValidLicenseID().isEmpty() && customElement.getHeaderInfo().isDecryptReq()) {
						// A test that needs decryption but has no valid licence ID returns false
						// here without showing an alert.
						return false;
				}
				/* CSV filename to be stored in client, used when saving to csv */
				AppGlobals.client_handler.setCSVFile(customElement.getHeaderInfo().getFileName());
				// Only START resets the test status and stamps the start date, in year/month/day
				// time format. Reports and custom variables keep the current test record.
				if(modeStart == enum_test_start.START){
					InputProcessorSingleton.current_test.setStatus(test_status.INITIATED);
					InputProcessorSingleton.current_test.setTest_description(customElement.getHeaderInfo());
					DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");  
					LocalDateTime now = LocalDateTime.now();  
					InputProcessorSingleton.current_test.setTest_date(dtf.format(now));  
				}
				InputProcessorSingleton.getInstance().display_test_running_string.set("Test Running : " + customElement.getHeaderInfo().getTestName());
				return true;
			}
		}
		// When no test is ticked, the start button is shown again and the user is warned.
		Platform.runLater(new Runnable(){
			@Override
			public void run(){
				/* Re-enable the start button */
				btn_StartTests.setDisable(false);
				btn_StartTests.setVisible(true);
				/* Inform user to select test */
				Alert alert = new Alert(AlertType.WARNING,"No test selected");
				alert.showAndWait();
			}});
		return false;
	}
	
	/* Takes a dictionary and converts it to a string for use in log objects debug fields */
	public static String ToDebugString(Map<String, String> additionData) {
		// Null or empty maps give "". Any other map gives its toString form, for example "{a=1}".
		String dictionaryString = "";
		if(additionData == null){
			QuarchLogger.logMessage(Level.FINE,"No accompaning data / dictionary with log message");
			dictionaryString = "";
			return dictionaryString;
		}
		else{
			dictionaryString = additionData.toString(); //Makes a string rep of the dictionary
		}
		if(additionData.isEmpty()){
			dictionaryString = "";
		}
		return dictionaryString;
	}
	
	/**
	 * Updates the buttons and menu items for the given test state
	 */
	final void set_test_mode(enum_test_start type){
		// Always runs on the FX thread, so it can be called from worker threads. The state field
		// changes only when the queued update runs.
		Platform.runLater(new Runnable(){
				@Override
				public void run(){
					switch(type){
						case INIT:
							AppGlobals.start_mode = enum_test_start.START;
							TV_Tests.setDisable(false);
							MI_document_mode.setDisable(true);
							MI_stop_server.setDisable(false);
							btn_init_mode.setVisible(true);
							btn_StartTests.setVisible(false);
							btn_disconnect.setDisable(false);
							btn_StopTests.setVisible(false);
							btn_custom_variables.setVisible(false);
							state = enum_test_start.INIT;
							break;
						case DOCUMENT:
							MI_document_mode.setDisable(false);
							MI_stop_server.setDisable(false);
							btn_init_mode.setVisible(false);
							btn_StartTests.setVisible(true);
							btn_custom_variables.setVisible(true);
							btn_StopTests.setVisible(false);
							state = enum_test_start.DOCUMENT;
							break;
						case BACKGROUND_SETTING:
							TV_Tests.setDisable(true);
							btn_disconnect.setDisable(true);
							MI_document_mode.setDisable(true);
							MI_stop_server.setDisable(false);
							btn_init_mode.setVisible(false);
							btn_StartTests.setVisible(false);
							btn_StopTests.setVisible(true);
							btn_StopTests.setDisable(false);
							btn_custom_variables.setDisable(true);
							// Stop is shown but ends up disabled in this mode.
							btn_StopTests.setDisable(true);
							state = enum_test_start.BACKGROUND_SETTING;
							break;
						case START:
							MI_document_mode.setDisable(false);
							MI_stop_server.setDisable(false);
							btn_StartTests.setVisible(true);
							btn_init_mode.setVisible(false);
							btn_StopTests.setVisible(false);
							btn_custom_variables.setVisible(true);
							btn_custom_variables.setDisable(false);
							TV_Tests.setDisable(false);
							state = enum_test_start.START;
							break;
						case RUNNING:
							lb_test_status.setText("Running");
							TV_Tests.setDisable(true);
							MI_document_mode.setDisable(true);
							MI_stop_server.setDisable(true);
							btn_init_mode.setVisible(false);
							btn_disconnect.setDisable(true);
							btn_StartTests.setVisible(false);
							btn_StopTests.setVisible(true);
							btn_StopTests.setDisable(false);
							btn_custom_variables.setDisable(true);
							state = enum_test_start.RUNNING;
							break;
						case COMPLETE:
							TV_Tests.setDisable(false);
							MI_document_mode.setDisable(false);
							MI_stop_server.setDisable(false);
							btn_init_mode.setVisible(false);
							btn_disconnect.setDisable(false);
							btn_StartTests.setVisible(true);
							btn_StopTests.setVisible(false);
							btn_custom_variables.setVisible(true);
							btn_custom_variables.setDisable(false);
							state = enum_test_start.COMPLETE;
							break;
						default:
							break;
					}
				}});
	}
	
	/**
	 * Rebuilds the mdns list from the discovered services
	 */
	@SuppressWarnings("unused")
	final void add_mdns_cell(){		
		/* Clears the list and then adds all discovered services */
		CB_IPAddress.getItems().clear();
		// This is the live discovery list, not a copy. It is walked directly while the dropdown is
		// rebuilt.
		List<ServiceEvent> copyOfMDNS = InputProcessorSingleton.getInstance().mDNSObjects;
		Iterator<ServiceEvent> iter = copyOfMDNS.listIterator();
		while(iter.hasNext()){
			ServiceEvent item = iter.next();
			QuarchLogger.logMessage(Level.FINE,"Adding service Item to UI " + item);
			
			customDropDownElementMDNS data = new customDropDownElementMDNS();
			
			/* Extract header / test data */
			String serverName = item.getInfo().getNiceTextString();
			// The server name is everything after the first "server-name=" up to the end of the
			// text.
			int SplitIndex = serverName.indexOf("server-name=");
			serverName = serverName.substring(SplitIndex + "server-name=".length(), serverName.length());
			data.setServerName(serverName);
			
			// When a service has several IPv4 addresses, the last accepted one is kept.
			for (Inet4Address iPAddress : item.getInfo().getInet4Addresses()) {
				try {
					/* If server is local, allow the loopback address as well */
					if (serverName.toLowerCase().equalsIgnoreCase(InetAddress.getLocalHost().getHostName())) {
						// A service named after this host may use the loopback address. Any other
						// service skips 127.0.0.1.
						data.setServerIP(iPAddress.toString());
					} else if(!iPAddress.toString().contains("127.0.0.1")) {
						data.setServerIP(iPAddress.toString());
					}
				} catch (UnknownHostException e) {
					e.printStackTrace();
				}
			}
			CB_IPAddress.getItems().add(data);
			}
		// Re-adds the local entry, because clear() above removed it.
		add_local_host_mdns();
		}
	
	/**
	 * Adds the item as a sub child of the root element
	 * @param childNode : the direct parent of the item
	 * @param item : The new LogObject to be addeded to the children array
	 */
	@SuppressWarnings("deprecation")
	private void addTreeNode(TreeItem<customTreeItem> childNode, LogObject_Base item) {
		if(childNode.getChildren().isEmpty()){
			/* This means the tree has no children, so the message is a new test */
			if(childNode.equals(TreeView_Main.getRoot())){
				// The first node under an empty root marks the start of a new test run. The python
				// timeout clock is stamped and started from this point.
				InputProcessorSingleton.getInstance().lastPythonUpdateTime = System.currentTimeMillis();
				InputProcessorSingleton.getInstance().startPythonTimeoutThread();
			}
			addChildObject(childNode, item);	
		}
		else { 
			boolean childFound = false;
			for(TreeItem<customTreeItem> node : childNode.getChildren()){
				if(node.getValue().returnUniqueID().equalsIgnoreCase(item.getUniqueID())){
					/* Simply ignore this repeated result from python */
					return;
				}
				else if(find_if_child(item.getUniqueID(), node.getValue().returnUniqueID()) && (node.getValue().returnUniqueID().length() != item.getUniqueID().length())){
					// Equal-length IDs are excluded here as well, so only a strictly deeper ID
					// recurses into that child. The loop continues, so every matching child
					// receives the recursion.
					childFound = true;
					checkRootAndAdd(node, item);
				}
			}
			// When no existing child is an ancestor of the item, it becomes a new direct child of
			// childNode.
			if(!(childFound)) {
				addChildObject(childNode, item);
				return;
			}
		}
		
	}
	
	/**
	 * Appends item under childNode, applies error and warning counts, closes off the previous
	 * sibling and records the new node as lastNonDebugObj.
	 */
	private void addChildObject(TreeItem<customTreeItem> childNode, LogObject_Base item) {
		/* This means the simple object was found in the tree and not parent on higher, so just adds child */
		TreeItem<customTreeItem> newnode;
		if(childNode.getValue() != null) {
			// An item carrying the same ID as its would-be parent is skipped.
			if(item.getUniqueID().equals(childNode.getValue().getLogObject().getUniqueID())) {
				return;
			}
			newnode = new TreeItem<customTreeItem>(new customTreeItem(item));
			childNode.getChildren().add(newnode);
			if(item.getEnumType()==LogObject_Type.ERROR) {
				setTreeObjectStatus(newnode, enum_test_results.ERROR);
				test_controller.errorPoints.set(test_controller.errorPoints.get()+1);
			}
			if(item.getEnumType()==LogObject_Type.WARNING){
				test_controller.warningPoints.set(test_controller.warningPoints.get()+1);
			}
			// Adding a sibling is what closes the previous test. Nodes are only finished when the
			// next one starts, or at end of test.
			updatePreviousTest(newnode);
			// All later non-main items attach to this node until another main point is added.
			lastNonDebugObj = newnode;	
		}
	}
	
	/**
	 * A first child marks its parent as running. Any later child finishes the sibling before it
	 * and marks it passed, unless that sibling is already FAILED or ERROR.
	 */
	private void updatePreviousTest(TreeItem<customTreeItem> newnode){
		if(newnode.getParent().getChildren().size() == 1){
			/* Set parent to be running */
			setTreeObjectStatus(newnode.getParent(), enum_test_results.RUNNING);
		}
		else{
			/* Do stuff for previous siblings */
			TreeItem<customTreeItem> previousNode = newnode.previousSibling();
			finishTests(previousNode);
			if(previousNode.getValue().getTreeItemType() != enum_test_results.FAILED && previousNode.getValue().getTreeItemType() != enum_test_results.ERROR){
				setTreeObjectStatus(previousNode, enum_test_results.PASSED);
			}
		}
	}
	
	/**
	 * Recursively turns RUNNING descendants into PASSED. FAILED nodes keep their state, but their
	 * running children are still finished.
	 */
	private void finishTests(TreeItem<customTreeItem> childnode) {
		for(TreeItem<customTreeItem> child:childnode.getChildren()){
			/* At the end of a check run, need to set the value of all running tests to pass if no sub item has error / failed */
			if(child.getValue().getTreeItemType() == enum_test_results.RUNNING){
				setTreeObjectStatus(child, enum_test_results.PASSED);
				finishTests(child);
			}
			if(child.getValue().getTreeItemType() == enum_test_results.FAILED) {
				/* Still finish the running children of failed items */
				finishTests(child);
			}
		}
	}
	
	/**
	 * Each state pairs a tree item type with a row colour. The row factory reads the colour on the
	 * next refresh.
	 */
	private void setTreeObjectStatus(TreeItem<customTreeItem> newnode, enum_test_results type){
		switch(type){
			/* Set this object as passed */
			case PASSED:
				newnode.getValue().convertToPass();
				newnode.getValue().getLogObject().setDisplayColour("#6dd672");
				break;
			/* Set this object as failed */
			case FAILED:
				newnode.getValue().convertToFail();
				newnode.getValue().getLogObject().setDisplayColour("#ff9696");
				break;
			/* Set this object as error */
			case ERROR:
				newnode.getValue().convertToError();
				newnode.getValue().getLogObject().setDisplayColour("#f2c20c");
				break;
			case RUNNING:
				newnode.getValue().convertToTest();
				newnode.getValue().getLogObject().setDisplayColour("#7ce2f2");	
				break;
			/* item is Not a test */
			case NOT_A_TEST:
				// The colour is written back and then replaced, so NOT_A_TEST rows always end up
				// with the last value.
				newnode.getValue().getLogObject().setDisplayColour(newnode.getValue().getLogObject().getDisplayColour());
				newnode.getValue().getLogObject().setDisplayColour("#9CC0E7");	
				break;
			default:
				break;
			}
		}
	
	/**
	 * Propagates a fail or error from node up to, but not including, the hidden root. ERROR
	 * outranks FAILED, so an errored ancestor is never downgraded.
	 */
	private void updateHeirachyFails(TreeItem<customTreeItem> node, enum_test_results this_type){
		/* Only update item if it isn't an error, error in priority of this */
		if(node.getValue().getTreeItemType()!=enum_test_results.ERROR) {
			// A FAILED node can still be raised to ERROR, since only ERROR is protected.
			setTreeObjectStatus(node, this_type);
		}
		/* If it isnt already root, step back up the tree */
		if(node.getParent()!=null && node.getParent()!=TreeView_Main.getRoot()){
			// The hidden root is never restyled.
			updateHeirachyFails(node.getParent(), this_type);
		}
	}
	
	/**
	 * Decides whether newNumber sits strictly below compareValue in the dot-separated ID
	 * hierarchy. For example "1.2.3" against "1.2" gives true, "1.3.1" against "1.2" gives false,
	 * and "1.2" against "1.2" gives false.
	 */
	private static boolean find_if_child(String newNumber, String compareValue) {
		/* Compares the period separated IDs level by level */
		try{
			String[] new_number_array = newNumber.split("\\.");
			String[] compare_value_array = compareValue.split("\\.");
			// IDs at the same depth are never parent and child, even when they differ.
			if(new_number_array.length==compare_value_array.length){
				return false;
			}
			// When newNumber is shallower, indexing runs past its array and the catch below
			// returns false. For example "1" against "1.2" ends there.
			for(int i=0;i<compare_value_array.length;i++){
				if(!(new_number_array[i].equals(compare_value_array[i]))){
					/* Items have differnet heirachry so is not a child */
					return false;
				}
			}
			/* If all previous are the same, only one other option is still valid */
			if(new_number_array.length>compare_value_array.length) {
				/* means the new object is child of passed object */
				return true;
			}
			else{
				/* Previous values are same but higher level , ie is child of new object */
				return false;
			}
		}
		catch (Exception e) {
			/* Not a periods format */
			return false;
		}
	}

}
