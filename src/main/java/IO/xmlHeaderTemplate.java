/*
 * Holds the header of a test file as a JAXB bean with a headerInfo root, covering name,
 * description, requirements, points, version, reporting, estimated time, license type and a
 * decrypt flag. xmlParser.unmarshaltopHeader fills it from the header text and then stores the
 * file's absolute path. fileName, hasKey and the valid license IDs are transient, so they are set
 * in code only and never read from or written to XML.
 */
package IO;

import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;

import java.util.ArrayList;

@XmlRootElement (name = "headerInfo")
public class xmlHeaderTemplate 
{

	private String TestName = "";
	private String TestDescription = "";
	private String qtl_number = "";

	private boolean decryptReq = false;
	private String EstimatedTestTime = "";
	private String fileName = "";
	private String TestRequirements = "";
	private String TestPoints = "";
	private String TestVersionNumber = "";
	private String TestReporting = "";
	// Kept as given when the header has no license type element, because the unmarshaller only
	// calls setters for elements it finds.
	private String License_type = "YES: Free";
	private boolean hasKey = false;
	
	private ArrayList<String> validLicenseID = new ArrayList<String>();

	

	public String getTestName() {
		return TestName;
	}
	public void setTestName(String testName) {
		TestName = testName;
	}
	public String getTestDescription() {
		return TestDescription;
	}
	public void setTestDescription(String testDescription) {
		TestDescription = testDescription;
	}
	public boolean isDecryptReq() {
		return decryptReq;
	}

	public void setDecryptReq(boolean decryptReq) {
		this.decryptReq = decryptReq;
	}


	public String getEstimatedTestTime() {
		return EstimatedTestTime;
	}
	public void setEstimatedTestTime(String estimatedTestTime) {
		EstimatedTestTime = estimatedTestTime;
	}

	@XmlTransient
	public boolean isHasKey() {
		return hasKey;
	}
	public void setHasKey(boolean hasKey) {
		this.hasKey = hasKey;
	}
	
	// Set by unmarshaltopHeader from the file's absolute path after parsing; left "" on the
	// placeholder built for an invalid header.
	@XmlTransient
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public String getTestRequirements() {
		return TestRequirements;
	}
	public void setTestRequirements(String testRequirements) {
		TestRequirements = testRequirements;
	}
	public String getTestPoints() {
		return TestPoints;
	}
	public void setTestPoints(String testPoints) {
		TestPoints = testPoints;
	}
	
	public String getTestVersionNumber() {
		return TestVersionNumber;
	}
	public void setTestVersionNumber(String testVersionNumber) {
		TestVersionNumber = testVersionNumber;
	}
	
	@XmlTransient
	public ArrayList<String> getValidLicenseID() {
		return validLicenseID;
	}
	public void setValidLicenseID(ArrayList<String> validLicenseID) {
		this.validLicenseID = validLicenseID;
	}
	// Appends one ID to the held list rather than replacing it, so repeated calls with the same ID
	// store it more than once.
	public void setValidLicenseIDString(String validLicenseID) {
		this.validLicenseID.add(validLicenseID);
	}
	public String getQtl_number() {
		return qtl_number;
	}
	public void setQtl_number(String qtl_number) {
		this.qtl_number = qtl_number;
	}

	
	
	public String getTestReporting() {
		return TestReporting;
	}
	
	public void setTestReporting(String testReporting) {
		TestReporting = testReporting;
	}

	public String getLicense_type() {
		return License_type;
	}

	public void setLicense_type(String license_type) {
		License_type = license_type;
	}
	
	
	

}
