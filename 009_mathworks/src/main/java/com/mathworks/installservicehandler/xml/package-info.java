/**
 * Gives the package's JAXB types one namespace and namespace-qualified elements.
 */
@XmlSchema(namespace = "http://www.mathworks.com/installServices", elementFormDefault = XmlNsForm.QUALIFIED)
package com.mathworks.installservicehandler.xml;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
