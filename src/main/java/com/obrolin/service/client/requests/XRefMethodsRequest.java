package com.obrolin.service.client.requests;

import com.obrolin.service.client.requests.base.GetRequest;
import com.obrolin.service.connector.ServiceConnector;
import com.obrolin.service.model.XRefMethodItem;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The methods of one class; the route, under the base, names the code pack and the class.
 */
public class XRefMethodsRequest extends GetRequest<List<XRefMethodItem>> {

    public XRefMethodsRequest(ServiceConnector connector, String route, Map<String, String> props, String token) {
        super(connector, connector.getBase() + route, null, props, token);
    }

    @Override
    public List<XRefMethodItem> parse(String content) {
        return Arrays.asList(gson.fromJson(content, XRefMethodItem[].class));
    }
}
