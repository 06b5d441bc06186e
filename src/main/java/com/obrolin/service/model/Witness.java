/*
 * Pairs cName and mName; toString renders them as (cName,mName), for example (A,b).
 */
package com.obrolin.service.model;

import org.jetbrains.annotations.NotNull;

public class Witness {

    public String cName;
    public String mName;

    @NotNull
    @Override
    public String toString() {
        return "(" + cName + "," + mName + ")";
    }
}
