package com.zalraria.common.model;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * An XML document parsed from a string, searched by tag name.
 */
public class XML {

    private Document document = null;

    public void setXMLDataString(String xmlData) throws Exception {
        // A malformed string throws before the assignment, so the earlier document stays in place.
        document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xmlData)));
    }

    /**
     * Every element with this tag name, in document order.
     */
    public NodeList getElementsByTagName(String tagName) {
        // Before setXMLDataString first succeeds, document is null and this throws a
        // NullPointerException.
        return document.getElementsByTagName(tagName);
    }
}
