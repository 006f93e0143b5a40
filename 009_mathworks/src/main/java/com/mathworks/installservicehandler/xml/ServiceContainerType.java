package com.mathworks.installservicehandler.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for serviceContainerType complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="serviceContainerType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="service" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="package" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="className" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "serviceContainerType", propOrder = { "service" })
public class ServiceContainerType {

    // required is not checked on unmarshal without a schema; the field stays null when no service
    // element is present.
    @XmlElement(required = true)
    protected List<ServiceType> service;
    // Maps the XML attribute "package" to packageName because package is a reserved word; field
    // access means JAXB binds the field, not getPackage.
    @XmlAttribute(name = "package", required = true)
    protected String packageName;
    // Left null if the document lacks className, since required is not validated without a schema.
    @XmlAttribute(name = "className", required = true)
    protected String className;

    /**
     * Gets the value of the service property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the service property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getService().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ServiceType }
     *
     *
     */
    public List<ServiceType> getService() {
        // Created on demand so the getter never returns null; edits to the returned list change
        // the object itself.
        if (service == null) {
            service = new ArrayList<ServiceType>();
        }
        return this.service;
    }

    /**
     * Gets the value of the packageName property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getPackage() {
        return packageName;
    }

    /**
     * Sets the value of the packageName property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setPackage(final String value) {
        // A null value leaves the attribute out when marshalling.
        this.packageName = value;
    }

    /**
     * Gets the value of the className property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getClassName() {
        return className;
    }

    /**
     * Sets the value of the className property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setClassName(final String value) {
        // A null value leaves the attribute out when marshalling.
        this.className = value;
    }

}
