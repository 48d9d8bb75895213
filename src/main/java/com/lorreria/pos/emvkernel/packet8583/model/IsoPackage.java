package com.lorreria.pos.emvkernel.packet8583.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.LinkedList;

/**
 * The fields of one message layout in wire order; bit64 tells whether its bitmap is 64 bits (the
 * default) or 128.
 */
public class IsoPackage extends LinkedList<IsoField> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Only a flag: nothing in this class adds or drops fields when it changes.
     */
    private boolean bit64 = true;

    /** The field with this id, ignoring case, or null. */
    public IsoField getIsoField(String id) {
        for (IsoField field : this) {
            // The first field with a matching id wins.
            if (field.getId().equalsIgnoreCase(id)) {
                return field;
            }
        }
        return null;
    }

    /** How many fields are set. */
    public int getCheckedSize() {
        int size = 0;
        for (IsoField field : this) {
            if (field.isChecked()) {
                size++;
            }
        }
        return size;
    }

    public boolean isBit64() {
        return bit64;
    }

    public void setBit64(boolean bit64) {
        this.bit64 = bit64;
    }

    /** A copy of the package and of every field in it, made by serialization. */
    public IsoPackage deepClone() throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Closing the object stream flushes it before its bytes are taken.
        try (ObjectOutputStream oos = new ObjectOutputStream(bos)) {
            oos.writeObject(this);
        }
        try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()))) {
            return (IsoPackage) ois.readObject();
        }
    }
}
