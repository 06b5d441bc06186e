package com.obrolin.service.model;

import java.util.HashMap;

/**
 * Type Ahead result for XR member type lookup
 */
public class XRefTypeaheadResult extends HashMap<String, XRefTypeaheadInfo> {

}
