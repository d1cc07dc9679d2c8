// Declared only, for the compiler: the device's framework has these calls, stock Android lacks them.
package android.net;

public abstract class ConnectivityManager {
    public abstract String getWiFiInterfaceName();

    public abstract String getMobileInterfaceName();
}
