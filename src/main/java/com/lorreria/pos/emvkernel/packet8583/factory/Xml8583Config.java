/*
 * Builds an IsoPackage from one layout element of the iso8583.xml asset, using a pull parser. Only
 * field elements between the start and end of the element named by ISO8583CONFIG count. Each
 * first-level field is added to the package and becomes the parent, and every field opened before
 * that parent closes is added as its child. Any parse or read error is wrapped in
 * Packet8583Exception, and so is a document that ends before the layout closes.
 */
package com.lorreria.pos.emvkernel.packet8583.factory;

import android.content.Context;
import android.util.Xml;

import com.lorreria.pos.emvkernel.packet8583.exception.Packet8583Exception;
import com.lorreria.pos.emvkernel.packet8583.model.IsoField;
import com.lorreria.pos.emvkernel.packet8583.model.IsoPackage;
import com.lorreria.pos.emvkernel.packet8583.model.IsoPackageChild;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Reads an ISO 8583 field layout from the app's asset iso8583.xml, which holds each layout as an
 * element named by its tag, with one field element per field (sub-fields nested in their parent).
 */
public class Xml8583Config {
    public static final String FILE_NAME = "iso8583.xml";

    /** The tag of the layout to read. */
    public String ISO8583CONFIG = "ISO8583Config";
    private final Context context;

    public Xml8583Config(Context context) {
        this.context = context;
    }

    public IsoPackage readXml8583Bean() {
        try (InputStream in = context.getAssets().open(FILE_NAME)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            IsoPackage isoPackage = new IsoPackage();
            boolean inLayout = false;
            IsoField parent = null;
            String compress = null;
            // The event type is tested before name.equals because getName is null for text and
            // document events.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String name = parser.getName();
                if (event == XmlPullParser.START_TAG && name.equals(ISO8583CONFIG)) {
                    inLayout = true;
                } else if (event == XmlPullParser.END_TAG && name.equals(ISO8583CONFIG)) {
                    return isoPackage;
                } else if (inLayout && event == XmlPullParser.START_TAG && name.equals("field")) {
                    IsoField field = field(parser);
                    if (parent == null) {
                        isoPackage.add(field);
                        parent = field;
                        // Only the first-level field's compress attribute is kept. It is handed to
                        // that field's child object when the field closes.
                        compress = parser.getAttributeValue(null, IsoPackageChild.COMPRESS);
                    } else {
                        parent.addChild(field);
                    }
                } else if (inLayout && event == XmlPullParser.END_TAG && name.equals("field") && parser.getDepth() == 3) {
                    if (parent.getChild() != null && compress != null) {
                        parent.getChild().setCompress(compress);
                    }
                    parent = null;
                }
            }
        } catch (Exception e) {
            throw new Packet8583Exception("Failed to read the 8583 layout " + ISO8583CONFIG, e);
        }
        throw new Packet8583Exception("No 8583 layout " + ISO8583CONFIG + " in " + FILE_NAME);
    }

    private static IsoField field(XmlPullParser parser) {
        IsoField field = new IsoField();
        field.setId(parser.getAttributeValue(null, IsoField.ID));
        field.setType(parser.getAttributeValue(null, IsoField.TYPE));
        String length = parser.getAttributeValue(null, IsoField.LENGTH);
        // Absent attributes leave the field's defaults. length must be a decimal integer:
        // length="19" gives 19, and a non-number throws NumberFormatException, which the caller
        // wraps.
        if (length != null) {
            field.setLength(Integer.parseInt(length));
        }
        String align = parser.getAttributeValue(null, IsoField.ALIGN);
        if (align != null) {
            field.setAlign(align);
        }
        String lengthType = parser.getAttributeValue(null, IsoField.LENGTHTYPE);
        if (lengthType != null) {
            field.setLengthType(lengthType);
        }
        String fill = parser.getAttributeValue(null, IsoField.FILL);
        if (fill != null) {
            field.setFill(fill);
        }
        return field;
    }
}
