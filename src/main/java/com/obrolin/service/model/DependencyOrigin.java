/*
 * Gson writes Manual as manual; Analysed keeps its constant name.
 */
package com.obrolin.service.model;

import com.google.gson.annotations.SerializedName;

public enum DependencyOrigin {
    Analysed,
    @SerializedName("manual")
    Manual
}
