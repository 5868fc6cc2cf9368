/*
 * Stand-in test server (in place of the Python test server that commands devices): a module or a
 * drive it offers in the client's choice window. Here they come from the settings file, not from a
 * scan; the numbers a test body can use (volts of a module's output, lanes and GT/s of a drive's
 * link) come from the settings and the user's choice.
 */
package qcsserver;

import java.util.Map;
import java.util.TreeMap;

final class Device {

    final boolean drive;
    // module: ConnType, IpAddress, QtlNum, OutputMode, firmware
    // drive: ConnType, Description, Drive_Path, Name, Standard, Sys_Cmd, lanes, GT/s per lane
    final String[] f;
    String outputMode = "";

    private Device(boolean drive, String[] fields) {
        this.drive = drive;
        this.f = fields;
    }

    /** "ConnType | IpAddress | QtlNum | OutputMode | firmware" */
    static Device module(String line) {
        return new Device(false, split(line, 5));
    }

    /** "ConnType | Description | Drive_Path | Name | Standard | Sys_Cmd | lanes | GT/s" */
    static Device drive(String line) {
        Device d = new Device(true, split(line, 8));
        Double.parseDouble(d.f[6]);
        Double.parseDouble(d.f[7]);
        return d;
    }

    private static String[] split(String line, int n) {
        String[] parts = line.split("\\|", -1);
        if (parts.length != n) throw new IllegalArgumentException("needs " + n + " fields split by '|': " + line);
        for (int i = 0; i < n; i++) parts[i] = parts[i].trim();
        return parts;
    }

    /** This device as chosen, with the output mode the user picked for a module. */
    Device chosen(String mode) {
        Device d = new Device(drive, f);
        d.outputMode = mode;
        return d;
    }

    /** One quarch_modules or found_drives element of the choice request. */
    String toXml() {
        if (drive)
            return new Xml().open("found_drives").el("ConnType", f[0]).el("Description", f[1]).el("itemType", "drive")
                    .el("Drive_Path", f[2]).el("Name", f[3]).el("Standard", f[4]).el("Sys_Cmd", f[5])
                    .close("found_drives").toString();
        return new Xml().open("quarch_modules").el("ConnType", f[0]).el("QtlNum", f[2]).el("IpAddress", f[1])
                .el("OutputMode", f[3]).el("itemType", "quarch module").close("quarch_modules").toString();
    }

    /**
     * Whether a user_choice (after "choiceResponse::") names this device. A module comes back as
     * "ConnType:IpAddress::OutputMode" or "ConnType:QtlNum::OutputMode", a drive as its Standard.
     */
    boolean matches(String choice) {
        if (drive) return choice.equals(f[4]);
        String target = choice.split("::", 2)[0];
        String address = target.substring(target.indexOf(':') + 1);
        return target.startsWith(f[0] + ":") && (address.equals(f[1]) || address.equals(f[2]));
    }

    /** The numbers a test body may use: volts for a module, lanes and gts for a drive. */
    Map<String, Double> numbers() {
        Map<String, Double> n = new TreeMap<>();
        if (drive) {
            n.put("lanes", Double.parseDouble(f[6]));
            n.put("gts", Double.parseDouble(f[7]));
        } else {
            // "5V" is 5 volts, "3v3" is 3.3 volts
            String v = outputMode.toLowerCase().replaceAll("v$", "").replace('v', '.');
            try {
                n.put("volts", Double.parseDouble(v));
            } catch (NumberFormatException e) {
                // no output mode chosen: the body cannot use volts
            }
        }
        return n;
    }

    String describe() {
        if (drive) return f[3] + " (" + f[2] + ", " + f[4] + ")";
        String name = f[2].isEmpty() ? "module at " + f[1] : f[2];
        return name + " (" + f[0] + (f[1].isEmpty() ? "" : " " + f[1]) + (outputMode.isEmpty() ? "" : ", " + outputMode) + ")";
    }

    /** The report_item fields that describe this device. */
    String reportXml() {
        Xml x = new Xml();
        if (drive)
            x.el("drive", f[3]).el("drive_type", f[0]).el("drive_path", f[2])
                    .el("link_speed", Calc.format(numbers().get("gts")) + " GT/s")
                    .el("lane_width", "x" + Calc.format(numbers().get("lanes")));
        else
            x.el("quarch_module", describe()).el("module_firmware", f[4]);
        return x.toString();
    }
}
