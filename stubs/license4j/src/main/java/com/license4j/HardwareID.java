/*
 * Stand-in for the licence library: hardware ids computed from this machine. Each id is a name
 * based UUID of what identifies the hardware: the first network interface's hardware address, the
 * host name, the first disk serial number in /sys/block and the UUID of the volume mounted at /.
 * An id whose source cannot be read is null.
 */
package com.license4j;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.UUID;

public class HardwareID {

    private static String id(byte[] source) {
        return source == null || source.length == 0 ? null : UUID.nameUUIDFromBytes(source).toString().toUpperCase();
    }

    private static String id(String source) {
        return source == null ? null : id(source.trim().getBytes(StandardCharsets.UTF_8));
    }

    public static String getHardwareIDFromEthernetAddress() {
        try {
            for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nic.isLoopback() ? null : nic.getHardwareAddress();
                if (mac != null && mac.length > 0) {
                    return id(mac);
                }
            }
        } catch (IOException e) {
            // no readable interface
        }
        return null;
    }

    public static String getHardwareIDFromHostName() {
        try {
            return id(InetAddress.getLocalHost().getHostName());
        } catch (IOException e) {
            return null;
        }
    }

    public static String getHardwareIDFromHDDSerial() {
        try (DirectoryStream<Path> disks = Files.newDirectoryStream(Paths.get("/sys/block"))) {
            for (Path disk : disks) {
                for (Path serial : new Path[] {disk.resolve("serial"), disk.resolve("device/serial")}) {
                    if (Files.isReadable(serial) && !Files.readString(serial).isBlank()) {
                        return id(Files.readString(serial));
                    }
                }
            }
        } catch (IOException e) {
            // no readable disk
        }
        return null;
    }

    public static String getHardwareIDFromVolumeSerialNumber() {
        try (DirectoryStream<Path> volumes = Files.newDirectoryStream(Paths.get("/dev/disk/by-uuid"))) {
            String rootDevice = null;
            for (String mount : Files.readAllLines(Paths.get("/proc/mounts"))) {
                String[] fields = mount.split(" ");
                if (fields.length > 1 && fields[1].equals("/")) {
                    rootDevice = fields[0];
                }
            }
            for (Path volume : volumes) {
                if (rootDevice != null && volume.toRealPath().equals(Paths.get(rootDevice).toRealPath())) {
                    return id(volume.getFileName().toString());
                }
            }
        } catch (IOException e) {
            // no readable volume
        }
        return null;
    }
}
