/*
 * Wraps a card service looked up by name through ServiceManager and exposes its picc, icc and mag
 * operations as plain calls. Each service call fetches the binder afresh through getService and
 * forwards its arguments unchanged. On RemoteException it prints the stack trace and returns a
 * failure value: -1 for int results, null for most result objects, and an empty ReIccCardInfo for
 * the UID query. Card_picc_open and Card_picc_close return 0 without contacting the service, and
 * two static helpers format bytes as upper-case hex.
 */
package com.lorreria.pos.sdk.card;

import android.os.RemoteException;
import android.os.ServiceManager;

import com.pos.sdk.result.ReApduCmd;
import com.pos.sdk.result.ReApduExchange;
import com.pos.sdk.result.ReIccCardInfo;
import com.pos.sdk.result.ReIccOpen;
import com.pos.sdk.result.ReMagCard;
import com.lorreria.poscardservice.IPosCardService;

public class PosCardManager {
	
	 /**
	  * The proxy is looked up again on every call rather than cached, so each wrapper method pays
	  * for a ServiceManager lookup.
	  */
	 private IPosCardService getService() {
	        return IPosCardService.Stub.asInterface(ServiceManager.getService("com.pos.cardService"));
	    }

	public int Card_picc_open() {
		return 0;
	}

	public int Card_picc_field_on() {
		try {
			return getService().Card_picc_field_on();
		} catch (RemoteException e) {
			e.printStackTrace();
			return -1;
		}
	}

	public int Card_picc_close() {
		return 0;
	}

	public int Card_picc_field_off() {
		try {
			return getService().Card_picc_field_off();
		} catch (RemoteException e) {
			e.printStackTrace();
			return -1;
		}
	}

	public int Card_picc_detect() {
		try {
			return getService().Card_picc_detect();
		} catch (RemoteException e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * On RemoteException this returns an empty ReIccCardInfo instead of null, so a caller receives
	 * an object either way.
	 */
	public ReIccCardInfo Card_picc_detect_uid() {
		try {
			return getService().Card_picc_detect_uid();
		} catch (RemoteException e) {
			e.printStackTrace();
			return new ReIccCardInfo();
		}
	}

	/**
	 * Only RemoteException is caught, so a null result may mean a transport failure caught here or
	 * a null sent back by the service.
	 */
	public ReApduCmd Card_picc_apdu_cmd(byte[] apdu) {
		try {
			return getService().Card_picc_apdu_cmd(apdu);
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String ByteArrToHex(byte[] bArray) {
		StringBuilder buf = new StringBuilder();
		if (bArray != null) {
			for (byte b : bArray) {
				// The hex bytes run together, e.g. {0x0a, 0xff} gives "0AFF"; a null array gives "".
				buf.append(Byte2Hex(b));
			}
		}
		return buf.toString();
	}

	/**
	 * Formats one byte as two upper-case hex digits. %x on a Byte prints the unsigned value, so
	 * (byte)-1 gives "FF", not "-1".
	 */
	public static String Byte2Hex(Byte inByte) {
		return String.format("%02x", inByte).toUpperCase();
	}

	public int Card_icc_detect() {
		try {
			return getService().Card_icc_detect();
		} catch (RemoteException e) {
			e.printStackTrace();
			return -1;
		}
	}

	public ReIccOpen Card_icc_open() {
		try {
			return getService().Card_icc_open();
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
	}

	public int Card_icc_close() {
		try {
			return getService().Card_icc_close();
		} catch (RemoteException e) {
			e.printStackTrace();
			return -1;
		}
	}

	public ReApduCmd Card_icc_apdu_cmd(byte[] apdu) {
		try {
			return getService().Card_icc_apdu_cmd(apdu);
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * The slot, buffer and apduSend are forwarded unchanged, and the service decides how apduSend
	 * relates to the buffer contents.
	 */
	public ReApduExchange Card_icc_apdu_exchange(byte slot, byte[] apduBuffer, int apduSend) {
		try {
			return getService().Card_icc_apdu_exchange(slot, apduBuffer, apduSend);
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
	}

	public int Card_mag_open() {
		try {
			return getService().Card_mag_open();
		} catch (RemoteException e) {
			e.printStackTrace();
			return -1;
		}
	}

	public int Card_mag_close() {
		try {
			return getService().Card_mag_close();
		} catch (RemoteException e) {
			e.printStackTrace();
			return -1;
		}
	}

	public int Card_mag_reset() {
		try {
			return getService().Card_mag_reset();
		} catch (RemoteException e) {
			e.printStackTrace();
			return -1;
		}
	}

	public int Card_mag_detect() {
		try {
			return getService().Card_mag_detect();
		} catch (RemoteException e) {
			e.printStackTrace();
			return -1;
		}
	}

	public ReMagCard Card_mag_read() {
		try {
			return getService().Card_mag_read();
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
	}

	public ReMagCard Card_mag_swiped() {
		try {
			return getService().Card_mag_swiped();
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The timeout is passed unchanged, and its unit is set by the service.
	 */
	public int Card_mag_start_task(int timeout) {
		try {
			return getService().Card_mag_start_task(timeout);
		} catch (RemoteException e) {
			e.printStackTrace();
			return -1;
		}
	}
}
