/*
 * Holds two address and port pairs, with no behaviour of its own.
 */
package com.evtevia.epri.iscp;

import java.net.InetAddress;

class AclItem {
    InetAddress mAddr1;
    int mPort1;
    InetAddress mAddr2;
    int mPort2;
}
