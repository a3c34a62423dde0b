/*
 * Activity that lets the user pick a Bluetooth device and returns its MAC address to the caller
 * under "device_address". onCreate fills one list with bonded devices and puts the last used
 * address first. A scan button starts discovery, and discoveryReceiver fills a second list with
 * unbonded devices as they are found. The same click listener serves both lists: it takes the
 * address from the end of the item text, saves it through AppSettings and finishes with RESULT_OK.
 * onDestroy stops discovery and unregisters the receiver that onCreate registered.
 */
package elmelio.games.services.bt;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import lib.core.resources.R;
import j.util.AppSettings;

import java.util.Set;

/**
 * Lists any paired devices and devices detected in the area after
 * discovery. When a device is chosen by the user, the MAC address of the
 * device is sent back to the parent Activity in the result Intent.
 */
public class BTDeviceListActivity extends Activity {
    /**
     * Set in onCreate after the receivers are registered. doDiscovery and the click listener rely
     * on it being set.
     */
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Holds only devices found by discovery, or the no-devices placeholder once discovery ends
     * empty.
     */
    public ArrayAdapter<String> newDevicesAdapter;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so the window setup comes ahead
        // of setContentView.
        setupWindow();
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.bt_device_list_own);
        // A cancelled result is the default, so leaving the screen without picking a device
        // reports RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);

        Button scanButton = findViewById(R.id.button_scan);
        scanButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                doDiscovery(BTDeviceListActivity.this);
                v.setVisibility(View.GONE);
            }
        });

        ArrayAdapter<String> pairedDevicesAdapter = new ArrayAdapter<>(this, R.layout.bt_device_name_own);
        newDevicesAdapter = new ArrayAdapter<>(this, R.layout.bt_device_name_own);

        ListView pairedListView = findViewById(R.id.paired_devices);
        pairedListView.setAdapter(pairedDevicesAdapter);
        pairedListView.setOnItemClickListener(deviceClickListener);

        ListView newDevicesListView = findViewById(R.id.new_devices);
        newDevicesListView.setAdapter(newDevicesAdapter);
        newDevicesListView.setOnItemClickListener(deviceClickListener);

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // One receiver is registered for both actions. onReceive tells them apart, and onDestroy
        // unregisters it once for both.
        this.registerReceiver(discoveryReceiver, filter);

        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(discoveryReceiver, filter);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

        if (pairedDevices.size() > 0) {
            findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
            for (BluetoothDevice device : pairedDevices) {
                String macAddress = device.getAddress();
                AppSettings settings = AppSettings.instance;
                // the last used device is shown in brackets at the top
                if (settings != null && settings.prefs.getString("BtAddressKey", "").equals(macAddress))
                    pairedDevicesAdapter.insert("[" + device.getName() + "]\n" + device.getAddress(), 0);
                else
                    pairedDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
            }
        } else {
            String noDevices = getResources().getText(R.string.term_message_no_devices).toString();
            pairedDevicesAdapter.add(noDevices);
            // Disabling the list keeps the placeholder text from being clicked and treated as an
            // address.
            pairedListView.setEnabled(false);
        }
    }

    public void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
        }

        // The receiver must be unregistered here, because it was registered in onCreate for the
        // life of the activity.
        this.unregisterReceiver(discoveryReceiver);
    }

    public static void doDiscovery(BTDeviceListActivity activity) {
        setHeaderText(activity, R.string.term_message_scanning);

        activity.findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);

        // An ongoing discovery is cancelled first so that startDiscovery begins a fresh scan.
        if (activity.bluetoothAdapter.isDiscovering()) {
            activity.bluetoothAdapter.cancelDiscovery();
        }

        activity.bluetoothAdapter.startDiscovery();
    }

    public AdapterView.OnItemClickListener deviceClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> av, View v, int position, long id) {
            // Discovery is stopped before the result is returned, since the caller will next try
            // to connect.
            bluetoothAdapter.cancelDiscovery();

            // the MAC address is the last 17 characters of the item text
            String info = ((TextView) v).getText().toString();
            // A MAC address in colon form is 17 characters long and each item ends with it,
            // including the bracketed entry. Math.max keeps substring from getting a negative
            // index when the text is shorter.
            String address = info.substring(Math.max(0, info.length() - 17));

            Intent intent = new Intent();
            intent.putExtra("device_address", address);

            AppSettings.instance.saveBtAddress(address);

            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };

    public final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bonded devices are already in the paired list, so only unbonded ones are added
                // here, to avoid listing a device twice.
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    newDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
                }
            } else {
                if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    setHeaderText(R.string.term_message_select_device);
                    // If discovery finished with nothing found, a disabled placeholder is shown,
                    // as is done for the paired list.
                    if (newDevicesAdapter.getCount() == 0) {
                        String noDevices = getResources().getText(
                                R.string.term_message_no_devices).toString();
                        newDevicesAdapter.add(noDevices);
                        ListView newDevicesListView = findViewById(R.id.new_devices);
                        newDevicesListView.setEnabled(false);
                    }
                }
            }
        }
    };

    public final void setHeaderText(int textId) {
        ((TextView) findViewById(R.id.title_header)).setText(getResources().getText(textId));
    }

    /**
     * Does the same as the instance method, for the static doDiscovery, which has no implicit
     * activity.
     */
    public static void setHeaderText(BTDeviceListActivity activity, int textId) {
        ((TextView) activity.findViewById(R.id.title_header)).setText(activity.getResources().getText(textId));
    }
}
