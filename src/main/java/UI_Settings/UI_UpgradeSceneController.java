/*
 * Builds a dialog where the user picks at most one upgrade item and a number of extra subscription
 * days, then writes a plain-text request file. initialise must be called with the owning stage
 * after FXML injection. It fills the spinner and the list from the shared InputProcessorSingleton
 * file descriptions, then wires the button. A click writes the file, stores the success flag on
 * the singleton, and closes the stage whether or not the write worked.
 */
package UI_Settings;

import IO.InputProcessorSingleton;
import IO.xmlHeaderTemplate;

import application.ProductLicense;

import com.license4j.HardwareID;

import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.stage.Stage;

public class UI_UpgradeSceneController{
	@FXML private Spinner<Integer> Spn_ExpiresDays;
	final int initialValue = 0;
	@FXML private ListView<customTestSelectionWrapper> LV_Upgrades;	
	@FXML private Button Btn_GenUpgradeFile;
	@FXML private Label Lb_Instructions;
	Stage stage;
		
	/**
	 * The stage is stored first because the button handler closes it. Widgets are filled before
	 * the handler is attached, so the list is already populated when a click can happen.
	 */
	public void initialise(Stage stage)
	{
		this.stage =stage;
		setupWidgetValues();
		initialiseListeners();
	}
	
	private void initialiseListeners()
	{
		Btn_GenUpgradeFile.setOnMouseClicked(evt ->{
			InputProcessorSingleton.getInstance().lastUpgradeFileSuccess=generateUpgradeFile();
			stage.close();
		});
	}
	
	private void setupWidgetValues()
	{
		// The spinner range is 0 to 365 days and starts at 0, so the file always records a whole
		// number in that range.
		SpinnerValueFactory<Integer> valueFactory =
	            new SpinnerValueFactory.IntegerSpinnerValueFactory(0, 365, 0);
		Spn_ExpiresDays.setValueFactory(valueFactory);
		
		String instructions="How to Upgrade:\n" + 
				"Fill out the form below\n" + 
				"Send the file generated to support@vendor.example\n" + 
				"Further instructions will be sent back via an email";
		ObservableList<customTestSelectionWrapper> tests=FXCollections.observableArrayList();
		for(xmlHeaderTemplate test : InputProcessorSingleton.getInstance().fileDescriptions)
		{
			customTestSelectionWrapper iTempHolder=new customTestSelectionWrapper(test.getTestName(),test.isHasKey());
			tests.add(iTempHolder);
		}
		LV_Upgrades.setCellFactory(listView -> {
		    return new testSelectCell<customTestSelectionWrapper>();
		});
		for(customTestSelectionWrapper testInfo : tests)
		{
			// Only one upgrade can be selected at a time
			testInfo.onProperty().addListener((observable,oldValue,newValue) -> {
				// This acts only when an item is switched on. It walks the list's items at that
				// moment and switches off every other one. Those items then fire their own
				// listeners with false, which do nothing, so nothing cascades. Turning A on while
				// B is on leaves only A selected.
				if(newValue)
				{
					for(customTestSelectionWrapper cb : LV_Upgrades.getItems())
					{
						if(cb != testInfo)cb.setOn(false);
					}
				}
			});
			String purchaseDes=testInfo.getHasKey().get()?"Already Puchased":"Coming soon";
			testInfo.setSelectionDescription("");
			LV_Upgrades.getItems().add(testInfo);
		}
		LV_Upgrades.refresh();
		Lb_Instructions.setText(instructions);
	}

	private boolean generateUpgradeFile()
	{
		// The current license text is read only when a license exists. Otherwise a fixed
		// placeholder line is written in its place.
		ProductLicense productLicense=new ProductLicense();
		String oldLicenseText="";
		if(productLicense.checkExists())
		{
			oldLicenseText=productLicense.getLicenseString();
		}else oldLicenseText="No current license";
		
		List<String> testRequested=new ArrayList<String>();
		testRequested.add("test x");
		testRequested.add("test y");
		testRequested.add("test z");
		try {	
			// The file is created or truncated in the working directory with UTF-8 encoding. A
			// location that cannot be opened raises FileNotFoundException, and the method returns
			// false.
			PrintWriter writer = new PrintWriter("QuarchDTSUpgradeSpecs.txt", "UTF-8");
			writer.println("Current License :");
			writer.println(oldLicenseText);
			writer.println("\nCurrent Date :");
			// The timestamp is local time, written as day/month/year with a 24-hour clock.
			SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			Date date = new Date();		
			writer.println(formatter.format(date));		
			writer.println("\nTests Requested:");
			// Only items whose on flag is true are written. The listener above keeps that to at
			// most one, and if none is on this section stays empty.
			for(customTestSelectionWrapper item : LV_Upgrades.getItems())
			{
				if(item.getOn().get())
				{
					writer.println(item.getSelectionItem());
				}
			}
			writer.println("\nIncrease Subscription Time Requested : ");
			writer.println(Spn_ExpiresDays.getValue().toString()+" days");
			// Four identifiers from the license4j HardwareID helper follow the day count, each on
			// its own line.
			writer.println("Ethernet ID : "+HardwareID.getHardwareIDFromEthernetAddress());
			writer.println("HDD ID : "+HardwareID.getHardwareIDFromHDDSerial());
			writer.println("HostName ID : "+HardwareID.getHardwareIDFromHostName());
			writer.println("Volume ID : "+HardwareID.getHardwareIDFromVolumeSerialNumber());
			writer.close();			
		} catch (FileNotFoundException e) {
			// Both caught exceptions print a trace and return false. Any other runtime exception
			// leaves the click handler before the stage is closed.
			e.printStackTrace();
			return false;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		}
		return true; 
	}
}
