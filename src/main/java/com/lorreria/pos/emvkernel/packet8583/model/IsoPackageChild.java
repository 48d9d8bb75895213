/*
 * Holds an ordered group of IsoField entries as a linked list, plus a string compress flag. Fields
 * are found by id, counted by checked state, printed one per bracketed line, and deep-copied
 * through an in-memory object stream.
 */
package com.lorreria.pos.emvkernel.packet8583.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class IsoPackageChild extends LinkedList<IsoField> implements
	Cloneable

{
    private static final long serialVersionUID = 2715585287358366066L;

    public static final String COMPRESS = "compress";


	private String compress;

    public boolean ifCompress()
    {
	// Only the exact, case-sensitive text "true" counts; setCompress must run first, since a null
	// compress makes this call throw.
	return this.compress.equals("true");
    }


    public IsoField getIsoField(String id)
    {
	Iterator<IsoField> it = this.iterator();

	while (it.hasNext())
	{
	    IsoField field = it.next();
	    // Returns the first match in list order, ignoring case, so a later duplicate id is never
	    // reached; no match gives null.
	    if (field.getId().equalsIgnoreCase(id))
	    {
		return field;
	    }
	}
	return null;

    }

    
    /**
     * 以序列化的方法来克隆对象的属性
     * @return 克隆得到的新对象
     */
    public IsoPackageChild deepClone() throws IOException, ClassNotFoundException {
        // 用于写出当前对象的内存流
        ByteArrayOutputStream bos = null;
        ObjectOutputStream oos = null;

        // 用于读回对象的内存流
        ByteArrayInputStream bis = null;
        ObjectInputStream ois = null;

        try {
            bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            // 写入当前对象
            oos.writeObject(this);

            // 从写出的字节中读回对象
            bis = new ByteArrayInputStream(bos.toByteArray());
            ois = new ObjectInputStream(bis);

            // The copy has its own field objects, so editing it leaves this list untouched; every
            // element must be serializable or writeObject throws.
            return (IsoPackageChild) ois.readObject();

        } finally {
            if (bos != null) {
                bos.close();
            }
            if (oos != null) {
                oos.close();
            }
            if (bis != null) {
                bis.close();
            }
            if (ois != null) {
                ois.close();
            }
        }
    }


    public String toString()
    {
	StringBuffer sb = new StringBuffer("[compress:" + compress + "]\n");

	Iterator<IsoField> it = this.iterator();
	while (it.hasNext())
	{
	    sb.append("[" + it.next().toString() + "]\n");
	}
	return sb.toString();
    }


    public void setCompress(String compress)
    {
	this.compress = compress;
    }

    public int getCheckedSize()
    {
	int size = 0;
	// For example, five fields of which two report isChecked true give 2.
	for (IsoField field : this)
	{
	    if (field.isChecked())
	    {
		size++;
	    }
	}
	return size;
    }

    public String getCompress()
    {
	return compress;
    }

    public List<IsoField> getFields()
    {
	// Returns this list itself, not a copy, so changes through it change this package.
	return this;
    }

}
