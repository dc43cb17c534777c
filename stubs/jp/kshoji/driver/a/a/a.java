/*
 * Stand-in for the USB-MIDI driver library's obfuscated device filter (no registry serves the
 * library). a(Context) reads the <usb-device> entries of res/xml/device_filter.xml; an attribute
 * left out matches any value.
 */
package jp.kshoji.driver.a.a;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public final class a {
	private final int vendorId;
	private final int productId;
	private final int usbClass;
	private final int subclass;
	private final int protocol;

	private a(XmlResourceParser parser) {
		vendorId = parser.getAttributeIntValue(null, "vendor-id", -1);
		productId = parser.getAttributeIntValue(null, "product-id", -1);
		usbClass = parser.getAttributeIntValue(null, "class", -1);
		subclass = parser.getAttributeIntValue(null, "subclass", -1);
		protocol = parser.getAttributeIntValue(null, "protocol", -1);
	}

	public static List<a> a(Context context) {
		List<a> filters = new ArrayList<a>();
		int id = context.getResources().getIdentifier("device_filter", "xml", context.getPackageName());
		try (XmlResourceParser parser = context.getResources().getXml(id)) {
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && "usb-device".equals(parser.getName())) {
					filters.add(new a(parser));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("device_filter.xml cannot be read", e);
		}
		return filters;
	}

	public boolean a(UsbDevice device, UsbInterface usbInterface) {
		return is(vendorId, device.getVendorId()) && is(productId, device.getProductId())
				&& is(usbClass, usbInterface.getInterfaceClass()) && is(subclass, usbInterface.getInterfaceSubclass())
				&& is(protocol, usbInterface.getInterfaceProtocol());
	}

	private static boolean is(int wanted, int value) {
		return wanted == -1 || wanted == value;
	}
}
