// Part of the ECU stand-in (see EcuStandIn): a Robolectric shadow of BluetoothSocket that hands
// each socket the app connects to the stand-in, and refuses devices that are not it.
package ecu;

import android.bluetooth.BluetoothSocket;
import java.io.IOException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothSocket;

@Implements(BluetoothSocket.class)
public class EcuSocketShadow extends ShadowBluetoothSocket {
    @RealObject private BluetoothSocket realSocket;

    @Override
    @Implementation
    protected void connect() throws IOException {
        EcuStandIn ecu = EcuStandIn.current;
        if (ecu == null || !EcuStandIn.ADDRESS.equals(realSocket.getRemoteDevice().getAddress())) {
            throw new IOException("no answer from " + realSocket.getRemoteDevice().getAddress());
        }
        super.connect();
        ecu.attach(this);
    }
}
