/*
 * Finds a LAN IPv4 address for this device and falls back to loopback, so callers always get an
 * address back.
 */
package game.h5.core.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetworkUtils {

    /** The first site-local IPv4 address of an interface that is up; the loopback address when there is none. */
    public static InetAddress getLocalIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // Site-local means 10/8, 172.16/12 or 192.168/16, so public and link-local
                    // addresses are skipped, and all IPv6 ones are skipped too. Which match wins
                    // follows the order in which the system lists its interfaces.
                    if (address instanceof Inet4Address && address.isSiteLocalAddress()) {
                        return address;
                    }
                }
            }
        } catch (SocketException e) {
            // A failure while listing ends the search with the loopback result.
            e.printStackTrace();
        }
        return InetAddress.getLoopbackAddress();
    }
}
