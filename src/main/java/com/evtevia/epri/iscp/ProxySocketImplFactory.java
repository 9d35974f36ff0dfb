package com.evtevia.epri.iscp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.dexmaker.stock.ProxyBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketImpl;
import java.net.SocketImplFactory;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;

public class ProxySocketImplFactory implements SocketImplFactory {
    private static String TAG;
    private static ProxySocketImplFactory mSocketFactory;
    /**
     * Status codes, assigned in the static block: not connected 0, connecting 1, connected 2.
     */
    public static int kNotConnected;
    public static int kConnecting;
    public static int kConnected;
    private static String userName;
    private static String appName = "";

    static {
        // The library must load before libInit and before the singleton constructor calls the
        // native newIscpClient.
        System.loadLibrary("iscp-android");
        ProxySocketImplFactory.libInit();
        TAG = "ProxySocketImplFactory";
        mSocketFactory = new ProxySocketImplFactory();

        kNotConnected = 0;
        kConnecting = 1;
        kConnected = 2;
    }

    private native static void libInit();

    private long nativeOjbHandle = 0;
    /**
     * Each entry maps a remote address and port (mAddr1, mPort1) to a local port mPort2. onAclItem
     * appends entries, onStop clears them, and queryLocalPort and getmAcl read them.
     */
    private ArrayList<AclItem> mAcl = new ArrayList<AclItem>();
    /**
     * Set only by init; createSocketImpl and prepareFile rely on it.
     */
    private String path;

    private String mUser;
    private String mAppId;


    private int mStatus = kNotConnected;

    private ProxySocketImplFactoryCallback mCallback;
    private Context mContext;

    public synchronized String getmAcl() {
        String rc = "";
        for (AclItem item : mAcl) {
            String ip = item.mAddr1.toString() + ":" + item.mPort1;
            rc = rc + ip + "|" + item.mPort2 + ";";
        }
        return rc;
    }

    @Deprecated
    public static synchronized ProxySocketImplFactory getInstance() {
        return mSocketFactory;
    }

    /**
     * Each instance owns a native client created here and released in finalize.
     */
    public ProxySocketImplFactory() {
        super();
        newIscpClient();

        Log.d(TAG, "#newIscpClient" + nativeOjbHandle);
    }

    @Override
    protected void finalize() {
        freeIscpClient();
    }

    public void init(Context context, ProxySocketImplFactoryCallback callback) {
        mContext = context;
        mCallback = callback;
        // The same directory serves as the dexmaker cache and as the destination for the
        // certificate assets.
        path = context.getFilesDir().getAbsolutePath() + File.separator + "iscp_ipv6";
        // The returned proxy instance is discarded here.
        createSocketImpl();
    }

    public SocketImpl createSocketImpl() {
        Log.d(TAG, "#createSocketImpl");
        try {
            @SuppressWarnings("rawtypes")
            final Class plainSocketImplClass = Class.forName("java.net.PlainSocketImpl");
            // Dexmaker generates a runtime subclass of the platform's PlainSocketImpl. Every call
            // on it is routed through ConnectInvocationHandler. If the class cannot be loaded or
            // generated, the error is logged and null is returned.
            SocketImpl socketImpl = (SocketImpl) ProxyBuilder.forClass(plainSocketImplClass).dexCache(new File(path)).handler(new ConnectInvocationHandler()).build();
            return socketImpl;
        } catch (Exception e) {
            Log.e(TAG, "createSocketImpl", e);
            return null;
        }
    }

    /**
     * A linear search in which the first matching entry wins; -1 means no mapping.
     */
    public int queryLocalPort(InetAddress addr, int port) {
        for (AclItem item : mAcl) {
            if (item.mAddr1.equals(addr) && port == item.mPort1) {
                return item.mPort2;
            }
        }
        return -1;
    }

    public void disconnectIscpServer() {
        // This checks the static singleton, not this instance, before calling the native
        // disconnect.
        if (mSocketFactory == null) {
            return;
        }
        disconnectISCPServer();
    }

    /**
     * A plain TCP probe with a 5000 ms timeout. The socket is closed in every case, and any
     * failure simply yields false.
     */
    public static boolean isHostConnectable(String serverAddress, int port) {
        Socket socket = new Socket();
        boolean connectable = false;
        try {
            socket.connect(new InetSocketAddress(serverAddress, port), 5000);
            connectable = true;
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        } finally {
            try {
                socket.close();
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }
        }
        return connectable;
    }

