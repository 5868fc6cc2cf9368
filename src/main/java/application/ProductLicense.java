/*
 * Stores, reads and validates license keys, keeping all saved license text as the password of one
 * PBE secret-key entry in a JCEKS keystore file whose directory depends on the operating system.
 * saveLicense turns the instance's license fields into a Properties object and writes its toString
 * form through makeNewKeystoreEntry; unless the save is marked as the first free license, the
 * stored text is read back first and the new block appended, so the entry grows as concatenated
 * "{...}" blocks. getLicenses reverses this: it recovers the text, splits it into blocks, and runs
 * each through validateLicense, which replaces licenseString with the free license when validation
 * fails. checkLicenses then tries signed features of the resulting licenses as keys for
 * EncryptionClass.decrpytAll.
 */
package application;

import IO.InputProcessorSingleton;
import IO.xmlHeaderTemplate;

import com.license4j.License;
import com.license4j.LicenseValidator;
import com.license4j.OnlineLicenseKeyCheckTimerHandler;
import com.license4j.ValidationStatus;
import com.quarch.qc.logging.QuarchLogger;
import com.quarch.qc.logging.QuarchLoggerInterface;
import com.quarch.qc.utils.OS;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;

import javafx.application.Platform;
import javafx.scene.control.Alert;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class ProductLicense implements QuarchLoggerInterface{
    /**
     * Evaluated once at class load from the APPDATA environment variable, stepping up one level
     * into the sibling Local folder; it ends with a separator so the keystore file name can be
     * appended directly.
     */
    public static String keyStoreLocationDIRWIN =  System.getenv("APPDATA") +File.separatorChar+".."+File.separatorChar+"Local"+File.separatorChar+"Quarch_Technology_Ltd"+File.separatorChar+"QuarchComplianceSuite"+File.separatorChar;

    /**
     * Holds only a file name; every reader and writer prefixes it with the directory from
     * keyStoreLocationDIRWIN, get_apple_dir or get_linux_dir.
     */
    private static String keyStoreLocation = "QuarchCSKeyStore.jceks";

    public static String getKeyStoreLocation() {
        return keyStoreLocation;
    }



    /**
     * Static, so a change applies to every instance and to all later saves, reads and checkExists
     * calls.
     */
    public static void setKeyStoreLocation(String keyStoreLocation) {
        ProductLicense.keyStoreLocation = keyStoreLocation;
    }

    /**
     * Alias of the single entry that holds all saved license text; makeNewKeystoreEntry reads the
     * previous text under this field, not under its own entry argument.
     */
    private static String keyStoreAlias = "QuarchCSLicense6";
    /**
     * Used as both the keystore password and the entry protection password when reading and
     * writing.
     */
    private static String keyStorePsword = "KEYSTORE_PASSWORD_PLACEHOLDER";
    /**
     * Passed unchanged to LicenseValidator.validate as the verification key in validateLicense.
     */
    public static String publicKey = "30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00043643a58f616ecf7aeecaac24ad4d36ddba2ae5c3d693d92e3b1afe08G02818100cfed7acc482a952ad464009d63134512c4510ff71dbcea60f6c0188950a4f763b930f9ed29f8515c2fc0ae5089ceb39a6296e059a468d3c6272ab6533bd3293cf0abafca5a00f00d2e7213177e892b3be40e5446e2434b3139e30ae7b823408403RSA4102413SHA512withRSA5435bc062519f5b3d518bc45c73ffda23cbd12a398cfd6d69398f9bf381f796f0203010001";

    /**
     * Fallback license text: validateLicense assigns it to licenseString whenever a status marks
     * the license invalid, and return_free_license validates it directly.
     */
    private static String freeLicense = "# QuarchComplianceSuite License (id: 1565256181392)5b4d71201790b49d620ad1c22e1e0039c674fa7a3379a8aac32b619d2b4ec1dbb8c89e67bbc8b324eea23f974fba2b4269737755eeff818663202041aa85b45bad817917b189952a4a3b9f1c0d164edbb0bb2abf61d398c115db6902a7209d8d3aa61c7db161e2b9d96e11fc0669a574ee1262f14751381c183540c4841e1059c80322e57fb526b7dbcde56940a34baa60f6dc996b234650ff5ced835547085f39f681a326a498e47aa6e4618390a338c7b7decbd764e53c2983af2a84252841c30b4a7bf4864eb8262b3f11e62a94190861f94958803f504de48f1c8040f2b552569d54724e39811baa3a45782ad1c9df3e9577dd192626b8d1e1aa1fc6ae731bf28d8e9e88d32921f52bd544186592e8148e44106e6e141314db290e3f39aabcfd04d9e9cf44eb473cf2159342875152a9045e7e7c5346dd2714883b79305ddbf16c9ff78f11522884a605fdfe45001ae21822a15946ca5a057bc2553b144c49113d5f13caf98682b59a7a49779e35609381e071d01dc25c4bff81a6bee6391baf8a078801dafc1b6d11fbe205ead94e1e979f5f4956b7b22c1e2b46f0f364ad6a1da9eea9d31a20bef6cd8242c68cb2eaaa5c62c910a95fd8f76fec9a6b65252142c02a1ba750ab346aa6b7f283c432231c6609b385bdcef76393488b75c6b5fbfc338af7af377786096640675a23f6fb25843921e89c21accc9d742d65abd7b4b3c0ba4dfb5b";
    public static final String licenseText = "LicenseText";

    public static String getFreeLicense() {
        return freeLicense;
    }

    private String licenseType = "LicenseText";
    private String licenseString;
    /**
     * Initialised from licenseType, so both type fields start as "LicenseText"; setLicenseString
     * resets it to that same value.
     */
    private String activatedLicenseType = licenseType;
    private String activatedLicenseString;

    private String hostname;
    /**
     * Zero means no floating server port; saveLicense writes the port property only when this is
     * non-zero.
     */
    private int portnumber = 0;
    private String activationServerAddr = null;
    private String deactivationServerAddr = null;
    private String validationServerAddr = null;
    private String modificationServerAddr = null;
    /**
     * Per-instance store filled by saveLicense and read by additionalChecks; its toString form,
     * such as "{license-string=X, floating-license-server-hostname=h}", is the exact text written
     * to the keystore.
     */
    private Properties properties = new Properties();

    /**
     * Picks activatedLicenseString when it is set and licenseString otherwise, validates it, and
     * logs the status. The License object is returned whatever its status, so callers must check
     * it. As a side effect, the expired, invalid, maintenance-expired, bad-system-time and
     * hardware-mismatch statuses replace licenseString with freeLicense, while product id, edition
     * and version mismatches and any unlisted status keep it. showDialogError only controls the
     * alerts for expiry and hardware mismatch.
     */
    public License validateLicense(boolean showDialogError) {

        boolean beforeActivation = false;
        License license = null;

        String licenseStringToValidate = null;
        String licenseStringToValidateType = null;

        if(activatedLicenseString != null && beforeActivation == false) {
            licenseStringToValidate = activatedLicenseString;
            licenseStringToValidateType = activatedLicenseType;
        }
        else {
            licenseStringToValidate = licenseString;
            licenseStringToValidateType = licenseType;
        }

        // Validates against publicKey with the fixed product id; the status of the returned
        // License drives the switch below.
        license = LicenseValidator.validate(licenseStringToValidate, publicKey, "QuarchComplianceSuite", null,null, null,null);
        boolean valid=true;

        switch(license.getValidationStatus()){
            case LICENSE_VALID:
                QuarchLogger.logMessage(Level.CONFIG,"License valid");
                break;
            case LICENSE_INVALID:
                QuarchLogger.logMessage(Level.CONFIG,"License invalid");
                valid = false;
                break;
            case LICENSE_EXPIRED:
                QuarchLogger.logMessage(Level.CONFIG,"License expired");

                if (showDialogError) {
                    show_alert("License Expired", "License requires a renewal");
                }
                valid = false;
                break;
            case LICENSE_MAINTENANCE_EXPIRED:
                QuarchLogger.logMessage(Level.CONFIG,"License maintenance expired");
                valid = false;
                break;
            case INCORRECT_SYSTEM_TIME:
                QuarchLogger.logMessage(Level.CONFIG,"License bad system time");
                valid = false;
                break;
            case MISMATCH_HARDWARE_ID:
                QuarchLogger.logMessage(Level.CONFIG,"License mismatched hardware, swapping to default license");
                if (showDialogError) {
                    show_alert("Mismatched Hardware", "License validation shows a mismatch in licensed hardware");
                }
                valid = false;
                break;
            // Leaves valid true, so this status neither resets licenseString nor raises an alert,
            // though sortLicensesOnValidity still drops it when onlyValid is set.
            case MISMATCH_PRODUCT_ID:
                QuarchLogger.logMessage(Level.CONFIG,"License mismatched product id - We don't care about this");
                break;
            case MISMATCH_PRODUCT_EDITION:
                QuarchLogger.logMessage(Level.CONFIG,"License bad product edition");
                break;
            case MISMATCH_PRODUCT_VERSION:
                QuarchLogger.logMessage(Level.CONFIG,"License bad product version");
                break;
            default:
                QuarchLogger.logMessage(Level.CONFIG,"Defaulted with : " +  license.getValidationStatus().toString());
                break;
        }
        // Only licenseString is reset; the returned License still describes the rejected text, and
        // activatedLicenseString is not touched, so the next call still prefers it when it is set.
        if(!valid){
            licenseString=freeLicense;
        }
        return license;
    }
    private OnlineLicenseKeyCheckTimerHandler breakMthd(){
        return null;
    }




    /**
     * Copies the license fields into properties, picks the OS directory, and writes through
     * makeNewKeystoreEntry. With firstLicenseFree true the entry becomes just this block; with
     * false the stored text comes first, for example "{license-string=A}" plus
     * "{license-string=B}" gives "{license-string=A}{license-string=B}", which getLicenses splits
     * back into two. Any exception is logged and returns false; otherwise it returns true.
     */
    public boolean saveLicense(boolean firstLicenseFree) {
        try {

            if (licenseString != null) {
                properties.setProperty("license-string", licenseString);
                QuarchLogger.logMessage(Level.CONFIG,"Setting 'license-string' property for license : " + licenseString);
            } else {
                properties.remove("license-string");
                QuarchLogger.logMessage(Level.CONFIG,"Removing 'license-string' property for license");
            }

            if (activatedLicenseString != null) {
                properties.setProperty("activated-license-string", activatedLicenseString);
                QuarchLogger.logMessage(Level.CONFIG,"Setting 'activated-license-string' property for license : " + activatedLicenseString);
            } else {
                properties.remove("activated-license-string");
                QuarchLogger.logMessage(Level.CONFIG,"Removing 'activated-license-string' property for license");
            }

            // Written only when licenseType differs from licenseText, and the value stored is
            // always licenseText, not the field; the same holds for the activated type below.
            if (!licenseType.equals(ProductLicense.licenseText)) {
                properties.setProperty("license-type", ProductLicense.licenseText);
                QuarchLogger.logMessage(Level.CONFIG,"Setting 'license-type' property for license : " + ProductLicense.licenseText);
            }

            if (!activatedLicenseType.equals(ProductLicense.licenseText)) {
                properties.setProperty("activated-license-type", ProductLicense.licenseText);
                QuarchLogger.logMessage(Level.CONFIG,"Setting 'activated-license-type' property for license : " + ProductLicense.licenseText);
            }

            if (hostname != null) {
                properties.setProperty("floating-license-server-hostname", hostname);
                QuarchLogger.logMessage(Level.CONFIG,"Setting 'floating-license-server-hostname' property for license : " + hostname);
            } else {
                properties.remove("floating-license-server-hostname");
                QuarchLogger.logMessage(Level.CONFIG,"Removing 'floating-license-server-hostname' property for license");
            }

            // There is no remove branch here, so a port stored by an earlier save stays in
            // properties after portnumber returns to zero.
            if (portnumber != 0) {
                properties.setProperty("floating-license-server-port", String.valueOf(portnumber));
                QuarchLogger.logMessage(Level.CONFIG,"Setting 'floating-license-server-port' property for license : " + portnumber);
            }

            // Hashtable ordering decides the key order inside the braces, not the order of the
            // setProperty calls above.
            String propstring = properties.toString();
            // If no OS check matches, the prefix stays empty and the file name resolves against
            // the working directory; GetKeystoreLicense and checkExists follow the same rule.
            String ketStoreLocation = "";
            if(OS.isWindows()){
                ketStoreLocation = keyStoreLocationDIRWIN;
            }
            else if (OS.isMac()){
                ketStoreLocation = get_apple_dir();
            }
            else if (OS.isUnix()){
                ketStoreLocation = get_linux_dir();
            }
            // Uses the static alias, password and file name, so every instance writes the same
            // entry of the same file.
            makeNewKeystoreEntry(ProductLicense.keyStoreAlias, propstring, ketStoreLocation + ProductLicense.keyStoreLocation, ProductLicense.keyStorePsword, firstLicenseFree);

            return true;

        } catch (Exception ex) {
            ex.printStackTrace();
            QuarchLogger.logMessage(Level.CONFIG,"Exception caught during save license! "+ex.getLocalizedMessage());
            return false;
        }
    }



    /**
     * Builds the user-home path with the two fixed subfolders, creates any missing folders on each
     * call, and returns it with a trailing separator. A missing user.home, an I/O failure or a
     * security denial becomes a RuntimeException, which saveLicense turns into false and which
     * checkExists lets propagate.
     */
    private String get_linux_dir(){
        try {
            String userHome = System.getProperty("user.home");
            if (userHome == null || userHome.trim().isEmpty()) {
                System.err.println("FATAL: 'user.home' system property is not set or is empty.");
                throw new RuntimeException("Cannot determine user's home directory to store application data.");
            }
            String appSpecificDirectoryName = ".MyQuarchApp";
            String finalSubDirectoryName = "qcs";
            Path targetDirectoryPath = Paths.get(userHome, appSpecificDirectoryName, finalSubDirectoryName);


            Files.createDirectories(targetDirectoryPath);
            // Path's string form has no trailing separator, so one is added to allow direct
            // concatenation with the file name.
            String ketStoreLocation = targetDirectoryPath + FileSystems.getDefault().getSeparator();
            return  ketStoreLocation;


        } catch (IOException e) {

            System.err.println("FATAL: Could not create application data directory.");
            throw new RuntimeException("Failed to create essential application data directory.", e);
        } catch (SecurityException se) {

            System.err.println("FATAL: Security Manager denied creation of application data directory.");
            throw new RuntimeException("Security permission denied for creating application data directory.", se);
        }
    }
    /**
     * Resolves the folder holding this class's code source, such as a jar, and appends "content".
     * For code at /A/B/app.jar it returns /A/B/content/; unlike get_linux_dir it does not create
     * the folder.
     */
    private String get_apple_dir(){
        File f = new File(ProductLicense.class.getProtectionDomain().getCodeSource().getLocation().getPath());
        String parentFolder = f.getParent();
        return parentFolder+File.separator+"content"+File.separator;
    }







    /**
     * Loads the valid licenses into the shared InputProcessorSingleton. Any exception, including a
     * missing keystore file, is only logged, leaving validLicenses as it was.
     */
    public static void get_licenses() {
        try {
            ProductLicense xLicense = new ProductLicense();
            InputProcessorSingleton.getInstance().validLicenses = xLicense.getLicenses(true);
            QuarchLogger.logMessage(Level.CONFIG,"successfully retrieved some valid licenses");

        } catch (Exception e1) {
            QuarchLogger.logMessage(Level.WARNING,"Exception caught getting licenses");

        }
    }






    public static String getKeyStoreAlias() {
        return keyStoreAlias;
    }

    public static void setKeyStoreAlias(String keyStoreAlias) {
        ProductLicense.keyStoreAlias = keyStoreAlias;
    }

    /**
     * Reverses the property writes of saveLicense: the string fields become null when their key is
     * absent, while the types and port change only when their key is present. A non-numeric port
     * makes parseInt throw NumberFormatException.
     */
    private void additionalChecks(){
        licenseString = this.properties.getProperty("license-string");
        activatedLicenseString = this.properties.getProperty("activated-license-string");
        if (this.properties.getProperty("license-type") != null) {
            licenseType = this.properties.getProperty("license-type");
        }

        if (this.properties.getProperty("activated-license-type") != null) {
            activatedLicenseType = this.properties.getProperty("activated-license-type");
        }



        hostname =this.properties.getProperty("floating-license-server-hostname");
        if (this.properties.getProperty("floating-license-server-port") != null) {
            portnumber = Integer.parseInt(this.properties.getProperty("floating-license-server-port"));
        }
    }

    /**
     * Recovers the stored text, splits it into blocks and validates each; onlyValid keeps only
     * LICENSE_VALID results. Read failures are logged and rethrown.
     */
    public ArrayList<License> getLicenses(Boolean onlyValid) throws Exception{
        char[] charContent=null;

        try{
            charContent = GetKeystoreLicense();
            QuarchLogger.logMessage(Level.CONFIG,"Successfully gathered the .jceks data");
        }
        catch (Exception e){
            QuarchLogger.logMessage(Level.WARNING,e.getLocalizedMessage());

            throw e;
        }

        String stringContent = new String(charContent);
        ArrayList<String> allLicenses = new ArrayList<String>();

        // stored entries are concatenated Properties strings, each wrapped in braces
        if(stringContent.contains("}{")){
            String [] licenseStrings = stringContent.split("\\}\\{");
            for (String item:licenseStrings){
                allLicenses.add(item.replace("{","").replace("}",""));
            }
        }
        else {
            // A single block such as "{a=1}" becomes "a=1"; empty stored text yields one empty
            // string, which is still validated.
            allLicenses.add(stringContent.replace("{","").replace("}",""));
        }
        ArrayList<License> validLicenses = sortLicensesOnValidity(allLicenses, onlyValid);

        return validLicenses;
    }


    /**
     * setLicenseString also clears the activated pair, so validateLicense is sure to check the
     * free license; if that fails too, licenseString is set to the same free text again.
     */
    public License return_free_license(){
        String licenseString = getFreeLicense();
        setLicenseString(licenseString);
        License tempLicense = validateLicense(false);

        return tempLicense;
    }


    /**
     * The license text is kept as the password of a PBE secret key, and
     * SecretKeyFactory.getKeySpec recovers it as characters. A missing file throws
     * FileNotFoundException; a missing alias makes getEntry return null, so the following
     * getSecretKey call throws NullPointerException.
     */
    private char[] GetKeystoreLicense() throws KeyStoreException, IOException, NoSuchAlgorithmException, CertificateException, FileNotFoundException, UnrecoverableEntryException, InvalidKeySpecException{
        char[] charContent;


        String ketStoreLocation = "";
        if(OS.isWindows()){
            ketStoreLocation = keyStoreLocationDIRWIN;
        }
        else if (OS.isMac()){
            ketStoreLocation = get_apple_dir();
        }
        else if (OS.isUnix()){
            ketStoreLocation = get_linux_dir();
        }
        String entry = ProductLicense.keyStoreAlias;

        String keystoreLocation = ketStoreLocation+ProductLicense.keyStoreLocation;
        String keyStorePassword = ProductLicense.keyStorePsword;

        KeyStore ks = KeyStore.getInstance("JCEKS");
        // Starts the keystore empty; the load from the file below then replaces that state with
        // the file contents.
        ks.load(null, keyStorePassword.toCharArray());
        KeyStore.PasswordProtection keyStorePP = new KeyStore.PasswordProtection(keyStorePassword.toCharArray());
        FileInputStream fIn = new FileInputStream(keystoreLocation);
        ks.load(fIn, keyStorePassword.toCharArray());
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBE");

        KeyStore.SecretKeyEntry ske = (KeyStore.SecretKeyEntry)ks.getEntry(entry, keyStorePP);
        PBEKeySpec keySpec = (PBEKeySpec)factory.getKeySpec(ske.getSecretKey(), PBEKeySpec.class);
        charContent = keySpec.getPassword();

        return charContent;

    }

    /**
     * Each string goes through setLicenseString, which clears the activated pair, so
     * validateLicense checks exactly that string. Input order is kept, and afterwards the
     * instance's licenseString holds the last string or freeLicense. A null onlyValid throws
     * NullPointerException on unboxing.
     */
    private ArrayList<License> sortLicensesOnValidity(ArrayList<String> allLicenses, Boolean onlyValid){
        ArrayList<License> returnLicenses = new ArrayList<License>();
        for (String license: allLicenses
        ) {
            QuarchLogger.logMessage(Level.CONFIG,"Attempting validation with license String : " + license);
            setLicenseString(license );
            License tempLicense= validateLicense(false);

            if(onlyValid) {
                if (tempLicense.getValidationStatus() == ValidationStatus.LICENSE_VALID) {
                    QuarchLogger.logMessage(Level.CONFIG, "Found a valid license!");
                    returnLicenses.add(tempLicense);
                }
            }
            else{
                returnLicenses.add(tempLicense);
            }
        }
        return returnLicenses;
    }


    /**
     * Platform.runLater queues the alert on the JavaFX application thread, so validateLicense can
     * call this from any thread and returns without waiting for the dialog; this needs the JavaFX
     * toolkit to be running. Reason becomes the title and Info the header, above a fixed body
     * text.
     */
    private void show_alert(String Reason, String Info){
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                Alert alert = new Alert(Alert.AlertType.INFORMATION);
                alert.setTitle(Reason);
                alert.setHeaderText(Info);
                alert.setContentText("New license was not added.\nAre you sure this is the correct License.\nFor more information contact support@vendor.example");
                alert.showAndWait();
            }
        });
    }






    public String getLicenseType() {
        return this.licenseType;
    }

    public void setLicenseType(String licenseType) {
        this.licenseType = licenseType;
    }

    public String getLicenseString() {
        return this.licenseString;
    }

    /**
     * Also resets the activated type to "LicenseText" and the activated string to null, so
     * validateLicense picks this new string; calling setActivatedLicenseString before this method
     * therefore has no lasting effect.
     */
    public void setLicenseString(String licenseString) {
        this.licenseString = licenseString;
        setActivatedLicenseType("LicenseText");
        setActivatedLicenseString(null);
    }

    public String getActivatedLicenseString() {
        return this.activatedLicenseString;
    }

    public void setActivatedLicenseString(String activatedLicenseString) {
        this.activatedLicenseString = activatedLicenseString;
    }

    public String getHostname() {
        return this.hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public int getPortnumber() {
        return this.portnumber;
    }

    public void setPortnumber(int portnumber) {
        this.portnumber = portnumber;
    }



    public String getModificationServerAddr() {
        return this.modificationServerAddr;
    }

    public void setModificationServerAddr(String modificationServerAddr) {
        this.modificationServerAddr = modificationServerAddr;
    }



    public String getActivatedLicenseType() {
        return this.activatedLicenseType;
    }

    public void setActivatedLicenseType(String activatedLicenseType) {
        this.activatedLicenseType = activatedLicenseType;
    }
    /**
     * Uses the same secret-key recovery as GetKeystoreLicense, but with the given alias, file and
     * password, and returns the recovered characters as a String.
     */
    public String getPasswordFromKeystore(String entry,String keystoreLocation,String keyStorePassword) throws Exception{

        KeyStore ks = KeyStore.getInstance("JCEKS");
        ks.load(null, keyStorePassword.toCharArray());
        KeyStore.PasswordProtection keyStorePP = new KeyStore.PasswordProtection(keyStorePassword.toCharArray());
        FileInputStream fIn = new FileInputStream(keystoreLocation);
        ks.load(fIn, keyStorePassword.toCharArray());
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBE");

        KeyStore.SecretKeyEntry ske = (KeyStore.SecretKeyEntry)ks.getEntry(entry, keyStorePP);
        PBEKeySpec keySpec = (PBEKeySpec)factory.getKeySpec(ske.getSecretKey(), PBEKeySpec.class);

        char[] password = keySpec.getPassword();
        int [] ascii_stuff = new int [password.length];
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < password.length; i++){
            ascii_stuff[i] = password[i];
            sb.append(new Character((char) ascii_stuff[i]).toString());
        }
        return  new String(password);
    }
    /**
     * When firstLicenseFree is false, the previous text is read from keyStoreLocation using the
     * class alias and password, so that file must already hold the entry or the method throws. The
     * combined text becomes a PBE SecretKey in a new, empty keystore that holds only this entry,
     * and that keystore overwrites the file, so no other entries in the old file are kept.
     */
    public void makeNewKeystoreEntry(String entry, String entryPassword,String keyStoreLocation,String keyStorePassword, boolean firstLicenseFree) throws Exception{
        QuarchLogger.logMessage(Level.CONFIG,"Making new keystore entry");

        String loadedLicense = "";

        if(firstLicenseFree == false){
            QuarchLogger.logMessage(Level.CONFIG,"New keystore entry is not free license.");
            loadedLicense = getPasswordFromKeystore(keyStoreAlias, keyStoreLocation, keyStorePsword);
            if(!loadedLicense.isEmpty()){
                QuarchLogger.logMessage(Level.CONFIG,"Successfully added string from last loaded license.");
            }
            else {
                QuarchLogger.logMessage(Level.CONFIG,"Last loaded license return empty string!");
            }
            entryPassword = loadedLicense + entryPassword;
        }

        QuarchLogger.logMessage(Level.CONFIG,"New license string to save : "+ entryPassword);

        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBE");
        SecretKey generatedSecret = factory.generateSecret(new PBEKeySpec(entryPassword.toCharArray()));

        KeyStore ks = KeyStore.getInstance("JCEKS");
        ks.load(null, keyStorePassword.toCharArray());
        KeyStore.PasswordProtection keyStorePP = new KeyStore.PasswordProtection(keyStorePassword.toCharArray());
        ks.setEntry(entry, new KeyStore.SecretKeyEntry(generatedSecret), keyStorePP);
        // Opening the stream truncates any existing file before the store writes the new keystore.
        FileOutputStream fos = new FileOutputStream(keyStoreLocation);
        ks.store(fos, keyStorePassword.toCharArray());
        fos.close();


    }


    /**
     * Returns true only when the directory exists and the keystore path is a regular file. A
     * missing directory is created and the method returns false; an existing directory without the
     * file logs a warning and also returns false.
     */
    public boolean checkExists(){
        String ketStoreLocation = "";
        if(OS.isWindows()){
            ketStoreLocation = keyStoreLocationDIRWIN;
        }
        else if (OS.isMac()){
            ketStoreLocation = get_apple_dir();
        }
        else if (OS.isUnix()){
            ketStoreLocation = get_linux_dir();
        }


        File directory = new File(ketStoreLocation);
        if(!directory.exists()){
            QuarchLogger.logMessage(Level.INFO,"Directory for "+ ProductLicense.keyStoreLocation +" does not exist, creating a new.");
            directory.mkdirs();
            return false;
        }
        else if(new File(ketStoreLocation+ProductLicense.keyStoreLocation).isFile()){
            return  true;
        }
        else{
            QuarchLogger.logMessage(Level.WARNING,"Failed to create a new file in keystore location!!!");
            return false;
        }
    }
    /**
     * Tries the licenses in order until one decrypts bottomSection without an exception. A license
     * with a "password" feature uses it as the only key and never reaches its groupListing;
     * otherwise each comma-separated groupListing item is tried, so "k1,k2" tries k1 and then k2.
     * The first success records the license string on retObj and returns true; only the
     * groupListing path also logs and sets the license type.
     */
    public static boolean checkLicenses(String bottomSection, xmlHeaderTemplate retObj, ArrayList<License> validLicenses){

        for (License tempLicense : validLicenses) {
            if(tempLicense.getLicenseText().getCustomSignedFeature("password") != null) {
                try {
                    EncryptionClass.decrpytAll(bottomSection, tempLicense.getLicenseText().getCustomSignedFeature("password"));
                    retObj.setValidLicenseIDString(tempLicense.getLicenseString());
                    return  true;
                } catch (Exception e) {
                    continue;
                }
            }
            else if(tempLicense.getLicenseText().getCustomSignedFeature("groupListing") != null){
                for (String item : tempLicense.getLicenseText().getCustomSignedFeature("groupListing").split(",")){
                    try {
                        EncryptionClass.decrpytAll(bottomSection,item);
                        retObj.setValidLicenseIDString(tempLicense.getLicenseString());
                        QuarchLogger.logMessage(Level.WARNING,"File was decrypted with a current license: "+retObj.getFileName());
                        retObj.setLicense_type("YES: QTL2415_GOLD");
                        return  true;
                    } catch (Exception e) {
                        continue;
                    }
                }
            }
        }

        // If nothing decrypted, the result depends on what retObj already held: a non-empty valid
        // license ID from an earlier match still returns true.
        if(retObj.getValidLicenseID().isEmpty() ) {
            return false;
        }
        return true;


    }




}
