/*
 * Decides whether the app may run on this device, stopping at the first failed check with a short
 * numbered mismatch toast and a false result. The checks run in order: a percent-separated record
 * from a fixed file must hold a fixed token at index 30, then the Wi-Fi MAC must start with a
 * fixed four-octet prefix, then a dictionary engine init call must not return -1.
 */
package com.evmelin.dreye;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class SafeCode {
	public static final boolean DEBUG = false;

	public static boolean isHasRight(Activity myActivity) {

		FileInputStream fis = null;
		BufferedInputStream bif = null;
		String[] path = { "//data//anr//abus" };
		String inStr = "";
		byte[] readBuf = new byte[1024];
		try {
			fis = new FileInputStream(new File(path[0]));
			bif = new BufferedInputStream(fis);
			// A single read of up to 1024 bytes is made; an empty file leaves inStr empty, so the
			// split yields one element and the mismatch-2 branch rejects it.
			int ret = bif.read(readBuf);
			if (ret != -1)
				inStr = new String(readBuf);

			String[] arr = inStr.split("%");
			if (arr.length >= 30) {
				if (!arr[30].equalsIgnoreCase("Evmelin@SRD00")) {
					Toast.makeText(
							myActivity,
							" 机器不匹配1 \n 请联系 : 经销商...  \n  "
							, Toast.LENGTH_SHORT).show();
					return false;
				}

			} else {
				Toast.makeText(
						myActivity,
						" 机器不匹配2 \n 请联系 : 经销商...  \n  "
						, Toast.LENGTH_SHORT).show();
				return false;
			}
		} catch (Exception e) {
			Toast.makeText(
					myActivity,
					" 机器不匹配3 \n 请联系 : 经销商...  \n  "
					, Toast.LENGTH_SHORT).show();
			return false;
		} finally {
			try {
				if (bif != null)
					bif.close();
				if (fis != null)
					fis.close();

			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		WifiManager wm = ((WifiManager) myActivity
				.getSystemService(Context.WIFI_SERVICE));
		WifiInfo winfo = wm.getConnectionInfo();
		String macAddress = winfo == null ? "Empty" : winfo.getMacAddress();
		// A null, all-zero or all-ones MAC leaves this block early, skipping the prefix and range
		// checks.
		menclin: {
			String tempi = "00:00:00:00:00:00";
			if (macAddress == null || macAddress.equalsIgnoreCase(tempi)
					|| macAddress.equalsIgnoreCase("ff:ff:ff:ff:ff:ff"))
				break menclin;

			String[] maco = macAddress.split(":");
			if (!maco[0].equalsIgnoreCase("00")
					|| !maco[1].equalsIgnoreCase("1e")
					|| !maco[2].equalsIgnoreCase("33")
					|| !maco[3].equalsIgnoreCase("2f")) {
				Toast.makeText(
						myActivity,
						" 机器不匹配4 \n 请联系 : 经销商... \n  "

				, Toast.LENGTH_SHORT).show();
				return false;
			}
			// The last two octets are joined and parsed as hex, e.g. "12" and "ab" give 0x12ab =
			// 4779.
			int cai = Integer.parseInt(maco[4].concat(maco[5]), 16);

			if (cai < 0 || 0xFFFF < cai) {

				Toast.makeText(
						myActivity,
						" 机器不匹配5 \n 请联系 : 经销商... \n  "
						, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		MyDictInitEngineManager initManager = new MyDictInitEngineManager();
		int result = initManager.MyDictInitEngine(null, 1, 8);
		if (result == -1) {
			Toast.makeText(
					myActivity,
					" 机器不匹配6 \n 请联系 : 经销商... \n  "
							, Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}
}