    public int connectIscpServer(String serverAddress, int port, Context context, String appId) {
        // Returns 0 immediately when the status is already kConnected.
        if (mStatus == kConnected) {
            return 0;
        }

        // A null argument falls back to the context stored by init. An empty id becomes "default".
        if (context == null) {
            mUser = DeviceIdUtils.getUDID(mContext);
        } else {
            mUser = DeviceIdUtils.getUDID(context);
        }
        if (TextUtils.isEmpty(mUser)) {
            mUser = "default";
        }

        mAppId = appId;
        Log.d(TAG, "to native connect");
        // The host is wrapped in brackets, so "2001:db8::1" and 8443 become "[2001:db8::1]:8443".
        return multiConnectIscpServer("[" + serverAddress + "]:" + port);
    }

    public synchronized int multiConnectIscpServer(String serverAddress) {
        if (mStatus == kConnected) {
            return 0;
        }

        GetIpUtil.getInstance().init(mContext);

        Log.d(TAG, "#multiConnectIscpServer");
        // All three assets are refreshed in path before the native connect, though only the ca.pem
        // path is passed explicitly.
        prepareFile("ca.pem");
        prepareFile("client.p12");
        prepareFile("client.p12_enc");
        String caPath = new File(path, "ca.pem").getAbsolutePath();
        Log.d(TAG, "to native multiConnect");
        // A native result of 0 means success. Only then is the web view proxy started with the
        // static singleton, and its result becomes the return value.
        int rc = connectIscpServer(caPath, serverAddress, mUser, mAppId);
        if (0 == rc) {
            rc = WebViewProxyService.getInstance().webViewProxyServiceStart(mSocketFactory);
            Log.d(TAG, "#webViewProxyServiceStart :" + rc);
        }
        return rc;
    }

    private native int connectIscpServer(String caPath, String serverAddress, String username, String appId);

    private native void newIscpClient();

    private native void freeIscpClient();

    public native void disconnectISCPServer();


    /**
     * The ACL entry is dropped silently if ip1 cannot be resolved. mAddr2 is always loopback.
     * Duplicates are appended, and the whole serialized ACL is pushed to the web view proxy after
     * every addition.
     */
    public void onAclItem(String ip1, int port1, String ip2, int port2) {
        AclItem item = new AclItem();
        try {
            item.mAddr1 = InetAddress.getByName(ip1);
            item.mAddr2 = InetAddress.getByName("127.0.0.1");
        } catch (UnknownHostException e) {
            return;
        }
        item.mPort1 = port1;
        item.mPort2 = port2;

        mAcl.add(item);
        Log.d(TAG, "onAclItem: ip=" + item.mAddr1 + " ip2= " + item.mAddr2 + " port=" + item.mPort1 + " eport=" + item.mPort2);

        WebViewProxyService.getInstance().webViewProxySetAcl(getmAcl());
    }

    public void onLog(String msg) {
        Log.d(TAG, "onLog: " + msg);
        if (mCallback != null) {
            mCallback.onIscpLog(msg);
        }
    }

