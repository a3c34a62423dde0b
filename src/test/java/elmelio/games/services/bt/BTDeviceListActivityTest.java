/*
 * Robolectric tests of BTDeviceListActivity that check one contract: clicking a device row ends
 * the activity with RESULT_OK and the device's address in the device_address extra. setUp grants
 * the Bluetooth connect and scan permissions and creates AppSettings before any activity is built.
 * One test seeds bonded devices on the shadow adapter before startup. The other delivers a found
 * device by broadcast after a scan click. Both pick a row through the shared choose helper.
 */
package elmelio.games.services.bt;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

import j.util.AppSettings;
import lib.core.resources.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 12: choosing a paired or a newly found Bluetooth device. */
@RunWith(RobolectricTestRunner.class)
public class BTDeviceListActivityTest {
    BluetoothAdapter adapter;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // The object is discarded, but the first test later reads AppSettings.instance.prefs, so
        // it relies on this call having prepared that shared instance.
        new AppSettings(app);
        // The same default adapter seeds the bonded devices and builds the BluetoothDevice objects
        // sent in the broadcasts.
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Test
    public void bothBondedDevicesAreListedAndTheChosenOneIsReturned() {
        // Seeded before the activity is built, because the paired list is counted right after
        // setup() with no further refresh.
        shadowOf(adapter).setBondedDevices(new HashSet<BluetoothDevice>(Arrays.asList(
                adapter.getRemoteDevice("00:11:22:33:44:55"), adapter.getRemoteDevice("00:11:22:33:44:66"))));
        BTDeviceListActivity activity = Robolectric.buildActivity(BTDeviceListActivity.class).setup().get();

        ListView paired = activity.findViewById(R.id.paired_devices);
        assertEquals(2, paired.getAdapter().getCount());
        // The bonded devices come from a HashSet, so row order is not fixed; the test picks row 1
        // and accepts either address.
        String address = choose(activity, paired, 1);
        assertTrue(address.equals("00:11:22:33:44:55") || address.equals("00:11:22:33:44:66"));
        // The default of an empty string makes a missing saved value fail this comparison instead
        // of throwing.
        assertEquals(address, AppSettings.instance.prefs.getString("BtAddressKey", ""));
    }

    @Test
    public void aDeviceFoundByTheScanCanBeChosen() {
        BTDeviceListActivity activity = Robolectric.buildActivity(BTDeviceListActivity.class).setup().get();
        // The scan is started first, so the found device arrives during the activity's own scan.
        activity.findViewById(R.id.button_scan).performClick();
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice("66:77:88:99:AA:BB")));
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        // The broadcasts are only queued on the main looper; idling it delivers both before the
        // list is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        ListView found = activity.findViewById(R.id.new_devices);
        assertEquals(1, found.getAdapter().getCount());
        assertTrue(found.isEnabled());
        assertEquals("66:77:88:99:AA:BB", choose(activity, found, 0));
    }

    /**
     * Passes position as both the row index and the id; getView with a null convertView builds the
     * row view that the click reports.
     */
    static String choose(Activity activity, ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringExtra("device_address");
    }
}
