/*
 * Generic item-list contract: edit and list items, build them into bytes, parse them from JSON.
 */
package com.lorreria.pos.emvkernel.params;

import java.util.List;

public interface IListKernel<T> {

    void add(T t);

    int updata(T t);

    int delete(T t);

    List<T> all();

    byte[] build();

    List<T> parser(String json);

    void clear();
}
