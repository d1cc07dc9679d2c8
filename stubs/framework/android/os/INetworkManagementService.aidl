// Declared only, for the compiler: the device's framework has these calls, stock Android lacks them.
package android.os;

interface INetworkManagementService {
    boolean setNetworkPolicy(int uid, int policy, boolean enable);
    boolean getNetworkPolicy(int uid, int policy);
}
