/*
 * Carries a poll request's type and whether to scan for devices; poll_type has no default and
 * stays null until it is set.
 */
package melsario;

public class RequestPoll {
    private String poll_type;
    private boolean scan_devices = false;

    public String getPoll_type() {
        return poll_type;
    }

    public void setPoll_type(String poll_type) {
        this.poll_type = poll_type;
    }

    public boolean getScan_devices() {
        return scan_devices;
    }

    public void setScan_devices(boolean scan) {
        this.scan_devices = scan;
    }
}
