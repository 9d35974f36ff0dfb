/*
 * Picks one address of this device from its network interfaces, skipping interfaces that are down
 * or loopback. The four getters differ only in address family and in whether private ranges count:
 * findIp returns the first address that passes, with any scope suffix removed, and "" if none does
 * or the lookup throws.
 */
package com.evtevia.epri.iscp;

import android.content.Context;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 本机地址: 从本机网卡读取 (不向外部查询).
 * 外网地址为全局可路由的地址, 本地地址为任一非回环地址; 没有时为 "".
 */
public class GetIpUtil {

    private static GetIpUtil instance = new GetIpUtil();

    private Context mContext;

    public static synchronized GetIpUtil getInstance() {
        return instance;
    }

    private GetIpUtil() {
    }

    public void init(Context context) {
        mContext = context;
    }

    public String getOutNetIpv4() {
        return findIp(false, true);
    }

    public String getOutNetIpv6() {
        return findIp(true, true);
    }

    public String getLocalIpv4() {
        return findIp(false, false);
    }

    public String getLocalIpv6() {
        return findIp(true, false);
    }

    private String findIp(boolean ipv6, boolean outNet) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    if (ipv6 ? !(addr instanceof Inet6Address) : !(addr instanceof Inet4Address)) {
                        continue;
                    }
                    if (addr.isLoopbackAddress() || addr.isLinkLocalAddress()) {
                        continue;
                    }
                    // Out-net also skips private IPv4 ranges and IPv6 unique-local fc00::/7: a
                    // first byte 0xfd masked with 0xfe gives 0xfc, so fd12::1 is skipped.
                    if (outNet && (addr.isSiteLocalAddress() || ipv6 && (addr.getAddress()[0] & 0xfe) == 0xfc)) {
                        continue;
                    }
                    String ip = addr.getHostAddress();
                    int scope = ip.indexOf('%');
                    // Drops a scope suffix, e.g. "2001:db8::1%2" becomes "2001:db8::1".
                    return scope < 0 ? ip : ip.substring(0, scope);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