    /**
     * After this, queryLocalPort returns -1 for everything, so later connects go to their original
     * destinations.
     */
    public void onStop() {
        Log.d(TAG, "onStop");

        mStatus = kNotConnected;
        if (mCallback != null) {
            mCallback.onIscpStop();
        }

        mAcl.clear();
        WebViewProxyService.getInstance().webViewProxyServiceStop();
        Log.d(TAG, "webViewProxyServiceStop");
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Ensures path exists, then compares the asset with any existing copy in 4096-byte chunks. An
     * identical file is kept; a differing or missing file is rewritten from the asset.
     */
    private void prepareFile(String fileName) {
        Log.d(TAG, "#prepareFile");
        File file = new File(path);
        if (!file.exists())
            file.mkdirs();

        file = new File(path, fileName);
        boolean copy = false;

        if (file.exists()) {
            try {
                InputStream inputStream = mContext.getAssets().open(fileName);
                FileInputStream fileInputStream = new FileInputStream(file);
                byte[] b1 = new byte[4096];
                byte[] b2 = new byte[4096];
                while (true) {
                    int length1 = inputStream.read(b1);
                    int length2 = fileInputStream.read(b2);
                    // Both streams exhausted with every chunk matching means the files are equal.
                    if (length1 <= 0 && length2 <= 0) {
                        break;
                    }

                    if (length1 == length2 && Arrays.equals(b1, b2)) {
                        continue;
                    }

                    copy = false;
                    // A failed delete is only logged; the FileOutputStream below still overwrites
                    // the file.
                    if (!file.delete()) {
                        Log.e(TAG, "Can't delete old '" + fileName + "' file.");
                    }

                    copy = true;
                    break;
                }
                fileInputStream.close();
            } catch (IOException e) {
                // An IOException before any mismatch leaves copy false, so the existing file is
                // kept.
                Log.e(TAG, e.getMessage());
                e.printStackTrace();
            }

            if (!copy) {
                return;
            }
        }

        try {
            InputStream inputStream = mContext.getAssets().open(fileName);
            FileOutputStream outputStream = new FileOutputStream(file);
            byte[] tmp = new byte[4096];
            int len;
            while ((len = inputStream.read(tmp)) > 0) {
                outputStream.write(tmp, 0, len);
            }
            outputStream.close();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    private class ConnectInvocationHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Log.d(TAG, "invoke: method=" + method);
            // Only methods named connect are rewritten; every other call goes straight to the
            // superclass.
            if ("connect".equals(method.getName())) {
                return invokeConnect(proxy, method, args);
            }

            return ProxyBuilder.callSuper(proxy, method, args);
        }

        private Object invokeConnect(Object proxy, Method method, Object[] args) throws Throwable {
            // Args could be an InetAddress, a SocketAddress or a host string
            InetAddress addr;
            int port;

            // Supports three argument shapes: (InetAddress, port), (SocketAddress, timeout) and
            // (host string, port).
            if (args[0] instanceof InetAddress) {
                addr = (InetAddress) args[0];
                port = (Integer) args[1];
            } else if (args[0] instanceof SocketAddress) {
                // The SocketAddress is assumed to be an InetSocketAddress; any other kind fails
                // the cast.
                InetSocketAddress inetSocketAddress = (InetSocketAddress) args[0];
                addr = inetSocketAddress.getAddress();
                port = inetSocketAddress.getPort();
            } else {
                addr = InetAddress.getByName((String) args[0]);
                port = (Integer) args[1];
            }

            int eport = queryLocalPort(addr, port);
            // Destinations without an ACL entry connect unchanged.
            if (eport < 0) {
                return ProxyBuilder.callSuper(proxy, method, args);
            }

            // Replace args with 127.0.0.1:EPort
            if (args[0] instanceof InetAddress) {
                args[0] = InetAddress.getByName("127.0.0.1");
                args[1] = eport;
            } else if (args[0] instanceof SocketAddress) {
                // The port lives inside the InetSocketAddress, so args[1] stays the timeout.
                args[0] = new InetSocketAddress("127.0.0.1", eport);
            } else {
                args[0] = "127.0.0.1";
                args[1] = eport;
            }

            return ProxyBuilder.callSuper(proxy, method, args);
        }
    }

    private String getInfo() {
        // Builds comma-separated key=value pairs from the GetIpUtil addresses, the app name and
        // the static userName, and logs them at error level.
        String ret = "outNetIp=" + GetIpUtil.getInstance().getOutNetIpv4() + ",outNetIpv6=" + GetIpUtil.getInstance().getOutNetIpv6() + ",localIp=" + GetIpUtil.getInstance().getLocalIpv4() + ",localIpv6=" + GetIpUtil.getInstance().getLocalIpv6() + ",appName=" + getAppName() + ",userName=" + userName;
        Log.e(TAG, ret);
        return ret;
    }

    private String getAppName() {
        // The label is looked up once and cached in the static appName. With no context, the
        // current cached value (initially empty) is returned.
        if (mContext == null || !TextUtils.isEmpty(appName)) {
            return appName;
        }
        try {
            appName = String.valueOf(mContext.getPackageManager().getApplicationLabel(mContext.getApplicationInfo()));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return appName;
    }

}
